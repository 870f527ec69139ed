/*
 * Gson-mapped slot entry with image URL, description and a raw JsonObject of variables, empty by
 * default rather than null.
 */
package com.bralefen.app.v2.home.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class SlotInfoData {
    @SerializedName("image_url") var imageUrl: String = ""
    @SerializedName("description") var description: String = ""
    @SerializedName("variables") var variables: JsonObject = JsonObject()
}
