/*
 * Collects a subscription's fields as Gson-mapped properties, each nullable and null until set.
 * Several property names differ from their JSON keys, such as coupid for coupon_id, qty for
 * quantity and msg for comment. With Gson's default settings, properties left null are omitted
 * from the produced JSON.
 */
package com.bralefen.app.v2.subscribe.model

import com.google.gson.annotations.SerializedName

/**
 * @desc subscribe product model class
 */

class SubscribeProduct {
    @SerializedName("coupon_id")
    var coupid: Int? = null

    @SerializedName("start_date")
    var startDate: String? = null

    @SerializedName("frequency_id")
    var frequencyId: Int? = null

    @SerializedName("slot_id")
    var slotId: Int? = null

    @SerializedName("product_id")
    var productId: Int? = null

    @SerializedName("customer_id")
    var customerId: String? = null

    @SerializedName("seller_id")
    var sellerId: Long? = null

    @SerializedName("promotion_id")
    var promotionId: Int? = null

    @SerializedName("quantity")
    var qty: Int? = null

    @SerializedName("comment")
    var msg: String? = null

    @SerializedName("address_id")
    var addressId: String? = null

    @SerializedName("block_id")
    var blockId: String? = null

    @SerializedName("flat")
    var flat: String? = null

    @SerializedName("offer_id")
    var offerID: String? = null

    /**
     * Integer lists for weekly and monthly day choices; either may stay null when that kind of
     * choice is not used.
     */
    @SerializedName("week_days")
    var week_days: ArrayList<Int>? = null

    @SerializedName("monthly")
    var monthly: ArrayList<Int>? = null

    /**
     * Prints every property under its Kotlin name, not its JSON key, so msg shows the comment
     * value.
     */
    override fun toString(): String {
        return "SubscribeProduct(coupid=$coupid, startDate=$startDate, frequencyId=$frequencyId, " +
                "slotId=$slotId, productId=$productId, customerId=$customerId, sellerId=$sellerId, " +
                "promotionId=$promotionId, qty=$qty, msg=$msg, addressId=$addressId, blockId=$blockId, flat=$flat, " +
                "offerID=$offerID, week_days=$week_days, monthly=$monthly)"
    }


}
