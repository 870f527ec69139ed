/*
 * Gson maps a device-registration reply onto these classes: status and message sit at the top, a
 * nested Response holds the visitor ID, and its Settings holds the member-referral flag. Because
 * each field has a default, keys missing from the JSON leave fields null or false.
 */
package com.torsalix.bb2coreModule.bbd.model

import com.google.gson.annotations.SerializedName

class AppRegisterDeviceResponse {

    @SerializedName("status")
    var status: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("response")
    var response: Response? = null

    class Settings {
        @SerializedName("enable_member_referral")
        val isReferAndEarnEnabled: Boolean = false

        override fun toString(): String {
            return "Settings(isReferAndEarnEnabled=$isReferAndEarnEnabled)"
        }

    }

    class Response {

        @SerializedName("visitor_id")
        var visitorId: String? = null

        @SerializedName("settings")
        val settings: Settings? = null

        override fun toString(): String {
            return "Response(visitorId=$visitorId, settings=$settings)"
        }

    }

    override fun toString(): String {
        return "AppRegisterDeviceResponse(status=$status, message=$message, response=$response)"
    }
}
