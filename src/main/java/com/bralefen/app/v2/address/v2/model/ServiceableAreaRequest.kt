package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

/**
 * Body of the serviceable-area check: the point picked on the map.
 */
class ServiceableAreaRequest {
    @SerializedName("latitude")
    var latitude = 0.0

    @SerializedName("longitude")
    var longitude = 0.0
}
