/*
 * Gson model of a customer's reserved amount and message, defaulting to zero and empty.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName

class ReserveMoney {
    @SerializedName("reserve_amount")
    var reserveAmount = 0.0

    @SerializedName("customer_id")
    var customerId = ""

    @SerializedName("msg")
    var message = ""

}
