/*
 * Search request that sends the typed text under the key inputText, along with a token.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class SearchPlacesSocietyRequest {

    @SerializedName("inputText")
    var input = ""
        get() = field
    @SerializedName("token")
    var token = ""
        get() = field
}
