/*
 * Kotlin extension helpers that apply SDK customization objects to Android views: sizes in SP,
 * colours parsed from strings, fonts from the SDK's font configuration, and corner radii, borders
 * and padding converted from dp to pixels. They also set visibility from a nullable flag,
 * title-case all-caps button labels and render HTML text. Colour parsing throws on any string that
 * Color.parseColor rejects.
 */
package `in`.dortarix.trident.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import `in`.dortarix.trident.core.SdkConfig
import `in`.dortarix.trident.customization.ButtonCustomization
import `in`.dortarix.trident.customization.FontStyle
import `in`.dortarix.trident.customization.IFont
import `in`.dortarix.trident.customization.TextBoxCustomization
import `in`.dortarix.trident.customization.TextCustomization
import java.util.Locale

fun Button.applyButtonStyle(customization: ButtonCustomization) {
    val fontSize = customization.fontSize
    this.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat())
    val textColor = Color.parseColor(customization.textColor)
    this.setTextColor(textColor)
    this.applyFontStyle(customization.fontStyle)
    val backgroundColor = Color.parseColor(customization.backgroundColor)
    this.backgroundTintList = ColorStateList.valueOf(backgroundColor)
    val density = context.resources.displayMetrics.density
    // The drawable is mutated so the new radius does not spread to other views sharing its state,
    // and a background that is not a GradientDrawable is replaced by a plain one. Radius example:
    // 8 dp at density 2.0 gives 16 px.
    var backgroundDrawable = background.mutate() as? GradientDrawable ?: GradientDrawable()
    backgroundDrawable.cornerRadius = (customization.cornerRadius * density).toFloat()
    this.background = backgroundDrawable
}

fun EditText.applyTextBoxStyle(customization: TextBoxCustomization) {
    this.applyFontStyle(customization.textFontStyle)
    val textFontSize = customization.textFontSize
    this.setTextSize(TypedValue.COMPLEX_UNIT_SP, textFontSize.toFloat())
    val textColor = Color.parseColor(customization.textColor)
    this.setTextColor(textColor)
    // textCursorDrawable exists only from API 29, so older devices keep the default cursor colour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        textCursorDrawable?.setTint(Color.parseColor(customization.focusedColor))
    }
    this.setHintTextColor(Color.parseColor(customization.hintTextColor))
    val density = context.resources.displayMetrics.density
    // The background may be null here, which also falls back to a new GradientDrawable.
    var backgroundDrawable = background?.mutate() as? GradientDrawable ?: GradientDrawable()
    backgroundDrawable.cornerRadius = (customization.cornerRadius * density).toFloat()
    this.background = backgroundDrawable

    // The border is drawn only for boxed layouts, on the same drawable that was just given its
    // radius.
    if (customization.useBoxedLayout) {
        applyBorder(customization.borderWidth, customization.borderColor)
    }
}

fun TextView.applyTextStyle(customization: TextCustomization) {
    val fontSize = customization.fontSize
    this.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat())
    this.applyFontStyle(customization.fontStyle)
    val color = Color.parseColor(customization.color)
    this.setTextColor(color)
}

fun TextView.applyFontStyle(fontStyle: FontStyle) {
    val fontCustomization = SdkConfig.instance().fontCustomization
    when (fontStyle) {
        FontStyle.REGULAR -> fontCustomization.regular
        FontStyle.BOLD -> fontCustomization.bold
        FontStyle.SEMI_BOLD -> fontCustomization.semiBold
    }.also {
        when (it) {
            is IFont.TypefaceFont -> {
                this.typeface = it.typeface
            }
            IFont.SystemFont -> {
            }
        }
    }
}

fun ViewGroup.setHorizontalPadding(padding: Int) {
    // Converted from dp and truncated: 15 dp at density 1.5 gives 22 px; top and bottom padding
    // are kept.
    val paddingInPixels = (padding * context.resources.displayMetrics.density).toInt()
    setPadding(paddingInPixels, paddingTop, paddingInPixels, paddingBottom)
}

fun EditText.applyBorder(borderWidth: Double, borderColor: String) {
    val density = context.resources.displayMetrics.density
    val borderDrawable = background as? GradientDrawable ?: GradientDrawable()
    val widthInPixels = borderWidth * density
    borderDrawable.mutate()
    val colorInt = Color.parseColor(borderColor)
    // The width is truncated to whole pixels, so 1.0 at density 1.5 draws a 1 px stroke.
    borderDrawable.setStroke(widthInPixels.toInt(), colorInt)
    background = borderDrawable
}

fun View.setVisibleIf(condition: Boolean?) {
    // Both false and null hide the view with GONE, so it takes no layout space.
    visibility = if (condition == true) View.VISIBLE else View.GONE
}

fun Button.setButtonText(text: String?, customization: ButtonCustomization) {
    text?.let {
        // All-caps labels are turned into title case word by word, keeping "OTP" as is
        val formattedText = if (customization.showCapitalizedText && it.isNotEmpty() && it == it.uppercase()) {
            it.split(" ").joinToString(" ") { word ->
                if (word.equals("OTP", ignoreCase = true)) {
                    "OTP"
                } else {
                    word.lowercase(Locale.getDefault()).replaceFirstChar { firstChar ->
                        if (firstChar.isLowerCase()) firstChar.titlecase(Locale.getDefault()) else firstChar.toString()
                    }
                }
            }
        } else {
            it
        }
        this.text = formattedText
    }
}

fun TextView.setHtmlText(text: String?) {
    text?.let {
        // Only text containing '<' is parsed, so plain text with entities such as "&amp;" is shown
        // literally.
        val spanned = if (it.contains("<")) {
            // Parse errors fall back to showing the raw string; null input leaves the current text
            // unchanged.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(it)
                }
            } catch (e: Exception) {
                it
            }
        } else {
            it
        }
        this.text = spanned
    }
}
