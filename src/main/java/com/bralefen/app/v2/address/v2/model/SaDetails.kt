/*
 * Reads the JSON results array into a list of Sa, empty by default.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class SaDetails {
    @SerializedName("results")
    var saList = ArrayList<Sa>()
        get() = field
}
