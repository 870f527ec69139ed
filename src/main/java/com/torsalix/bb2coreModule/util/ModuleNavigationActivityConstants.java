package com.torsalix.bb2coreModule.util;

/**
 * Finds screens of other modules by class name, so this module needs no compile-time link to them.
 */
public class ModuleNavigationActivityConstants {

    public static Class<?> getClassName(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /**
     * The class, or null when its module is not in the app.
     */
    public static Class<?> getClassCompleteName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
