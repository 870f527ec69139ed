/*
 * Wallet history reply holding limit and total_count alongside the transactions list, which stays
 * null if its key is absent.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class WalletHistoryData  {
    @SerializedName("limit")
    var limit: Long = 0

    @SerializedName("total_count")
    var totalCount: Long = 0

    @SerializedName("transactions")
    var transactions: ArrayList<WalletHistory>? = null


}
