package `in`.dortarix.trident.ui

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import `in`.dortarix.trident.customization.ButtonCustomization
import `in`.dortarix.trident.customization.FontStyle
import `in`.dortarix.trident.customization.TextBoxCustomization
import `in`.dortarix.trident.customization.TextCustomization

/**
 * The styling helpers of ViewStyles.kt as the screens call them: ViewStyles.x(view, ...).
 */
object ViewStyles {
    fun setHtmlText(view: TextView, text: String?) = view.setHtmlText(text)

    fun setVisibleIf(view: View, condition: Boolean?) = view.setVisibleIf(condition)

    fun applyButtonStyle(button: Button, customization: ButtonCustomization) = button.applyButtonStyle(customization)

    fun setButtonText(button: Button, text: String?, customization: ButtonCustomization) =
        button.setButtonText(text, customization)

    fun applyFontStyle(view: TextView, fontStyle: FontStyle) = view.applyFontStyle(fontStyle)

    fun applyTextStyle(view: TextView, customization: TextCustomization) = view.applyTextStyle(customization)

    fun applyTextBoxStyle(view: EditText, customization: TextBoxCustomization) = view.applyTextBoxStyle(customization)
}
