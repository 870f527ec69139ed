/*
 * Gson-mapped timeslot data: two date strings and two nullable lists of Timeslot entries.
 */
package com.bralefen.app.v2.cart.model

import com.google.gson.annotations.SerializedName

class Timeslots {
    @SerializedName("date")
    var date: String? = null

    @SerializedName("min_date")
    var minDate: String? = null

    /**
     * Filled from the JSON key "all", not "newslots".
     */
    @SerializedName("all")
    var newslots: ArrayList<Timeslot>? = null

    @SerializedName("others")
    var others: ArrayList<Timeslot>? = null
}
