/*
 * Gson model of an invoice request result: a status and a message, both null when the JSON lacks
 * them.
 */
package com.bralefen.app.v2.orders.model

import com.google.gson.annotations.SerializedName

class OrderInvoice {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("message")
    var message: String? = null
}
