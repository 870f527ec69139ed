/*
 * One mandate history entry, filled by Gson from snake_case JSON keys and passable between Android
 * components as a Parcelable. Accessor methods return 0 or an empty string in place of null
 * fields, and getStatusToDisplay maps the raw status to a label, falling back to title case.
 */
package com.bralefen.app.v2.wallet.model.emandate

import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.util.Locale
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MandateHistory(
    @SerializedName("mandate_id") val mandateId: String,
    @SerializedName("mandate_status") var status: String,
    @SerializedName("auto_recharge_amount") var autoRechargeAmount: Int?,
    @SerializedName("min_balance_amount") var minBalanceAmount: Int?,
    @SerializedName("emandate_start_date") var startDate: String?,
    @SerializedName("emandate_end_date") var endDate: String?,
    @SerializedName("frequency") var frequency: String?,
    @SerializedName("payment_method") var paymentMethod: String?
) : Parcelable {

    fun autoRechargeAmount(): Int {
        return autoRechargeAmount ?: 0
    }

    fun endDate(): String {
        return endDate ?: ""
    }

    /**
     * Exact, case-sensitive match against "ACTIVE", unlike the case-insensitive checks in
     * getStatusToDisplay.
     */
    fun isActive(): Boolean {
        return ACTIVE == status
    }

    fun minBalanceAmount(): Int {
        return minBalanceAmount ?: 0
    }

    fun paymentMethod(): String {
        return paymentMethod ?: ""
    }

    fun startDate(): String {
        return startDate ?: ""
    }

    /**
     * Checks run in order and ignore case: "revoked" gives "Cancelled", "CREATED" gives "Pending"
     * and "FAILURE" gives "Failed"; any other status, such as "EXPIRED", falls through to its
     * title-case form "Expired".
     */
    fun getStatusToDisplay(): String {
        return when {
            status.equals(REVOKED, ignoreCase = true) -> "Cancelled"
            status.equals(CREATED, ignoreCase = true) -> "Pending"
            status.equals(FAILED, ignoreCase = true) -> "Failed"
            else -> titleCaseStatus
        }
    }

    /**
     * Lowercases the whole status, then capitalizes only its first character, so "PENDING" becomes
     * "Pending"; an empty status yields "".
     */
    private val titleCaseStatus: String
        get() = if (TextUtils.isEmpty(this.status)) "" else {
            status.lowercase(Locale.ROOT).replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(
                    Locale.ROOT
                ) else it.toString()
            }
        }

    companion object {
        const val ACTIVE = "ACTIVE"
        const val REVOKED = "REVOKED"
        const val PENDING = "PENDING"
        const val EXPIRED = "EXPIRED"
        const val FAILED = "FAILURE"
        const val CREATED = "CREATED"
    }
}
