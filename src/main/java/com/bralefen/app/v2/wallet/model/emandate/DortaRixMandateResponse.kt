/*
 * Carries one auto-recharge mandate's amount, frequency, tooltips and reference id, mapped from
 * JSON by Gson field names and passed between Android components as a Parcelable.
 */
package com.bralefen.app.v2.wallet.model.emandate

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Only the frequency is mutable, so callers can change it after parsing.
 */
@Parcelize
data class DortaRixMandateResponse(

    @SerializedName("auto_recharge_amount")
    val autoRechargeAmount: Int,

    @SerializedName("auto_recharge_frequency")
    var autoRechargeFrequency: String = "ASPRESENTED", //default set as "ASPRESENTED"

    @SerializedName("frequency_tooltip_text")
    val frequencyTooltip: String,

    @SerializedName("amount_tooltip_text")
    val amountTooltip: String,

    @SerializedName("emandate_ref_id")
    val mandateRefId: String,

    @SerializedName("auto_setup_recharge")
    val autoSetupRecharge: Boolean,

) : Parcelable
