/*
 * Builds one styled check box per select option of a challenge response, adds it to the layout and
 * to the fragment's check box list, then sets the submit button label.
 */
package `in`.dortarix.trident.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import `in`.dortarix.trident.core.ChallengeResponseParameters
import `in`.dortarix.trident.customization.LabelCustomization

internal class ChallengeOptionsHandler(
    private val owner: MultiSelectChallengeFragment,
    private val customization: LabelCustomization,
    private val layout: LinearLayout,
) : (ChallengeResponseParameters?) -> Unit {
    override fun invoke(it: ChallengeResponseParameters?) {
        it?.challengeSelectInfo?.forEach { option ->
            val checkBox = CheckBox(owner.requireContext())
            checkBox.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            checkBox.text = option.second
            // The option's first value is kept as the tag so a checked box can be mapped back to
            // its option, while the second value is the visible label.
            checkBox.tag = option.first
            checkBox.applyFontStyle(customization.challengeContent.fontStyle)
            checkBox.textSize = customization.challengeContent.fontSize.toFloat()
            val textColor = Color.parseColor(customization.challengeContent.color)
            checkBox.setTextColor(textColor)
            val tintColor = Color.parseColor(owner.challengeViewModel().uiCustomization.submitButtonCustomization.backgroundColor)
            // Checked boxes use the submit button colour and all others use the text colour; the
            // empty state set matches any state, so it must stay last.
            checkBox.buttonTintList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                intArrayOf(tintColor, textColor)
            )
            layout.addView(checkBox)
            owner.checkBoxes += checkBox
        }
        owner.binding.apply {
            submitButton.setButtonText(it?.submitAuthenticationLabel, owner.submitButtonCustomization)
        }
    }
}
