package `in`.dortarix.trident.customization

/** Look of a button. */
data class ButtonCustomization(
    var backgroundColor: String = "#0585DD",
    var cornerRadius: Double = 4.0,
    var textColor: String = "#FFFFFF",
    var fontStyle: FontStyle = FontStyle.SEMI_BOLD,
    var fontSize: Int = 16,
    var showCapitalizedText: Boolean = false,
    var marginTop: Int = 16
)
