/*
 * Checks that UEPlatformPluginManager allows recording only when at least one registered bridge
 * returns true.
 */
package com.tordaza.bridge;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UEPlatformPluginManagerTest {

    @After
    public void clearBridges() {
        // getInstance returns one shared manager, so the bridges added here are removed to keep
        // other tests unaffected.
        UEPlatformPluginManager.getInstance().getBridges().clear();
    }

    @Test
    public void recordingIsAllowedOnlyWhenABridgeAllowsIt() {
        UEPlatformPluginManager manager = UEPlatformPluginManager.getInstance();
        assertFalse(manager.isRecordingAllowed());

        manager.getBridges().add(() -> false);
        assertFalse(manager.isRecordingAllowed());

        manager.getBridges().add(() -> true);
        assertTrue(manager.isRecordingAllowed());
    }
}
