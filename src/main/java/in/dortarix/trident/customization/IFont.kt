package `in`.dortarix.trident.customization

import android.graphics.Typeface

/** A font for the SDK's screens: the system font or a typeface the host loaded. */
sealed class IFont {
    object SystemFont : IFont()

    class TypefaceFont(val typeface: Typeface) : IFont()
}
