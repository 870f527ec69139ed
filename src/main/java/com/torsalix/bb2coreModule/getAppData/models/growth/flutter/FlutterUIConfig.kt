/*
 * Holds a launch timestamp and two nullable flags; the accessors map null to false for banners and
 * true for javelin PC.
 */
package com.torsalix.bb2coreModule.getAppData.models.growth.flutter

data class FlutterUIConfig(
    var pageLaunchTimeStamp: Long,
    private var bannersEnabled: Boolean?,
    private val javelinPcEnabled: Boolean?
) {

    fun bannersEnabled(): Boolean {
        return bannersEnabled ?: false
    }

    fun javelinPcEnabled(): Boolean {
        return javelinPcEnabled ?: true
    }

}
