/*
 * Gson reads this from the growth config. Absent keys leave enable false and leave the platform
 * and variant lists null, so callers check both lists before use.
 */
package com.torsalix.bb2coreModule.growthabtesting

import com.google.gson.annotations.SerializedName

/**
 * The door-navigation experiment of the growth config ("doorNavigation").
 */
class DoorNavigationAbTestingExperiment {
    @SerializedName("enable")
    var isEnable: Boolean = false

    @SerializedName("enable_platforms")
    var enablePlatforms: List<String>? = null

    @SerializedName("variants")
    var variants: List<DoorNavigationVariant>? = null
}
