/*
 * Gson-mapped OTP validation data. LoginRepository.validateOtp sends one of these and gets the
 * same type back, so JSON keys come from @SerializedName and any key missing from a reply keeps
 * the default below.
 */
package com.bralefen.app.v2.login.model

import com.google.gson.annotations.SerializedName

class ValidateOTP {


    @SerializedName("is_active")
    var isActive = false
    @SerializedName("isValidate")
    var mIsValid = false
    @SerializedName("mobile")
    var mobile: String? = null
    @SerializedName("id")
    var customerID = ""
    @SerializedName("otp")
    var mOtp = ""
    @SerializedName("token")
    var token: String = ""

    @SerializedName("first_name")
    var fname: String = ""
    @SerializedName("email")
    var email: String = ""
    @SerializedName("last_name")
    var lname: String = ""

    @SerializedName("refId")
    var refId: String = ""

    @SerializedName("referrer")
    var referrer: String = ""

    @SerializedName("bb_token")
    var bbToken = ""

    /**
     * Unlike the other flags this starts true, so a reply without is_editable leaves the profile
     * editable.
     */
    @SerializedName("is_editable")
    var editable: Boolean = true

    @SerializedName("m_id")
    var mid: String = ""

}
