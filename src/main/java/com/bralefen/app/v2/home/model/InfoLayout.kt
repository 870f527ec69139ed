/*
 * Pairs a lateinit PageData list with a nullable BannerContent list.
 */
package com.bralefen.app.v2.home.model

class InfoLayout {

    lateinit var bannerContents: ArrayList<PageData>
    var bannerOldContent: ArrayList<BannerContent>? = null

}
