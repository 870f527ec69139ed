/*
 * Holds a user's eMandate and wallet auto-recharge state as parsed from JSON by Gson, and is
 * Parcelable so it can pass between components. Its helpers turn raw fields into a non-null
 * balance list and choices about which auto-recharge views to show.
 */
package com.bralefen.app.v2.wallet.model.emandate

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Model to hold eMandate data.
 */
@Parcelize
data class EmandateResponse(

    @SerializedName("is_active_mandate")
    val isActiveMandate: Boolean?,

    @SerializedName("mandate")
    val mandate: Mandate?,

    @SerializedName("auto_recharge_limit_min")
    val autoRechargeMinLimit: Int?,

    @SerializedName("auto_recharge_limit_max")
    val autoRechargeMaxLimit: Int?,

    @SerializedName("min_balance_list")
    private val minBalanceList: List<Int>?,

    @SerializedName("emandate_link")
    val emandateLink: String?,

    @SerializedName("know_more_desc")
    val knowMoreDescription: String?,

    @SerializedName("recharge_denominations")
    val rechargeDenominations: List<Int>,

    @SerializedName("transaction_limit_min")
    val transactionLimitMin: Int,

    @SerializedName("transaction_limit_max")
    val transactionLimitMax: Int,

    @SerializedName("current_balance")
    val currentBalance: Double,

    @SerializedName("is_user_authorised")
    val isUserAuthorized: Boolean,

    ) : Parcelable {
    /**
     * Returns an empty list when the response had no min_balance_list.
     */
    fun minBalanceList(): List<Int> = minBalanceList ?: arrayListOf()
    /**
     * A null isActiveMandate counts as inactive, so an authorised user with no active flag sees
     * the setup flow.
     */
    fun showAutoRechargeFlow(): Boolean = isUserAuthorized && isActiveMandate != true
    fun showAutoRechargeHistory(): Boolean = isUserAuthorized
}
