/*
 * Banner model with no JSON mapping; fields start as null or zero.
 */
package com.bralefen.app.v2.home.model

class BannerItem {
    var image: String? = null
    var destURL: String? = null
    var subCatID: Int = 0
    var catId: Int = 0
    var mCatName: String? = null
    var title:String?=null

}
