/*
 * Holds a server date as a string and as day, month and year numbers, each 0 when absent.
 */
package com.bralefen.app.v2.orders.model

import com.google.gson.annotations.SerializedName

class ServerDate {
    @SerializedName("date")
    var date: String? = null
    @SerializedName("day")
    var day = 0
    @SerializedName("month")
    var month = 0
    @SerializedName("show")
    var show: String? = null
    @SerializedName("year")
    var year = 0
}
