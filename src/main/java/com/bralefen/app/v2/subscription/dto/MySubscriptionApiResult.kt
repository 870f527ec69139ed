/*
 * Gson target for one page of the subscription list response: the total count, the limit and the
 * parsed subscriptions, with a toString that prints all three.
 */
package com.bralefen.app.v2.subscription.dto

import com.google.gson.annotations.SerializedName

class MySubscriptionApiResult {

    @SerializedName("total_count")
    var totalCount: Long = 0

    @SerializedName("limit")
    var limit: Long = 0

    /**
     * The property name differs from its JSON key, and the list starts empty, so a missing key
     * leaves an empty list.
     */
    @SerializedName("subscriptions")
    var products: ArrayList<Subscription> = ArrayList()

    override fun toString(): String =
            "MySubscriptionApiResult(totalCount=$totalCount, limit=$limit, products=$products)"

}
