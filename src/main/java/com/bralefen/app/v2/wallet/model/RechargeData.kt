/*
 * Serializable recharge reply: integer status, message text, and a result left null when absent.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RechargeData : Serializable {
    @SerializedName("results")
    var result: RechargeResult? = null

    @SerializedName("status")
    var status = 0

    @SerializedName("messsage")
    var msg = ""
}
