/*
 * Resend-OTP request body; when refId is left null, Gson's default serialisation leaves it out.
 */
package com.bralefen.app.v2.login.model

import com.google.gson.annotations.SerializedName

class TcpResendOtpRequest {
    @SerializedName("refId")
    var refId: String? = null

    @SerializedName("identifier")
    var identifier: String = ""

    @SerializedName("referrer")
    var referrer: String = ""
}
