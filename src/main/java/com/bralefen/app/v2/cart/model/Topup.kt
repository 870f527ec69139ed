/*
 * Request sent to place a topup order, with keys set by each SerializedName annotation. It carries
 * the customer, delivery address, chosen timeslot, seller and product lines.
 */
package com.bralefen.app.v2.cart.model

import com.google.gson.annotations.SerializedName

class Topup {
    @SerializedName("customer_id")
    var customerId: String? = null

    @SerializedName("block_id")
    var blockID: String? = null

    @SerializedName("address_id")
    var addressId: String? = null

    @SerializedName("flat_no")
    var flat: String? = null

    @SerializedName("timeslot_id")
    var timeSlotId: String? = null

    @SerializedName("seller_id")
    var sellerId: Long = 0

    @SerializedName("products")
    var productList: ArrayList<TopupProduct>? = null

    /**
     * Sent as "is_today" and defaults to false.
     */
    @SerializedName("is_today")
    var today = false

    @SerializedName("topupDate")
    var topupDate: String? = null

    /**
     * Sent under the key "isThankYou". It defaults to an empty string rather than null.
     */
    @SerializedName("isThankYou")
    var mOrderLocation: String = ""
}
