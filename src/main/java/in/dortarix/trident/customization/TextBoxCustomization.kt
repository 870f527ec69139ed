/*
 * Holds the text box's border, colour, font and input settings as mutable fields with defaults.
 */
package `in`.dortarix.trident.customization

/** Look of the OTP/answer text box. */
class TextBoxCustomization {
    var useBoxedLayout = false
    var borderColor = "#0585DD"
    var borderWidth = 1.0
    var cornerRadius = 4.0
    var focusedColor = "#0585DD"
    var textColor = "#000000"
    var textFontSize = 20
    var hintTextColor = "#8A8A8A"
    var useNumericInputField = true
    var textFontStyle = FontStyle.BOLD
}
