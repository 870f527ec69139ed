/*
 * Gson-mapped delivery charges for one slot, split into milk, non-milk and combined amounts; a key
 * missing from the JSON keeps its default.
 */
package com.bralefen.app.v2.orders.model

import com.google.gson.annotations.SerializedName

class DeliveryChargeItem {
    @SerializedName("slot_id")
    var id: Int? = 0

    @SerializedName("milk_charge")
    var milkCharge = 0.0

    @SerializedName("non_milk_charge")
    var nonMilkCharge = 0.0

    @SerializedName("both_charge")
    var bothCharge = 0.0
}
