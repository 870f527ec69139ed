/*
 * Request body for adding an address, which Gson serializes under the snake_case keys given in
 * each @SerializedName.
 */
package com.bralefen.app.v2.address.model

import com.google.gson.annotations.SerializedName

class AddAddressRequest {
    @SerializedName("address_type")
    var addressType = 0

    @SerializedName("block_id")
    var blockId = 0

    /**
     * The only nullable field here; Gson leaves null fields out of its JSON by default, so this
     * key is sent only once it is set.
     */
    @SerializedName("is_delete_future_orders")
    var isDeleteFutureOrders: Boolean? = null

    @SerializedName("is_flatbed")
    var isFlatbed = false

    @SerializedName("latitude")
    var latitude = 0.0

    @SerializedName("longitude")
    var longitude = 0.0

    @SerializedName("sa_id")
    var saId = 0

    @SerializedName("society_id")
    var societyId = 0

    @SerializedName("flat_no")
    var flatNumber = ""

    @SerializedName("floor")
    var floor = ""

    @SerializedName("address_1")
    var address1 = ""

    @SerializedName("address_2")
    var address2 = ""

    /**
     * Customer id is a String here, while the other ids are Ints.
     */
    @SerializedName("customer_id")
    var customerId = ""
}
