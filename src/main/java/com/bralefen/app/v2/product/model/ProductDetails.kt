/*
 * Pairs a viewType with either a ProductData or a ViewMoreData. Each constructor sets only one of
 * them, and reading the unset lateinit property throws.
 */
package com.bralefen.app.v2.product.model

class ProductDetails {
    lateinit var productData: ProductData
    lateinit var viewMoreData: ViewMoreData
    var viewType = 0

    constructor(viewType: Int,productData: ProductData) {
        this.viewType = viewType
        this.productData = productData
    }

    constructor(viewType: Int,viewMoreData: ViewMoreData) {
        this.viewType = viewType
        this.viewMoreData = viewMoreData
    }
}
