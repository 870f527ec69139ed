/*
 * Reacts to a newly captured OTP value. It shows the value in the field and logs that the field
 * was filled by SMS. It then either schedules an auto-submit or marks auto-submit as stopped.
 */
package `in`.dortarix.trident.ui

import `in`.dortarix.trident.core.SdkConfig

import org.json.JSONObject

class OtpTextChangedHandler(private val owner: OtpFragment) : Function1<String, Unit> {
    override fun invoke(value: String) {
        try {
            // Empty values are ignored, and any exception in the block below is swallowed.
            if (value.isNotEmpty()) {
                // Recognize the OTP
                owner.otpViewModel.mutableResult.value = value


                // Update the UI with the recognized OTP
                owner.otpField.setText(value)
                // Moves the cursor to the end of the inserted text.
                owner.otpField.setSelection(owner.otpField.text.length)
                owner.mainViewModel.analyticsTracker.logAction(
                    "system",
                    "info",
                    "otp_field",
                    JSONObject().apply {
                        put("sms_populated", "true")
                    }
                )
                // Both pending submit tasks are cancelled first, so a new value restarts the timer
                // instead of stacking a second submit.
                owner.handler.removeCallbacks(owner.submitRunnable)
                owner.handler.removeCallbacks(owner.autoSubmitRunnable)
                // A null error flag counts as no error.
                if (owner.otpViewModel.mutableError.value != true) {
                    // Start timer to auto-submit after the configured delay
                    if (SdkConfig.config.enableAutoSubmit) {
                        val timeInterval = SdkConfig.config.autoSubmitTimeInSeconds
                        // Seconds are converted to milliseconds as a Long. For example, 5 seconds
                        // gives a 5000 ms delay.
                        owner.handler.postDelayed(owner.autoSubmitRunnable, timeInterval * 1000L)
                        // The fragment's own state and the view model's UI state are set together,
                        // so observers see the same state.
                        owner.otpFlowState = OtpFlowState.POPULATING
                        owner.otpViewModel.mutableUiState.value = OtpFlowState.POPULATING
                    } else {
                        owner.otpFlowState = OtpFlowState.STOP_AUTO_SUBMIT
                        owner.otpViewModel.mutableUiState.value = OtpFlowState.STOP_AUTO_SUBMIT
                    }
                } else {
                    owner.otpFlowState = OtpFlowState.STOP_AUTO_SUBMIT
                    // On error, auto-submit stays off, although the value is still shown in the
                    // field.
                    owner.stopAutoSubmit()
                }
            }
        } catch (e: Exception) {
        }
    }
}
