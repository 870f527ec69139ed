/*
 * Describes a parcelable request body that Gson serializes under snake_case keys.
 */
package com.bralefen.app.v2.wallet.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class FetchSdkParamsRequest(
        @SerializedName("amount")
        var amount: Int = 0,
        @SerializedName("customer_id")
        var customerId: String = "",
        @SerializedName("txn_type")
        var transactionType: String = "",
        @SerializedName("min_balance_amount")
        var minBalanceAmount: Int? = null,
        @SerializedName("mandate_flow")
        var mandateFlow: Boolean = false

): Parcelable
