package com.torsalix.bb2coreModule.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds screens of other modules by class name, so this module needs no compile-time link to them.
 * Names of screens that this app has under another name stand for that screen.
 */
public class ModuleNavigationActivityConstants {

    private static final Map<String, String> SCREENS_OF_THIS_APP = new HashMap<>();

    static {
        SCREENS_OF_THIS_APP.put("com.torsalix.mobileapp.activity.LoginSignUpActivity",
                "com.bralefen.app.v2.login.activity.LoginActivity");
        SCREENS_OF_THIS_APP.put("com.torsalix.mobileapp.activity.base.uiv3.FlatPageActivity",
                "com.torsalix.bb2coreModule.ui.activities.FlatPageActivityBB2");
        SCREENS_OF_THIS_APP.put("com.torsalix.mobileapp.activity.PlacePickerActivityV4",
                "com.bralefen.app.v2.address.v2.activity.AddAddressMapActivity");
    }

    public static Class<?> getClassName(String className) throws ClassNotFoundException {
        String screen = SCREENS_OF_THIS_APP.get(className);
        return Class.forName(screen != null ? screen : className);
    }

    /**
     * The class, or null when its module is not in the app.
     */
    public static Class<?> getClassCompleteName(String className) {
        try {
            return getClassName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
