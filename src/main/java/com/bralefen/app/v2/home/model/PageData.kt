/*
 * Gson-mapped entry of page content; each property binds to the JSON key in its annotation, and
 * absent keys keep the 0 or empty default.
 */
package com.bralefen.app.v2.home.model

import com.google.gson.annotations.SerializedName

class PageData {
    /**
     * Being lateinit, imgUrl throws when read if image_url was missing.
     */
    @SerializedName("image_url")
    lateinit var imgUrl: String

    @SerializedName("cat_id")
    var catID = 0

    @SerializedName("sub_cat_id")
    var subCatId = 0

    @SerializedName("sub_cat_name")
    var subCatName = ""

    @SerializedName("store_id")
    var storeID = 0

    @SerializedName("store_name")
    var storeName = ""

    @SerializedName("destination_url")
    var destinationUrl = ""

    @SerializedName("name")
    var mCatName = ""

    @SerializedName("dc_id")
    var dcID = 0
}
