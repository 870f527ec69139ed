/*
 * Holds the preference keys and a singleton in-memory cache of the Flutter flags and the
 * architecture check. The flag getters fill the cache from FlutterPrefs.widgetConfig on their
 * first call. FlutterPrefs.saveWidgetConfig calls the setters, which overwrite the cache.
 */
package com.torsalix.bb2coreModule.getAppData.models.growth.flutter

import com.torsalix.bb2coreModule.common.LoggerBB2

object FlutterWidgetsUtils {
    const val FLUTTER_BANNER_ENABLED: String = "enable_flutter_banners"
    const val FLUTTER_JAVELIN_PC_ENABLED = "enable_javelin_pc"
    const val FLUTTER_WIDGET_CONFIG = "flutter_widget_config"


    private var isBannerEnabled: Boolean? = null
    private var isJavelinPcEnabled: Boolean? = null
    private var isArchitectureSupported: Boolean? = null

    @JvmStatic
    fun isBannerEnabled(): Boolean {
        // Once set, the cached value wins. With no stored config the result is false, and that
        // false is cached as well, so only setBannerEnabled can change it later.
        isBannerEnabled = isBannerEnabled ?: FlutterPrefs.widgetConfig?.bannersEnabled() ?: false
        return isBannerEnabled!!
    }

    @JvmStatic
    fun isJavelinPcEnabled(): Boolean {
        isJavelinPcEnabled =
            isJavelinPcEnabled ?: FlutterPrefs.widgetConfig?.javelinPcEnabled() ?: true
        return isJavelinPcEnabled!!
    }

    fun isArchitectureSupported(): Boolean {
        if (isArchitectureSupported != null) {
            return isArchitectureSupported!!
        }

        val currentArch = FlutterPrefs.getCurrentArchitecture()
        if (currentArch != null) {
            // Only the exact string x86 counts as unsupported; for example, arm64-v8a or x86_64
            // gives true, and the result is cached.
            isArchitectureSupported = "x86" != currentArch

            if (!isArchitectureSupported!!) {
                LoggerBB2.logFirebaseException(Exception("Architecture $currentArch is not supported for Flutter. Falling back to native."))
            }

            return isArchitectureSupported!!
        }

        // Reached only when no ABI is known, so currentArch is null in the message; this returns
        // false on every such call without caching.
        LoggerBB2.logFirebaseException(Exception("Architecture $currentArch is not supported for Flutter. Falling back to native."))
        return false
    }


    @JvmStatic
    fun setBannerEnabled(isBannerEnabled: Boolean) {
        this.isBannerEnabled = isBannerEnabled
    }

    fun setJavelinPcEnabled(isJavelinPcEnabled: Boolean) {
        this.isJavelinPcEnabled = isJavelinPcEnabled
    }


}
