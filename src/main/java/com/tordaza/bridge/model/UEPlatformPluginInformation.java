/*
 * Holds a plugin's technology name, plugin version and core version in final fields, which a
 * constructor sets once and matching getters read.
 */
package com.tordaza.bridge.model;

public class UEPlatformPluginInformation {

    public final String mCoreVersion;
    public final String mPluginTechnology;
    public final String mPluginVersion;

    public UEPlatformPluginInformation(String pluginTechnology, String pluginVersion) {
        // Delegates to the three-argument constructor and supplies a fixed core version string.
        this(pluginTechnology, pluginVersion, "7.4.3");
    }

    public UEPlatformPluginInformation(String pluginTechnology, String pluginVersion, String coreVersion) {
        mPluginTechnology = pluginTechnology;
        mPluginVersion = pluginVersion;
        mCoreVersion = coreVersion;
    }

    public String getCoreVersion() {
        return mCoreVersion;
    }

    public String getPluginTechnology() {
        return mPluginTechnology;
    }

    public String getPluginVersion() {
        return mPluginVersion;
    }
}
