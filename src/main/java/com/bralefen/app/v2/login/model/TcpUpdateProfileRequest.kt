/*
 * Profile update request body. Gson by default omits null fields, so only the fields that have
 * been set are sent, while salutation always goes out and defaults to Mr.
 */
package com.bralefen.app.v2.login.model

import com.google.gson.annotations.SerializedName

class TcpUpdateProfileRequest {
    @SerializedName("customer_id")
    var cID: String? = null

    @SerializedName("first_name")
    var firstName: String? = null

    @SerializedName("last_name")
    var lastName: String? = null

    @SerializedName("mobile_no")
    var mobile: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("email_otp")
    var emailOtp: String? = null

    @SerializedName("new_email")
    var newEmail: String? = null

    @SerializedName("new_email_otp")
    var newEmailOtp: String? = null

    @SerializedName("referral_code")
    var referralCode: String? = null

    @SerializedName("salutation")
    var salutation: String = "Mr"

    @SerializedName("referrer")
    var referrer: String? = null

    @Transient
    var updateMode: String = ""
}
