/*
 * One product line in a topup request, with product, seller, quantity, slot, offer and price keys
 * mapped by Gson.
 */
package com.bralefen.app.v2.cart.model

import com.google.gson.annotations.SerializedName

class TopupProduct {
    @SerializedName("product_id")
    var productId: Long = 0

    @SerializedName("seller_id")
    var sellerId: String? = null

    @SerializedName("quantity")
    var quantity = 0

    @SerializedName("slot_id")
    var slotId: String? = null

    @SerializedName("seller_name")
    var sellerName: String? = null

    @SerializedName("offer_id")
    var OfferID: String? = null

    @SerializedName("price")
    var price = 0.0

    /**
     * These three fields have no SerializedName annotation, unlike the fields above.
     */
    var productName: String? = null
    var subCategory: String? = null
    var timeSlotName: String? = null


}
