/*
 * Gson request body with a nullable list of ids, a customer id and a date string.
 */
package com.bralefen.app.v2.cart.model

import com.google.gson.annotations.SerializedName

class TimeslotRequest {
    @SerializedName("id")
    var id: ArrayList<Long>? = null
    @SerializedName("customer_id")
    var customerID: String? = null
    @SerializedName("date")
    var date: String? = null
}
