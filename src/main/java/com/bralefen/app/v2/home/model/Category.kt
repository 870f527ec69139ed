/*
 * Gson model for a category: id, name, image URL and nested sub-categories taken from the sub_cat
 * key.
 */
package com.bralefen.app.v2.home.model

import com.google.gson.annotations.SerializedName
import com.bralefen.app.v2.topup.model.SubCategory

import java.util.ArrayList

class Category {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("sub_cat")
    var subCategories: ArrayList<SubCategory>? = null

    @SerializedName("image_url")
    var image: String? = null
}
