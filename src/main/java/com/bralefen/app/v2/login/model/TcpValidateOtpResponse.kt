/*
 * OTP validation reply; errors starts as an empty block, so a reply without it still yields a
 * non-null value.
 */
package com.bralefen.app.v2.login.model

import com.google.gson.annotations.SerializedName

class TcpValidateOtpResponse {
    @SerializedName("errors")
    var errors: TcpCustomerEntryErrors = TcpCustomerEntryErrors()
}
