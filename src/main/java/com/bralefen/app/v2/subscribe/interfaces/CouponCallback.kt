/*
 * Reports coupon taps: an integer action code with its coupon, or a terms link with its
 * proposition.
 */
package com.bralefen.app.v2.subscribe.interfaces

import com.bralefen.app.v2.subscribe.model.UserCoupon

interface CouponCallback {
    fun onClickCouponAction(action: Int, coupon: UserCoupon)

    fun onClickTnC(url: String, proposition: String)
}
