/*
 * Category list for one position, plus an isApiInitiated flag that starts false.
 */
package com.bralefen.app.v2.home.model

import java.util.ArrayList

class AllCategories {
    var position:Int=0
    var categoryList: ArrayList<Category>? = null
    var isApiInitiated: Boolean = false

}
