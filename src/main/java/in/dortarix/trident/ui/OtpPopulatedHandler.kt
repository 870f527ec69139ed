/*
 * Takes an OTP read from SMS, fills the field and the view model result, logs it, sets the
 * fragment's flags, then schedules or cancels the auto-submit runnable; empty strings are ignored.
 */
package `in`.dortarix.trident.ui

import `in`.dortarix.trident.core.SdkConfig
import org.json.JSONObject

internal class OtpPopulatedHandler(private val host: OtpFragment) : (String) -> Unit {
    override fun invoke(otp: String) {
        try {
            if (otp.isNotEmpty()) {
                host.otpField.setText(otp)
                host.otpViewModel.mutableResult.value = otp
                host.sessionData().analyticsTracker().logAction(
                    "system", "info", "otp_field", JSONObject().put("sms_populated", "true")
                )
                host.otpPopulated = true
                host.otpFieldReady = true
                host.otpViewModel.isManualEntry = true

                if (SdkConfig.autoSubmitConfig.enableAutoSubmit) {
                    host.transitionTo(OtpFlowState.POPULATING)
                    // Removing first leaves at most one pending submit; for example, 5 seconds
                    // posts it 5000 ms later.
                    host.handler.removeCallbacks(host.autoSubmitRunnable)
                    host.handler.postDelayed(host.autoSubmitRunnable, SdkConfig.autoSubmitConfig.autoSubmitTimeInSeconds * 1000L)
                } else {
                    host.transitionTo(OtpFlowState.STOP_AUTO_SUBMIT)
                    // With auto-submit off, any submit that is already scheduled is cancelled.
                    host.handler.removeCallbacks(host.autoSubmitRunnable)
                }
            }
        } catch (e: Exception) {
        }
    }
}
