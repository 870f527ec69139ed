/*
 * Updates the auto-read OTP screen's resend area. With a resend label, the resend layout is shown
 * with a try-resend hint. Without one, the layout is hidden, the timer flag is cleared and a
 * try-later hint is used.
 */
package `in`.dortarix.trident.ui

import android.view.View
import `in`.dortarix.trident.R
import `in`.dortarix.trident.core.ChallengeResponseParameters

internal class SubTextUpdater(private val host: AutoReadOtpFragment) :
    Function1<ChallengeResponseParameters?, Unit> {
    override fun invoke(p1: ChallengeResponseParameters?) {
        val resend = p1?.resendInformationLabel
        if (resend != null) {
            host.binding.resendLayout.visibility = View.VISIBLE
            host.tryResendText = host.getString(R.string.subtext_try_resend)
        } else {
            // `INVISIBLE` rather than `GONE` keeps the layout's space, so neighbouring views do
            // not shift.
            host.binding.resendLayout.visibility = View.INVISIBLE
            host.otpViewModel.timerRunning = false
            host.tryResendText = host.getString(R.string.subtext_try_later)
        }
        // The hint is always stored, but it is written to the sub text only while that view is
        // visible.
        if (host.binding.subText.visibility == View.VISIBLE) {
            host.binding.subText.text = host.tryResendText
        }
    }
}
