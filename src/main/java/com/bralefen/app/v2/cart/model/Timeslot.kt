/*
 * Gson-mapped time slot for a product: name, timing, status, start and end times, and three
 * delivery charges. Several Kotlin names differ from their JSON keys. For example, topupEndHours
 * is read from "topupEndBeforeHours", and milkNonMilkDelCharge is read from "both_charge". The
 * numeric fields default to zero when the key is missing.
 */
package com.bralefen.app.v2.cart.model

import com.google.gson.annotations.SerializedName

class Timeslot {
    @SerializedName("id")
    var id : Int? = 0
    @SerializedName("product_id")
    var productid: Long = 0
    @SerializedName("name")
    var name: String? = null
    @SerializedName("timing")
    var timing: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("status")
    var status: String? = null
    @SerializedName("topupEndBeforeHours")
    var topupEndHours: Long = 0
    @SerializedName("group_id")
    var group_id: String? = null
    @SerializedName("price_factor")
    var price_factor: String? = null
    @SerializedName("start_time")
    var startTime: String? = null
    @SerializedName("end_time")
    var endTime: String? = null
    @SerializedName("milk_charge")
    var milkDelCharge: Double = 0.0
    @SerializedName("non_milk_charge")
    var nonMilkDelCharge: Double = 0.0
    @SerializedName("both_charge")
    var milkNonMilkDelCharge: Double = 0.0

}
