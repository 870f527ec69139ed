/*
 * Reads a subscription result whose count, id and first-order flag stay 0, 0 and false when the
 * JSON lacks them.
 */
package com.bralefen.app.v2.subscribe.model

import com.google.gson.annotations.SerializedName

/**
 * @desc subscription model class
 */
class SubscriptionSuccess {

    @SerializedName("subscription_count")
    var mSubscriptionCount: Long = 0

    @SerializedName("id")
    var mSubscriptionId: Long = 0

    @SerializedName("first_order")
    var mFirstOrder: Boolean = false
}
