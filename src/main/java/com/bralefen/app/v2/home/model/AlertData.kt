/*
 * Gson model for an optional alert, hidden and empty by default.
 */
package com.bralefen.app.v2.home.model

import com.google.gson.annotations.SerializedName

class AlertData {
    @SerializedName("is_message_show")
    var shouldShowAlert: Boolean = false
    @SerializedName("message")
    var alertMessage: String = ""
}
