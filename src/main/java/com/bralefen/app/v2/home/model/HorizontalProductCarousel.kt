/*
 * Carousel state for one subcategory: products (null until set), total count, limit and an
 * isApiInitiated flag.
 */
package com.bralefen.app.v2.home.model

import com.bralefen.app.v2.product.model.Product

class HorizontalProductCarousel {
    var subCatName: String? = ""
    var subCatID = 0
    var products: ArrayList<Product>? = null

    var totalProductCount: Long = 0
    var limit: Long = 0
    var isApiInitiated = false

}
