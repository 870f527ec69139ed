/*
 * Gson target that holds only the nullable value of the "status" key.
 */
package com.bralefen.app.v2.subscription.dto

import com.google.gson.annotations.SerializedName

class CouponLiveDto {
    @SerializedName("status")
    var status: String? = null
}
