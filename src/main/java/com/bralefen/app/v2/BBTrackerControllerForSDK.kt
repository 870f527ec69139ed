/*
 * Forwards tracking events for the login and OTP screens, basket checkout and in-app notifications
 * to BBTrackerControllerForClient. The object holds no state of its own. Each screen-view method
 * builds a ScreenContext with the same string for both arguments and sends a fixed event name. The
 * two failure methods first turn the status code of an APIResponseData into a reason text.
 */
package com.bralefen.app.v2

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext
import com.torsalix.bb2coreModule.bbd.helper.BBTrackerControllerForClient
import com.moengage.inapp.model.ClickData
import com.moengage.inapp.model.InAppData
import com.bralefen.app.v2.data.remote.APIResponseData

object BBTrackerControllerForSDK {

    fun sendMobileOTPVerificationScreenViewEvent() {
        BBTrackerControllerForClient.trackScreenViewEvent(
            ScreenContext.getScreenContext(
                "Mobile_OTP_verification",
                "Mobile_OTP_verification"
            ),
            "Mobile_OTP_Verification_Shown", null
        )
    }

    /**
     * Same pattern as the OTP screen event, with the "ulogin" context and its own event name.
     */
    fun senduLoginScreenViewEvent() {
        BBTrackerControllerForClient.trackScreenViewEvent(
            ScreenContext.getScreenContext(
                "ulogin",
                "ulogin"
            ),
            "uLogin_Shown", null
        )
    }

    fun logBasketChecOutClicked(
        itemList: List<String>,
        totalCount: Int,
        totalPriceOfBasket: Double
    ) {
        // The arguments are passed through unchanged, so totalCount is not worked out from
        // itemList here.
        BBTrackerControllerForClient.logBasketCheckOutClickedEvent(
            itemList,
            totalCount,
            totalPriceOfBasket
        )
    }

    fun logInAppNotificationClick(clickData: ClickData) {
        BBTrackerControllerForClient.logInAppNotificationClick(clickData)
    }

    fun logInAppNotificationVisibility(inAppData: InAppData, isShowing: Boolean) {
        BBTrackerControllerForClient.logInAppNotificationVisibility(inAppData, isShowing)
    }

    fun logResendOTPEvent() {
        BBTrackerControllerForClient.logResendOTPevent()
    }

    // Status 403 is reported as a timeout, 100 as missing connectivity
    fun logResendOTPFailedEvent(error: APIResponseData<*>) {
        when (error.statusCode) {
            403 -> {
                BBTrackerControllerForClient.logResendOtpFailedEvent("Timeout")
            }
            100 -> {
                BBTrackerControllerForClient.logResendOtpFailedEvent("No internet connection")
            }
            else -> {
                // Any other status, for example 500, reports the raw error.message as the reason.
                BBTrackerControllerForClient.logResendOtpFailedEvent(error.message)
            }
        }
    }

    /**
     * Maps status codes to reasons the same way as logResendOTPFailedEvent and passes
     * isVeriFyingPhone with every reason. For example, status 403 with isVeriFyingPhone true
     * reports (true, "Timeout").
     */
    fun logLoginSignUpFailedEvent(isVeriFyingPhone: Boolean, error: APIResponseData<*>) {
        when (error.statusCode) {
            403 -> {
                BBTrackerControllerForClient.logLoginSignUpFailedEvent(isVeriFyingPhone, "Timeout")
            }
            100 -> {
                BBTrackerControllerForClient.logLoginSignUpFailedEvent(isVeriFyingPhone,  "No internet connection")
            }
            else -> {
                BBTrackerControllerForClient.logLoginSignUpFailedEvent(isVeriFyingPhone,  error.message)
            }
        }
    }

    /**
     * mid and isSignUp are forwarded as given, with no mapping.
     */
    fun logLoginOrSignUPSuccessEvent(mid: String, isSignUp: Boolean) {
        BBTrackerControllerForClient.logLoginSignUpSuccessEvents(mid, isSignUp)
    }
}
