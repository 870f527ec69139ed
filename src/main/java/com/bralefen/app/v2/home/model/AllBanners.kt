/*
 * Holds the current banner contents, which must be assigned before they are read, and an optional
 * older list.
 */
package com.bralefen.app.v2.home.model

import java.util.ArrayList

class AllBanners {
    lateinit var bannerContents: ArrayList<BannerContent>
    var bannerOldContent: ArrayList<BannerContent>? = null
}
