/*
 * Reads the JSON societies array into a list of Society, empty by default.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class SocietyDetails {
    @SerializedName("societies")
    var societyList = ArrayList<Society>()
        get() = field
}
