/*
 * Returns the host OtpFragment's text box customization, read at call time, as a plain function
 * object.
 */
package `in`.dortarix.trident.ui

import `in`.dortarix.trident.customization.TextBoxCustomization

class TextBoxCustomizationLambda(private val host: OtpFragment) : () -> TextBoxCustomization {
    override fun invoke(): TextBoxCustomization = host.uiCustomization.textBoxCustomization
}
