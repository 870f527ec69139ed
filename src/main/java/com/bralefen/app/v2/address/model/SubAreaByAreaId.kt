/*
 * Holds an id and a name that Gson fills from the JSON keys id and name.
 */
package com.bralefen.app.v2.address.model

import com.google.gson.annotations.SerializedName

class SubAreaByAreaId {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("name")
    var name: String = ""
}
