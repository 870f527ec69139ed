/*
 * Fills a RadioGroup with one option per entry of the challenge's select info and then sets the
 * submit button label. Each option is styled from the label customization, with its check mark
 * tinted in the submit button's background color. A null argument adds no options but still
 * updates the button text.
 */
package `in`.dortarix.trident.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import `in`.dortarix.trident.core.ChallengeResponseParameters
import `in`.dortarix.trident.customization.LabelCustomization

class RadioOptionsLambda(
    private val fragment: ChallengeFragment,
    private val customization: LabelCustomization,
    private val group: RadioGroup
) : (ChallengeResponseParameters?) -> Unit {
    override fun invoke(params: ChallengeResponseParameters?) {
        // Nothing is added when params or its select info is null; each pair's second value
        // becomes the visible text and its first the tag.
        params?.challengeSelectInfo?.forEach { selectInfo ->
            RadioButton(fragment.requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                ViewStyles.applyFontStyle(this, customization.challengeContent.fontStyle)
                text = selectInfo.second
                tag = selectInfo.first
                setTextSize(customization.challengeContent.fontSize.toFloat())
                // parseColor throws IllegalArgumentException on a malformed color string, so a bad
                // customization value fails here.
                val colorOptionText = Color.parseColor(customization.challengeContent.color)
                val colorRadioButton =
                    Color.parseColor(fragment.mainViewModel.uiCustomization.submitButtonCustomization.backgroundColor)
                // State lists are matched in order: a checked button takes the submit button
                // color, and the empty set catches every other state with the option text color.
                val colorStates = arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                )
                val colors = intArrayOf(
                    colorRadioButton,
                    colorOptionText
                )
                buttonTintList = ColorStateList(colorStates, colors)
                setTextColor(colorOptionText)
            }.also {
                // Views are appended after any already in the group; the group is not cleared
                // first.
                group.addView(it)
            }
        }
        // Passes a possibly null label to setButtonText together with the current submit button
        // customization.
        val buttonControl = fragment.submitButtonCustomization.value
        ViewStyles.setButtonText(
            fragment.binding.submitButton,
            params?.submitAuthenticationLabel,
            buttonControl
        )
    }
}
