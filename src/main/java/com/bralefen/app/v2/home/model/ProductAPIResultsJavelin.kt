/*
 * Gson-mapped response carrying only a products list, left null when the key is absent.
 */
package com.bralefen.app.v2.home.model

import com.google.gson.annotations.SerializedName
import com.bralefen.app.v2.product.model.Product

class ProductAPIResultsJavelin {
    @SerializedName("products")
    var products: ArrayList<Product>? = null
}
