/*
 * Holds one row of cart data: a view type plus one payload, either a product list, a label, an
 * out-of-stock entry or a QB entry. Each constructor sets the view type and just one payload, so
 * the other payloads keep their defaults.
 */
package com.bralefen.app.v2.cart.model

import com.bralefen.app.v2.product.model.Product
import com.bralefen.app.v2.product.model.ProductOOSData
import com.bralefen.app.v2.product.model.ProductQB

class CartDetails {

    var viewType = 0
    /**
     * Starts as an empty list, so this is never null, even when a constructor that takes a label
     * or a single entry builds the object.
     */
    var product: ArrayList<Product> = ArrayList()
    var productOOS : ProductOOSData? = null
    var productQB : ProductQB? = null
    var cartLabel : String? = null

    constructor(viewType: Int, product: ArrayList<Product>) {
        this.viewType = viewType
        this.product = product
    }

    constructor(viewType: Int, cartLabel: String) {
        this.viewType = viewType
        this.cartLabel = cartLabel
    }

    constructor(viewType: Int, productOOS: ProductOOSData) {
        this.viewType = viewType
        this.productOOS = productOOS
    }

    constructor(viewType: Int, productQB: ProductQB) {
        this.viewType = viewType
        this.productQB = productQB
    }
}
