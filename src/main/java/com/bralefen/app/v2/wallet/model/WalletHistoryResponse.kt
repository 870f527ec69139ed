/*
 * Gson-parsed wallet history reply; result stays null when the JSON carries no results field.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName

class WalletHistoryResponse {
    @SerializedName("status")
    var statusCode = 0
    @SerializedName("message")
    var errorMessage = ""
    @SerializedName("results")
    var result: WalletHistoryData? = null
}
