/*
 * Wraps the predictions array of an autocomplete response as AutocompletePlacesList entries.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class AutocompletePlacesModel {
    @SerializedName("predictions")
    var autocompletePlacesList = ArrayList<AutocompletePlacesList>()
}
