package `in`.dortarix.trident.customization

/** The fonts used for regular, bold and semi-bold text. */
class FontCustomization(
    val regular: IFont = IFont.SystemFont,
    val bold: IFont = IFont.SystemFont,
    val semiBold: IFont = IFont.SystemFont
)
