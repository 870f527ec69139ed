/*
 * Holds one product line of an order as Gson fills it from the server's JSON, with each field
 * bound to its key by @SerializedName and the defaults below used when a key is missing.
 */
package com.bralefen.app.v2.orders.model

import com.google.gson.annotations.SerializedName

class OrderProduct {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("image_url")
    var imageUrl: String? = null

    /**
     * Prices, quantity and pack size under these keys stay as text, so any arithmetic must parse
     * them first; offer, discount and quantity keys further down arrive as numbers instead.
     */
    @SerializedName("mrp")
    var productMrp: String? = null

    @SerializedName("quantity")
    var qty: String? = null

    @SerializedName("pack_size")
    var packSize: String? = null

    @SerializedName("food_type")
    var foodType: String? = null

    @SerializedName("start_time")
    var mStartTime: String? = null

    @SerializedName("end_time")
    var mEndTime: String? = null

    @SerializedName("coupon_applied")
    var couponApplied: String? = null

    /**
     * An Int rather than a Boolean, unlike is_topup and is_paused below, and its key is camel case
     * where the others use underscores.
     */
    @SerializedName("isLateDelivery")
    var isLateDeliveryEnabled: Int = 0

    @SerializedName("delivery_status")
    var mDeliveryStatus: String? = null

    @SerializedName("flag")
    var flag: Int = 0

    @SerializedName("brand_name")
    var mBrandName: String? = null

    @SerializedName("line_id")
    var lineId: Long = 0

    @SerializedName("price_factor")
    var priceFactor: String? = null

    @SerializedName("product_id")
    var productID: Long = 0

    @SerializedName("timing")
    var timing: String? = null

    /**
     * The class has a no-argument constructor, so Gson runs these initializers and a key missing
     * from the response leaves 0.0 here instead of failing.
     */
    @SerializedName("offer_price")
    var offerPrice: Double = 0.toDouble()

    @SerializedName("discount_percentage")
    var discountPercent: Double = 0.toDouble()

    @SerializedName("discounted_bill")
    var discountedBill: Double = 0.toDouble()

    @SerializedName("requested_quantity")
    var requestedQuantity: Double = 0.toDouble()

    @SerializedName("delivered_quantity")
    var deliveredQuantity: Double = 0.toDouble()

    @SerializedName("is_topup")
    var topup: Boolean = false

    @SerializedName("is_paused")
    var paused: Boolean = false

    @SerializedName("refunded_quantity")
    var refundedQuanity: Double = 0.toDouble()

    @SerializedName("alert_msg")
    var alertMessage: String = ""
}
