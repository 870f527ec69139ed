/*
 * Serializable recharge outcome; amount has no SerializedName, so Gson binds it by its field name.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RechargeResult : Serializable {
    @SerializedName("title")
    var title = ""

    @SerializedName("message")
    var message = ""

    var amount = 0.0

    @SerializedName("recharge_count")
    var mRechargeCount: Long = 0
}
