/*
 * Gson model holding a single formattedAddress string; AreaDetails keeps a list of these.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class FormattedAddress {
    @SerializedName("formattedAddress")
    var formattedAddress = ""

}
