package `in`.dortarix.trident.ui

/**
 * Reads the text box customization at call time. Returns null when none is set.
 */
class TextBoxCustomizationProvider(private val fragment: AutoReadOtpFragment) : () -> OtpTextBoxCustomization? {
    override fun invoke(): OtpTextBoxCustomization? = fragment.mainViewModel.uiCustomization.textBoxCustomization
}
