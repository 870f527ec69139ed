/*
 * Request body with an address type and optional coordinates; Gson omits null latitude or
 * longitude by default.
 */
package com.bralefen.app.v2.address.model

import com.google.gson.annotations.SerializedName

class RequestServiceRequest
{
    @SerializedName("address_type")
    var addressType = 0

    @SerializedName("latitude")
    var latitude : Double? = null

    @SerializedName("longitude")
    var longitude : Double? = null
}
