/*
 * Holds one place read by Gson; coordinates default to 0.0, and the id and address default to
 * empty strings when their keys are absent.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class Place {

    @SerializedName("latitude")
    var latitude = 0.0
    @SerializedName("longitude")
    var longitude = 0.0
    @SerializedName("placeId")
    var placeId = ""
        get() = field
    @SerializedName("formattedAddress")
    var formattedAddress = ""
        get() = field

}
