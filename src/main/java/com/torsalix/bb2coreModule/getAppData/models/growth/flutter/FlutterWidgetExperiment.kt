/*
 * Gson model for the stored widget config, with JSON keys taken from FlutterWidgetsUtils
 * constants. The accessors turn a null field into false for banners and true for javelin PC.
 */
package com.torsalix.bb2coreModule.getAppData.models.growth.flutter

import com.google.gson.annotations.SerializedName

data class FlutterWidgetExperiment(

    @SerializedName(FlutterWidgetsUtils.FLUTTER_BANNER_ENABLED) private val bannersEnabled: Boolean?,
    @SerializedName(FlutterWidgetsUtils.FLUTTER_JAVELIN_PC_ENABLED) private val javelinPcEnabled: Boolean?
) {
    fun bannersEnabled(): Boolean {
        return bannersEnabled ?: false
    }

    fun javelinPcEnabled(): Boolean {
        return javelinPcEnabled ?: true
    }

}
