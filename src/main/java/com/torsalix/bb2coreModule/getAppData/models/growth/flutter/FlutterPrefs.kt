/*
 * Saves a FlutterWidgetExperiment in shared preferences under FLUTTER_WIDGET_CONFIG, parses it
 * back with Gson, and reports the device's primary ABI. Saving also pushes both flags into
 * FlutterWidgetsUtils' in-memory cache, so later flag checks see the new values without reading
 * preferences again.
 */
package com.torsalix.bb2coreModule.getAppData.models.growth.flutter

import android.os.Build
import com.torsalix.bb2coreModule.common.AppContextInfo
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object FlutterPrefs {
    /**
     * Nothing is cached here: each access reads and parses the stored JSON again, and returns null
     * when nothing is stored.
     */
    @JvmStatic
    val widgetConfig: FlutterWidgetExperiment?
        get() {
            val flutterUIConfig =
                SharedPreferenceUtilBB2.getObject(
                    AppContextInfo.instance.appContext,
                    FlutterWidgetsUtils.FLUTTER_WIDGET_CONFIG
                )
            return if (flutterUIConfig != null) {
                GsonInstrumentation.fromJson(
                    Gson(),
                    flutterUIConfig,
                    FlutterWidgetExperiment::class.java
                )
            } else null
        }

    @JvmStatic
    fun saveWidgetConfig(flutterWidgetExperiment: FlutterWidgetExperiment?) {
        if (flutterWidgetExperiment != null)
            SharedPreferenceUtilBB2.setObject(
                AppContextInfo.instance.appContext,
                FlutterWidgetsUtils.FLUTTER_WIDGET_CONFIG,
                flutterWidgetExperiment
            )
        else
            SharedPreferenceUtilBB2.setObject(
            AppContextInfo.instance.appContext,
            FlutterWidgetsUtils.FLUTTER_WIDGET_CONFIG,
            null
        )
        // With no config, banners become false and javelin PC true, the same defaults the model's
        // accessors use.
        FlutterWidgetsUtils.setBannerEnabled(flutterWidgetExperiment?.bannersEnabled() ?: false)
        FlutterWidgetsUtils.setJavelinPcEnabled(flutterWidgetExperiment?.javelinPcEnabled() ?: true)
    }

    private var currentArchitecture: String? = null

    /**
     * The first non-null ABI is cached; if SUPPORTED_ABIS is empty the result stays null and the
     * lookup is retried on the next call.
     */
    fun getCurrentArchitecture(): String? {
        if (currentArchitecture == null) {
            if (!Build.SUPPORTED_ABIS.isNullOrEmpty()) {
                currentArchitecture = Build.SUPPORTED_ABIS.get(0)
            }
        }
        return currentArchitecture
    }
}
