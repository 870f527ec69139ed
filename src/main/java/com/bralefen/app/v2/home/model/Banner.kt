/*
 * Gson model for the top home page data: a search bar label, two sub-category id and name pairs,
 * and the banner list.
 */
package com.bralefen.app.v2.home.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Banner {
    @SerializedName("search_bar_text")
    var mSearchLabel: String = ""

    /**
     * Read from occasions_sub_cat_id, a different key from the sub_cat_id behind mCategoryId.
     */
    @SerializedName("occasions_sub_cat_id")
    var mCarouselId: Int = 0

    @SerializedName("sub_cat_id")
    var mCategoryId: Int = 0

    @SerializedName("sub_cat_name")
    var mCategoryName: String = ""

    @SerializedName("occasions_sub_cat_name")
    var mCarouselName: String = ""

    @SerializedName("banners")
    lateinit var bannerContents: ArrayList<BannerContent>
}
