/*
 * Address-add result filled by Gson; keys missing from the JSON keep their defaults of 0 and empty
 * strings.
 */
package com.bralefen.app.v2.address.model

import com.google.gson.annotations.SerializedName

class AddAddressResponse
{
    @SerializedName("customer_address_id")
    var customerAddressId : Long = 0

    @SerializedName("title")
    var title : String = ""

    @SerializedName("message")
    var message : String = ""
}
