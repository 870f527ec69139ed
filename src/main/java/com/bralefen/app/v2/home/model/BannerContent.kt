/*
 * Gson model for one banner entry: its image, the store, dc, category and sub-category it points
 * to, and a destination URL.
 */
package com.bralefen.app.v2.home.model

import com.google.gson.annotations.SerializedName

class BannerContent {

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("image_url")
    var imgUrl: String? = null

    @SerializedName("store_id")
    var storeID: Int = 0

    @SerializedName("store_name")
    var storeName: String = ""

    @SerializedName("dc_id")
    var dcID: Int = 0

    @SerializedName("cat_id")
    var catID: Int = 0

    @SerializedName("sub_cat_id")
    var subcatID: Int = 0

    @SerializedName("sub_cat_name")
    var subCatName: String = ""

    @SerializedName("destination_url")
    var destinationUrl: String = ""

    /**
     * Maps the plain name key, not a category-specific key.
     */
    @SerializedName("name")
    var mCatName: String = ""
}
