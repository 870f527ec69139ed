/*
 * Function object that makes the auto-read OTP fragment slide its views out.
 */
package `in`.dortarix.trident.ui

class ResetFragmentAction(private val fragment: AutoReadOtpFragment) : () -> Unit {
    override fun invoke() {
        fragment.slideOutViews()
    }
}
