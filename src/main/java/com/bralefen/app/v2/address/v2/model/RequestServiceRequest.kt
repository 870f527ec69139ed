/*
 * Request body that pairs coordinates with an address type and a flag about deleting future
 * orders, under the JSON keys shown.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class RequestServiceRequest {

    @SerializedName("latitude")
    var latitude = 0.0
    @SerializedName("longitude")
    var longitude = 0.0
    /**
     * Sent as -1 unless a caller sets a type.
     */
    @SerializedName("address_type")
    var addressType = -1
    /**
     * Nullable, so the flag can stay unset instead of defaulting to false.
     */
    @SerializedName("is_delete_future_orders")
    var isDeleteFutureOrders: Boolean? = null

}
