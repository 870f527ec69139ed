/*
 * Holds the challenge toolbar's colours, texts, icon and font settings as mutable fields.
 */
package `in`.dortarix.trident.customization

/** Toolbar of the challenge screen. */
class ToolbarCustomization {
    /**
     * The only nullable field here; it starts as null.
     */
    var statusBarColor: String? = null
    var backgroundColor = "#FFFFFF"
    var headerText = "Secure Checkout"
    var textColor = "#000000"
    var buttonText = "Cancel"
    var iconBackgroundColor = "#FFFFFF"
    var useCloseIcon = true
    var textFontSize = 18
    var textFontStyle = FontStyle.SEMI_BOLD
}
