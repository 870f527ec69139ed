/*
 * One wallet transaction entry, as listed in WalletHistoryData.transactions; date, transactionType
 * and transactionId stay null when their keys are missing, while the other strings default to
 * empty and amount to 0.0.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName

class WalletHistory {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("type")
    var type = ""

    @SerializedName("status")
    var status = ""

    @SerializedName("amount")
    var amount = 0.0

    @SerializedName("date")
    var date: String? = null

    @SerializedName("remarks")
    var remarks = ""

    @SerializedName("transaction_type")
    var transactionType: String? = null

    @SerializedName("txn_id")
    var transactionId: String? = null


}
