/*
 * Wallet balance summary: current balance, last recharge amount, and balance after that recharge,
 * all doubles starting at 0.0.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName

class Summary  {
    @SerializedName("Current_Balance")
    var mCurrentBalance = 0.0

    @SerializedName("Last_Recharge_Amount")
    var mLastRCAmount = 0.0

    @SerializedName("Balance_after_last_recharge")
    var mBalAftrLastRC = 0.0

}
