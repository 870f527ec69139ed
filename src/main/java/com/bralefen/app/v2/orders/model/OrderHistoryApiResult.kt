/*
 * Gson model of a paged order-history response: the total count, the page limit, bills for the
 * current and last month, and the list of orders. Every setter is private, so values arrive only
 * through deserialization and other code can only read them.
 */
package com.bralefen.app.v2.orders.model

import com.google.gson.annotations.SerializedName

class OrderHistoryApiResult {
    @SerializedName("total_count")
    var totalCount: Long = 0
        private set

    @SerializedName("current_month")
    var currentMonth: String? = null
        private set

    @SerializedName("current_month_serviceCharge")
    var currentMonthServiceCharge = 0.0
        private set

    @SerializedName("current_month_bill")
    var currentMonthBill = 0.0
        private set

    @SerializedName("last_month")
    var lastMonth: String? = null
        private set

    @SerializedName("last_month_bill")
    var lastMonthBill = 0.0
        private set

    @SerializedName("limit")
    var limit: Long = 0
        private set

    @SerializedName("orders")
    var order: ArrayList<Order>? = null
        private set

    /**
     * Builds a debug string from every field. The orders appear through each Order's inherited
     * toString, because Order does not override it.
     */
    override fun toString(): String {
        return "OrderHistoryApiResult(totalCount=$totalCount, limit=$limit, currentMonth=$currentMonth" +
                ", currentMonthBill=$currentMonthBill, lastMonth=$lastMonth, lastMonthBill=$lastMonthBill, order=$order," +
                " currentMonthServiceCharge=$currentMonthServiceCharge)"
    }
}
