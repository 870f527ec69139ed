/*
 * Gson-mapped request to create a wallet transaction, carrying amount, ids, mode, mandate details
 * and recharge type. @Parcelize generates the Parcelable code from the constructor properties.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

/**
 * Every parameter has a default, so a no-argument constructor exists and missing keys keep these
 * defaults; rechargeFlow maps to recharge_type.
 */
@Parcelize
data class CreateTransactionRequest(
    @SerializedName("amount")
    var amount: Int? = 0,
    @SerializedName("bb_txn_id")
    var bbTxnId: String? = "",
    @SerializedName("transaction_mode")
    var transactionMode: String? = "",
    @SerializedName("customer_id")
    var customerID: String? = "",
    @SerializedName("emandate_ref_id")
    var mandateRefId: String? = null,
    @SerializedName("mandate_flow")
    var mandateFlow: Boolean? = false,
    @SerializedName("recharge_type")
    var rechargeFlow: String? = ""
) : Parcelable
