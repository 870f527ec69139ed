/*
 * Forwards animation start and end to the given callbacks and, after the end, shifts three texts
 * down if the OTP state is POPULATING.
 */
package `in`.dortarix.trident.ui

import android.view.animation.Animation

internal class OtpFieldAnimationListener(
    private val owner: AutoReadOtpFragment,
    private val onStart: () -> Unit,
    private val onEnd: () -> Unit,
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        onStart.invoke()
    }

    override fun onAnimationEnd(animation: Animation?) {
        onEnd.invoke()

        if (owner.otpState == OtpFlowState.POPULATING) {
            owner.binding.apply {
                // y is in pixels and the shift adds up, so each qualifying end moves them another
                // 100 px.
                headerText.y += 100
                subText.y += 100
                resendText.y += 100
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
