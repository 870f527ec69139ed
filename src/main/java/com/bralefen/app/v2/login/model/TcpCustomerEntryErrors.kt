/*
 * Error block parsed by Gson from a response such as OTP validation; each field stays empty or
 * zero when the JSON omits it.
 */
package com.bralefen.app.v2.login.model

import com.google.gson.annotations.SerializedName

class TcpCustomerEntryErrors {
    @SerializedName("msg")
    var message: String = ""

    @SerializedName("display_msg")
    var displayMessage: String = ""

    @SerializedName("code_str")
    var codeString: String = ""

    @SerializedName("code")
    var code: Int = 0

    @SerializedName("type")
    var type: String = ""
}
