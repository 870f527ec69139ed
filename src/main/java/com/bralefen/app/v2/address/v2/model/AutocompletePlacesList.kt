/*
 * Gson model of one autocomplete prediction with its description, place id, main text and
 * secondary text.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class AutocompletePlacesList {
    @SerializedName("description")
    val description = ""

    @SerializedName("placeId")
    val placeId = ""

    @SerializedName("mainText")
    val mainText = ""

    @SerializedName("secondaryText")
    val secondaryText = ""
}
