/*
 * Gson-mapped result of placing a topup: its id, a count and a first-order flag.
 */
package com.bralefen.app.v2.cart.model

import com.google.gson.annotations.SerializedName

class TopupResponse {
    @SerializedName("topup_id")
    var mTopupId: Long = 0

    @SerializedName("topup_count")
    var mTopupCount: Long = 0

    @SerializedName("first_order")
    var mFirstOrder = false

    var request:Topup?= null
}
