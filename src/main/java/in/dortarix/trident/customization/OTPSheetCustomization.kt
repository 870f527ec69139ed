/*
 * Groups the OTP sheet's text styles, its submit button style and its dim amount, each a mutable
 * field with a default.
 */
package `in`.dortarix.trident.customization

/** Texts, submit button and dim amount of the OTP bottom sheet. */
class OTPSheetCustomization {
    var headerText = TextCustomization(fontSize = 18, fontStyle = FontStyle.BOLD)
    var subText = TextCustomization(color = "#808080")
    var otpText = TextCustomization(fontSize = 20, fontStyle = FontStyle.BOLD)
    /**
     * The hint shares the OTP text's 20 sp size but is grey and regular weight.
     */
    var otpHint = TextCustomization(color = "#8A8A8A", fontSize = 20)
    var resendInactiveText = TextCustomization(color = "#8A8A8A")
    /**
     * The active and inactive resend texts differ in colour and weight: blue semi-bold versus grey
     * regular.
     */
    var resendActiveText = TextCustomization(color = "#0585DD", fontStyle = FontStyle.SEMI_BOLD)
    var resendTimerText = TextCustomization(color = "#8A8A8A")
    var stopSubmitText = TextCustomization(color = "#0585DD", fontStyle = FontStyle.SEMI_BOLD)
    var snackBarText = TextCustomization(color = "#FFFFFF")
    var submitButton = ButtonCustomization()
    var dimAmount = 0.6f
}
