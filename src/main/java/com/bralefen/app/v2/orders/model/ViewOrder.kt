/*
 * Holds one response's orders with current and last month labels and bill totals.
 */
package com.bralefen.app.v2.orders.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ViewOrder {
    @SerializedName("orders")
    var order: ArrayList<Order>? = null
    @SerializedName("current_month")
    var currentMonth: String? = null
    @SerializedName("last_month")
    var lastMonth: String? = null
    @SerializedName("current_month_bill")
    var currentMonthBill = 0.0
    @SerializedName("current_month_serviceCharge")
    var currentMonthServiceCharge = 0.0
    @SerializedName("last_month_bill")
    var lastMonthBill = 0.0
}
