/*
 * Combined search response that lists places from the places key and societies from bbd_societies;
 * each list is empty when its key is absent.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class SocietyPlacesResponse {

    @SerializedName("places")
    var places = ArrayList<AutocompletePlacesList>()
        get() = field
    @SerializedName("bbd_societies")
    var societies = ArrayList<Society>()
        get() = field

}
