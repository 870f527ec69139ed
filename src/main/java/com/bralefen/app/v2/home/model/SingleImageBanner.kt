/*
 * Single-image banner: a lateinit image URL plus subcategory id and store name.
 */
package com.bralefen.app.v2.home.model

class SingleImageBanner {
    lateinit var imgUrl: String
    var subcatID = 0
    var storeName=""

}
