/*
 * Gson model that reads the is_new_address_flow flag into isFlatbedEnabled, plus a latitude and
 * longitude.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class FlatbedStatus {
    @SerializedName("is_new_address_flow")
    var isFlatbedEnabled = false

    @SerializedName("latitude")
    var lat = 0.0

    @SerializedName("longitude")
    var long = 0.0
}
