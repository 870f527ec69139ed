/*
 * Customer lookup result parsed by Gson; fields keep these defaults when the JSON omits them.
 */
package com.bralefen.app.v2.login.model

import com.google.gson.annotations.SerializedName

class CustomerEntry {
    @SerializedName("exist")
    var exist: Boolean = false

    @SerializedName("id")
    var cID: String = ""

    @SerializedName("is_active")
    var isActive: Boolean = false
}
