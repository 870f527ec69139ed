/*
 * Sets the OTP field's letter spacing back to zero, undoing applyOtpLetterSpacing.
 */
package `in`.dortarix.trident.ui

fun OtpFragment.resetOtpLetterSpacing() {
    otpField.letterSpacing = 0f
}
