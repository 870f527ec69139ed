/*
 * Gson-mapped product list response. Gson fills the private _limit and _totalCount fields from
 * JSON, while callers read them through the read-only limit and totalCount getters.
 */
package com.bralefen.app.v2.home.model

import com.google.gson.annotations.SerializedName
import com.bralefen.app.v2.product.model.Product

class ProductAPIResults {
    val limit: Long
        get() = _limit

    val totalCount: Long
        get() = _totalCount

    @SerializedName("limit")
    private var _limit: Long = 0

    @SerializedName("total_count")
    private var _totalCount: Long = 0

    @SerializedName("products")
    var products: ArrayList<Product>? = null
}
