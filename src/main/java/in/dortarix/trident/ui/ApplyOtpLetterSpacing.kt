/*
 * Widens the OTP field's letter spacing to 0.4 em; resetOtpLetterSpacing sets it back to zero.
 */
package `in`.dortarix.trident.ui

fun OtpFragment.applyOtpLetterSpacing() {
    otpField.letterSpacing = 0.4f
}
