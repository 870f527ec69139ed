/*
 * Gson-serialized body of a wallet history request, sent under the snake_case keys named in each
 * annotation.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class WalletHistoryRequest {
    @SerializedName("customer_id")
    var customerId = ""

    @SerializedName("_start")
    var start: Long = 0

    @SerializedName("mandate_id")
    var mandateId: String? = null

    @SerializedName("filter_by")
    var filterBy: ArrayList<String>? = null
}
