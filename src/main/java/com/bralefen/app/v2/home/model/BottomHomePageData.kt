/*
 * One bottom section: a viewType string and its banner contents, both lateinit and required before
 * reading.
 */
package com.bralefen.app.v2.home.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class BottomHomePageData {
    @SerializedName("viewType")
    lateinit var viewType: String

    @SerializedName("data")
    lateinit var data: ArrayList<BannerContent>
}
