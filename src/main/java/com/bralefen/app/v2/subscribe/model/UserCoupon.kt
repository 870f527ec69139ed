/*
 * Gson-mapped coupon like Coupon, except that id is a non-null Long defaulting to 0, and it
 * carries a local applied flag.
 */
package com.bralefen.app.v2.subscribe.model

import com.google.gson.annotations.SerializedName

/**
 * @desc coupon model class
 */

class UserCoupon {
    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("name")
    var couponName: String = ""

    @SerializedName("coupon_id")
    var id: Long = 0

    @SerializedName("proposition")
    var proposition: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("TnC_link")
    var tncLink: String = ""

    /**
     * Transient, so Gson neither reads nor writes it, and it stays false until code sets it.
     */
    @Transient
    var isCouponApplied: Boolean = false
}
