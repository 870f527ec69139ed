/*
 * Wraps the JSON location object; placesLocation stays null when that key is missing.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class PlacesGeometry {
    @SerializedName("location")
    val placesLocation: PlacesLocation? = null
        get() = field
}
