/*
 * Gson model of one order from the server: date, day, totals, delivery charges, savings and its
 * product lines. Numbers left unset stay zero and references stay null.
 */
package com.bralefen.app.v2.orders.model

import com.google.gson.annotations.SerializedName

class Order {
    @SerializedName("total")
    var total = 0.0

    @SerializedName("date")
    var date: String? = null

    @SerializedName("delivery_charges")
    var delivery_charges = 0

    @SerializedName("sub_total")
    var subTotal = 0.0

    @SerializedName("day")
    var day: String? = null

    @SerializedName("products")
    var orderProducts: ArrayList<OrderProduct>? = null

    @SerializedName("savings")
    var savings = 0.0
}
