/*
 * Copies a new OTP value into the field, skipping the write when the field already holds that
 * text.
 */
package `in`.dortarix.trident.ui

internal class OtpFieldUpdater(private val host: OtpFragment) : Function1<String?, Unit> {
    override fun invoke(p1: String?) {
        if (p1 != host.otpField.text.toString()) host.otpField.setText(p1)
    }
}
