/*
 * Gson model for cashback figures; each field keeps 0.0 when its JSON key is missing.
 */
package com.bralefen.app.v2.thankyou.model

import com.google.gson.annotations.SerializedName

class Cashback {
    @SerializedName("bill_limit")
    var billLimit = 0.0

    @SerializedName("current_monthly_bill")
    var currentMonthlyBill = 0.0

    @SerializedName("slot_charges")
    var slotCharges = 0.0
}
