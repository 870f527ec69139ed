/*
 * Parcelable result of a mandate edit, parsed from JSON; its accessor methods turn null into an
 * empty string or zero.
 */
package com.bralefen.app.v2.wallet.model.emandate

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EditMandateResponse(
    @SerializedName("msg")
    private val message: String?,
    @SerializedName("mandate_status")
    private val mandateStatus: String?,
    @SerializedName("mandate_id")
    private val mandateId: String?,
    var minBalance: Int?
) : Parcelable {
    fun message(): String {
        return message ?: ""
    }

    fun mandateStatus(): String {
        return mandateStatus ?: ""
    }

    fun mandateId(): String {
        return mandateId ?: ""
    }

    /**
     * Unlike the other fields, minBalance is a public var that callers can set; null reads as 0
     * here.
     */
    fun minBalance(): Int {
        return minBalance ?: 0
    }
}
