/*
 * Gson-mapped reply holding status and message, with the nested "response" object read into
 * ratingData.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName

class AppRatingResponse {

    @SerializedName("status")
    var status = 0

    @SerializedName("message")
    var message: String? = null

    @SerializedName("response")
    var ratingData: RatingData? = null
}
