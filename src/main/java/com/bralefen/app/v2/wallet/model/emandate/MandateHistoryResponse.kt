/*
 * Wraps a list of mandate history entries and their total count, on top of the shared fields
 * inherited from ErrorData, and is both Gson-parsed and Parcelable. Both fields are private and
 * nullable, so callers read them through totalMandates() and mandates(), which return 0 and an
 * empty list when the key was absent.
 */
package com.bralefen.app.v2.wallet.model.emandate

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.bralefen.app.v2.data.remote.ErrorData
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MandateHistoryResponse(

    @SerializedName("total_mandates")
    private val totalMandates: Int? = null,

    @SerializedName("mandates")
    private val mandates: List<MandateHistory>? = null

) : ErrorData(), Parcelable {
    fun totalMandates(): Int {
        return totalMandates ?: 0
    }

    fun mandates(): List<MandateHistory> {
        return mandates ?: emptyList()
    }
}

/**
 * Sample raw JSON string with a status, a message and a results object holding total_mandates and
 * two mandate entries.
 */
const val requestMock = """
    {
  "status": 200,
  "message": "OK",
  "results": {
    "total_mandates": 0,
    "mandates": [{
            "mandate_id": 1235,
            "status": "ACTIVE",
            "auto_recharge_amount" : 1000,
            "minimum_balance_amount" : 300,
            "emandate_start_date" : "2022-03-05",
            "emandate_end_date" :  "2024-03-04",
            "frequency" : "On Demand"
        },
        {
            "mandate_id": 1226,
            "status": "REVOKED",
            "auto_recharge_amount" : 1000,
            "minimum_balance_amount" : 300,
            "emandate_start_date" : "2022-03-05",
            "emandate_end_date" :  "2024-03-04",
            "frequency" : "On Demand"
        }]
     }
}
"""
