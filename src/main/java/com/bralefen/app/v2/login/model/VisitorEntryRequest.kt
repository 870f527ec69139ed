/*
 * Request body for creating a visitor, carrying only the device id.
 */
package com.bralefen.app.v2.login.model

import com.google.gson.annotations.SerializedName

class VisitorEntryRequest {

    @SerializedName("device_id")
    var deviceId:String? = null

}
