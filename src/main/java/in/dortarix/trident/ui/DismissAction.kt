/*
 * Runs the target OTP fragment's slide-out of its views when invoked.
 */
package `in`.dortarix.trident.ui

class DismissAction(private val target: AutoReadOtpFragment) : Function0<Unit> {
    override fun invoke() {
        target.slideOutViews()
    }
}
