/*
 * Gson-mapped coupon record in which the name key fills couponName. Strings default to empty and
 * id and msg to null, so a missing key leaves those defaults.
 */
package com.bralefen.app.v2.subscribe.model

import com.google.gson.annotations.SerializedName

/**
 * @desc coupon model class
 */

class Coupon {
    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("name")
    var couponName: String = ""

    @SerializedName("coupon_id")
    var id: Int? = null

    @SerializedName("proposition")
    var proposition: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("TnC_link")
    var tnCLink: String = ""
}
