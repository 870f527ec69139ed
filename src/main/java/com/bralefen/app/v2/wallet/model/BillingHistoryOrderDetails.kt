/*
 * Gson-mapped order line from billing history, with product, pack size, quantities, prices, image
 * and date, mostly as nullable strings.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName

class BillingHistoryOrderDetails {

    @SerializedName("date")
    var date: String? = null

    @SerializedName("mrp")
    var mrp: String? = null

    @SerializedName("product_name")
    var name: String? = null

    @SerializedName("quantity")
    var quantity: String? = null

    /**
     * sellerName is filled from the JSON key "timing".
     */
    @SerializedName("timing")
    var sellerName: String? = null

    @SerializedName("discounted_bill")
    var discountedPrice: String? = null

    @SerializedName("image_url")
    var imageUrl: String? = null

    @SerializedName("pack_size")
    var packSize: String? = null

    /**
     * Unlike quantity, which is a string, this is a Double that stays 0.0 when the key is absent.
     */
    @SerializedName("delivered_quantity")
    var deliveredQuantity = 0.0
}
