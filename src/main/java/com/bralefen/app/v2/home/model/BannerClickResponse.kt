/*
 * Pairs a category name with its sub-category list, which may be null.
 */
package com.bralefen.app.v2.home.model

import com.bralefen.app.v2.topup.model.SubCategory

import java.util.ArrayList

class BannerClickResponse {
    var categoryName: String = ""
    var subcategoryList: ArrayList<SubCategory>? = null
}
