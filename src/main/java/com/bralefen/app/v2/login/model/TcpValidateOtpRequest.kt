/*
 * OTP validation request body pairing a mobile number and the entered otp with a refId and a
 * referrer.
 */
package com.bralefen.app.v2.login.model

import com.google.gson.annotations.SerializedName

class TcpValidateOtpRequest {

    @SerializedName("mobile")
    var mobile: String = ""

    @SerializedName("otp")
    var otp: String = ""

    @SerializedName("refId")
    var refId: String = ""

    @SerializedName("referrer")
    var referrer: String = ""
}
