/*
 * Holds the cancel sheet's texts, button styles and dim amount as mutable fields with defaults.
 */
package `in`.dortarix.trident.customization

/** Texts and buttons of the "cancel the payment?" sheet. */
class CancelDialogCustomization {
    var headerTextCustomization = TextCustomization(fontSize = 18, fontStyle = FontStyle.BOLD)
    var contentTextCustomization = TextCustomization(color = "#808080")
    var continueButtonCustomization = ButtonCustomization()
    /**
     * Swaps the default button colours: a white background, with text in the blue that
     * ButtonCustomization uses as its default fill.
     */
    var exitButtonCustomization = ButtonCustomization(backgroundColor = "#FFFFFF", textColor = "#0585DD")
    var headerText = "Cancel payment?"
    var contentText = "Are you sure you want to cancel this payment?"
    var exitButtonText = "Yes, cancel"
    var continueButtonText = "No, continue"
    var dimAmount = 0.6f
}
