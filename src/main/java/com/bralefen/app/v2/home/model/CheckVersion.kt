/*
 * Gson model for a version check: latest version, status flag and cache refresh interval.
 */
package com.bralefen.app.v2.home.model

import com.google.gson.annotations.SerializedName

class CheckVersion {

    @SerializedName("latest_version")
    var latestVersion: String? = null

    @SerializedName("status")
    var status: Boolean = false

    @SerializedName("cacheRefreshInterval")
    var timeInterval: Int? = 0
}
