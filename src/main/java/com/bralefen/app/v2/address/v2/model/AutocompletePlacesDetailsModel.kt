/*
 * Gson model of place details: an id, address text read from the formattedAddress key, and
 * optional geometry.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class AutocompletePlacesDetailsModel {
    @SerializedName("placeId")
    val placeId = ""

    @SerializedName("formattedAddress")
    val mainText = ""

    @SerializedName("geometry")
    var placesGeometry: PlacesGeometry? = null


}
