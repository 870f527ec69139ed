/*
 * Gson request body holding a latitude, a longitude and a key string.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class NearBySocietiesRequest {
    @SerializedName("latitude")
    var lat = 0.0

    @SerializedName("longitude")
    var long = 0.0

    @SerializedName("key")
    var key = ""
}
