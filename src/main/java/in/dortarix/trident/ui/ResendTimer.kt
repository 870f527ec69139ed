/*
 * Counts down one second at a time and posts zero-padded mm:ss text into the OTP view model's
 * input LiveData while ticking. When it finishes, it switches the flow to manual entry.
 */
package `in`.dortarix.trident.ui

import android.content.Context
import android.os.CountDownTimer
import `in`.dortarix.trident.R

class ResendTimer(private val viewModel: OtpViewModel, private val context: Context, private var resendTemplate: String, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        // Does nothing on finish while an OTP is being submitted.
        if(viewModel.uiState.value == OtpFlowState.SUBMITTING) return
        viewModel.isManualEntry = true
        if (viewModel.otpRequest != null) viewModel.mutableMessage.postValue(true)
    }

    override fun onTick(millisUntilFinished: Long) {
        // Whole seconds are split into zero-padded parts; for example, 125000 ms gives 125 s, "02"
        // and "05".
        val secondsRemaining = millisUntilFinished / 1000
        val minutes = secondsRemaining / 60

        val minutesStr = if (minutes < 10) "0$minutes" else "$minutes"
        val seconds = secondsRemaining % 60
        val secondsStr = if (seconds < 10) "0$seconds" else "$seconds"

        viewModel.otpRequest?.let {
            if (viewModel.mutableError.value != true) {
                val timerText = context.getString(R.string.resend_timer, minutesStr, secondsStr)
                viewModel.mutableInput.postValue(String.format(timerText))
                // Keep the unformatted template for later ticks
                resendTemplate = context.getString(R.string.resend_timer)
                return
            }
        }
        // With the error flag set, the stored template is formatted instead.
        if (viewModel.mutableError.value == true) {
             viewModel.mutableInput.postValue(String.format(resendTemplate, minutesStr, secondsStr))
        }
    }
}
