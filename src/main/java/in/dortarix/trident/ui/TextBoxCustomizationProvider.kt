/*
 * Returns the text box customization from the fragment's main view model on each call; it may be
 * null.
 */
package `in`.dortarix.trident.ui

import `in`.dortarix.trident.customization.TextBoxCustomization

class TextBoxCustomizationProvider(private val fragment: AutoReadOtpFragment) : () -> TextBoxCustomization? {
    override fun invoke(): TextBoxCustomization? = fragment.mainViewModel.uiCustomization.textBoxCustomization
}
