/*
 * Visitor record from the server; dcId stays 0 when distribution_center_id is absent.
 */
package com.bralefen.app.v2.login.model

import com.google.gson.annotations.SerializedName

class VisitorEntryResponse {

    @SerializedName("bbd_visitor_id")
    var visitorId: String? = null

    @SerializedName("distribution_center_id")
    var dcId: Long = 0L

}
