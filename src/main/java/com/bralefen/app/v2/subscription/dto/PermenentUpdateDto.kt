/*
 * Carries the fields of one subscription update, mapped by Gson to snake_case keys. Ids, quantity,
 * start date and status are nullable strings, the frequency is a number, and week days are a list
 * of integers.
 */
package com.bralefen.app.v2.subscription.dto

import com.google.gson.annotations.SerializedName

class PermenentUpdateDto {
    @SerializedName("customer_id")
    var customerId: String? = null

    @SerializedName("id")
    var id: String? = null

    /**
     * This is the only primitive field, so unlike the nullable ones it always has a value, 0 when
     * unset.
     */
    @SerializedName("frequency_id")
    var frequencyId: Long = 0

    @SerializedName("product_id")
    var productId: String? = null

    @SerializedName("promotion_id")
    var promotionId: String? = null

    @SerializedName("quantity")
    var qty: String? = null

    @SerializedName("seller_id")
    var sellerId: String? = null

    @SerializedName("slot_id")
    var slotId: String? = null

    @SerializedName("start_date")
    var startDate: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("week_days")
    var week_days: ArrayList<Int>? = null
}
