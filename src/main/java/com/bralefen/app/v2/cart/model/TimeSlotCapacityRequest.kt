/*
 * Gson request body that sends a nullable list of product ids.
 */
package com.bralefen.app.v2.cart.model

import com.google.gson.annotations.SerializedName

class TimeSlotCapacityRequest {
    @SerializedName("product_id")
    var id: ArrayList<Long>? = null
}
