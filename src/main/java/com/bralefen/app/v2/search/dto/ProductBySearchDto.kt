/*
 * Holds a product search response as Gson maps it: a "status" flag and the "results" array as
 * Product objects. Until set, these are false and an empty list.
 */
package com.bralefen.app.v2.search.dto

import com.google.gson.annotations.SerializedName
import com.bralefen.app.v2.product.model.Product

class ProductBySearchDto {
    @SerializedName("status")
    var status: Boolean = false
    @SerializedName("results")
    var allProducts: ArrayList<Product> = ArrayList()

    override fun toString(): String {
        return "ProductBySearchDto(status=$status, allProducts=$allProducts)"
    }
}
