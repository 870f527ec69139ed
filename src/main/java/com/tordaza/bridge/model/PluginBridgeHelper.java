package com.tordaza.bridge.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method gives a fixed result and ignores its arguments, so null arguments are accepted.
 */
@SuppressWarnings("ALL")
public final class PluginBridgeHelper {

    /**
     * @return always {@code false}
     */
    public static boolean isRecordingAllowed(UEPlatformPluginInterface plugin) {
        return false;
    }


    /**
     * @param rootView the root view to search within
     * @return an empty list
     */
    public static List getViewsFor(UEPlatformPluginInterface plugin, View rootView) {
        // A new list each call, so callers may modify it freely.
        return new ArrayList();
    }

    /**
     * @return an empty list
     */
    public static List getElements(UEPlatformPluginInterface plugin) {
        return new ArrayList();
    }

    /**
     * Does nothing.
     */
    public static void setRecordingState(UEPlatformPluginInterface plugin, boolean shouldRecord) {}
}
