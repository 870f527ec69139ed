package com.tordaza.bridge.model;

/**
 * A cross-platform plugin bridge registered with UEPlatformPluginManager.
 */
public interface UEPlatformPluginInterface {
    boolean isRecordingAllowed();
}
