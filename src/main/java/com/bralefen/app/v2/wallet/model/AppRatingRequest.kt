/*
 * Gson-mapped request body sending a numeric rating with the customer's id.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName

class AppRatingRequest {

    @SerializedName("rating")
    var rating = 0

    @SerializedName("customer_id")
    var customerId: String? = null
}
