/*
 * Single-result response holding one place and one society; each stays null when its JSON key is
 * absent.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class SocietyPlacesInfoResponse {

    @SerializedName("places")
    var place: Place? = null
        get() = field
    @SerializedName("bbd_societies")
    var society: Society? = null
        get() = field

}
