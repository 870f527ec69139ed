/*
 * Gson model of customer account state. The hold and low-balance flags arrive as strings, the
 * balance as a Double, plus gender.
 */
package com.bralefen.app.v2.home.model

import com.google.gson.annotations.SerializedName

class CustomerHold() {

    @SerializedName("isCustomerOnHold")
    var customerHold: String? = null

    @SerializedName("balance")
    var balance: Double = 0.0

    @SerializedName("isLowBalanceAlert")
    var lowBalanceAlert: String? = null

    @SerializedName("gender")
    var gender: String? = null
}
