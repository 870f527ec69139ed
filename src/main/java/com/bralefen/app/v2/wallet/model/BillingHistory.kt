/*
 * Gson-mapped billing history row holding date, transaction type, debit, credit, running balance
 * and a numeric transaction id.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName

class BillingHistory {

    @SerializedName("date")
    var mDate: String = ""

    @SerializedName("transaction_type")
    var mTransactionType: String = ""

    @SerializedName("debit")
    var mDebit = 0.0

    @SerializedName("credit")
    var mCredit = 0.0

    @SerializedName("balance")
    var mBalance = 0.0

    /**
     * Written as 0.toLong() so the property is typed Long, not Int.
     */
    @SerializedName("txn_id")
    var mTransactionID = 0.toLong()
}
