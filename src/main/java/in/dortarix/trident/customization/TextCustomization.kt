package `in`.dortarix.trident.customization

/** Colour, size (sp) and style of one kind of text. */
data class TextCustomization(
    var color: String = "#000000",
    var fontSize: Int = 14,
    var fontStyle: FontStyle = FontStyle.REGULAR
)
