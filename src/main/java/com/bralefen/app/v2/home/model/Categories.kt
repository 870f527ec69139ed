/*
 * Wraps a nullable category list with a position that defaults to 0.
 */
package com.bralefen.app.v2.home.model

import java.util.ArrayList

class Categories {
    var response: ArrayList<Category>? = null
    var position: Int = 0
}
