package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

/**
 * The point of a place's geometry.
 */
class PlacesLocation {
    @SerializedName("lat")
    val lat = 0.0

    @SerializedName("lng")
    val lng = 0.0
}
