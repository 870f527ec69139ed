/*
 * Gson wrapper that maps the deliveryCharges JSON array to a list of per-slot charge items.
 */
package com.bralefen.app.v2.orders.model

import com.google.gson.annotations.SerializedName

class DeliveryChargeList {
    @SerializedName("deliveryCharges")
    var slots = ArrayList<DeliveryChargeItem>()
}
