/*
 * Gson-mapped recharge entry with date, remarks and amount, all kept as strings.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName

class BillingHistoryRechargeDetails {

    @SerializedName("date")
    var date: String = ""

    @SerializedName("remarks")
    var remarks: String = ""

    @SerializedName("amount")
    var amount: String = ""

    /**
     * Has no SerializedName, so Gson fills it only from a key named isDeliveryCharge; otherwise it
     * stays false.
     */
    var isDeliveryCharge: Boolean = false
}
