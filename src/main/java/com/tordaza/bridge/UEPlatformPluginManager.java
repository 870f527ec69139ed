/*
 * Keeps one lazily created manager with a list of plugin bridges; isRecordingAllowed returns true
 * at the first bridge that allows recording, and false when none does or the list is empty.
 */
package com.tordaza.bridge;

import com.tordaza.bridge.model.UEPlatformPluginInterface;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("All")
public class UEPlatformPluginManager {

    /**
     * Being volatile lets the double-checked lock publish a fully built instance to other threads.
     */
    private static volatile UEPlatformPluginManager sInstance;

    public static UEPlatformPluginManager getInstance() {
        if (sInstance == null) {
            synchronized (UEPlatformPluginManager.class) {
                // Checked again under the lock so that two threads passing the first check build
                // only one instance.
                if (sInstance == null) {
                    sInstance = new UEPlatformPluginManager();
                }
            }
        }
        return sInstance;
    }

    private final List<UEPlatformPluginInterface> mBridges = new ArrayList<>();

    private UEPlatformPluginManager() {}

    public boolean isRecordingAllowed() {
        List<UEPlatformPluginInterface> bridges = getBridges();
        for(int i = 0; i < bridges.size(); i++) {
            UEPlatformPluginInterface plugin = bridges.get(i);
            if(plugin.isRecordingAllowed()) {
                return true;
            }
        }
        return false;
    }

    public List<UEPlatformPluginInterface> getBridges() {
        // This is the live list itself, not a copy.
        return mBridges;
    }
}
