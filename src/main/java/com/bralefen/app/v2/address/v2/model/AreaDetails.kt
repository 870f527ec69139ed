/*
 * Gson model of an area lookup response with a message, societies, Sa entries, formatted addresses
 * and a state; each starts empty.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class AreaDetails {
    @SerializedName("message")
    var message = ""

    @SerializedName("societies")
    var societyList = ArrayList<Society>()

    @SerializedName("sa")
    var saList = ArrayList<Sa>()

    @SerializedName("formatted_address")
    var formattedAddress = ArrayList<FormattedAddress>()

    @SerializedName("state")
    var state = ""

}
