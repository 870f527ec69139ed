/*
 * Address payload serialized with Gson under the snake_case keys given by each @SerializedName
 * annotation.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class AddressRequest {
    @SerializedName("is_delete_future_orders")
    var isDeleteFutureOrders: Boolean = false

    @SerializedName("is_flatbed")
    var isFlatbed: Boolean = false

    @SerializedName("latitude")
    var latitude: Double = 0.0

    @SerializedName("longitude")
    var longitude: Double = 0.0

    /**
     * The id fields and addressType default to -1 and the strings to empty, so any field the
     * caller never sets is still sent with that default value.
     */
    @SerializedName("sa_id")
    var saId: Int = -1

    @SerializedName("society_id")
    var societyId: Int = -1

    @SerializedName("block_id")
    var blockId: Int = -1

    @SerializedName("flat_no")
    var flatNo: String = ""

    @SerializedName("floor")
    var floor: String = ""

    @SerializedName("address_1")
    var address1: String = ""

    @SerializedName("address_2")
    var address2: String = ""

    @SerializedName("address_type")
    var addressType: Int = -1

    @SerializedName("customer_id")
    var customerId: String = ""

}
