/*
 * JSON request body holding an identifier and a referrer, both empty by default.
 */
package com.bralefen.app.v2.login.model

import com.google.gson.annotations.SerializedName

class TcpCustomerEntryRequest {
    @SerializedName("identifier")
    var identifier: String = ""

    @SerializedName("referrer")
    var referrer: String = ""
}
