/*
 * Puts the auto-read OTP fragment into its submitting state. It hides the processing, resend and
 * sub-text views and shows the OTP field, the stop-auto-submit control and a spinning micro
 * loader. The header and stop control are animated in. The header gets the submitting text and the
 * field gets the OTP view model's result.
 */
package `in`.dortarix.trident.ui

import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import `in`.dortarix.trident.R

class ShowSubmittingState(private val owner: AutoReadOtpFragment) : () -> Unit {
    override fun invoke() {
        owner.binding.processingLayout.visibility = View.INVISIBLE
        owner.binding.otpField.visibility = View.VISIBLE
        owner.binding.resendLayout.visibility = View.GONE
        owner.binding.stopAutoSubmit.visibility = View.VISIBLE
        owner.binding.subText.visibility = View.GONE
        owner.binding.microLoader.visibility = View.VISIBLE

        // Start spinning animation
        try {
            // If the rotation fails to load, the micro loader stays visible but does not spin.
            val rotate = AnimationUtils.loadAnimation(owner.requireContext(), R.anim.rotate_icon)
            rotate.interpolator = LinearInterpolator()
            owner.binding.microLoader.startAnimation(rotate)
        } catch (e: Exception) { }

        val toAnimate = arrayOf<View>(owner.binding.headerText, owner.binding.stopAutoSubmit)
        // With a non-null otpState, the header is moved 200 pixels down and the stop control 100
        // pixels down before they are animated.
        if (owner.otpState != null) {
            owner.binding.headerText.y += 200f
            owner.binding.stopAutoSubmit.y += 100f
        }

        owner.animateViewsIn(toAnimate, 300)

        // The list is emptied and refilled so it holds only the four submitting views.
        // ShowProcessingState hides exactly this list later.
        owner.animatedViews.clear()
        owner.binding.headerText.text = owner.submittingText
        owner.binding.otpField.setText(owner.otpViewModel.result.value)

        // Views animated in the submitting state
        arrayOf<View>(
            owner.binding.headerText,
            owner.binding.microLoader,
            owner.binding.otpField,
            owner.binding.stopAutoSubmit
        ).forEach { view ->
            owner.animatedViews.add(view)
        }
    }
}
