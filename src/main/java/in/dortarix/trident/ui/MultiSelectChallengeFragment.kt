/*
 * Builds a multi-select challenge. The handler fills a layout from the current CRes, and the
 * activity's shared submit button sends the tags of the checked boxes.
 */
package `in`.dortarix.trident.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import `in`.dortarix.trident.R
import `in`.dortarix.trident.core.FieldType
import `in`.dortarix.trident.customization.ButtonCustomization
import `in`.dortarix.trident.databinding.ActivityChallengeBinding

/**
 * Multi-select challenge: one check box per challengeSelectInfo entry; submit sends the checked keys,
 * comma-separated.
 */
class MultiSelectChallengeFragment : Fragment() {
    private val viewModel: ChallengeViewModel by activityViewModels()
    /**
     * Submit reads only the boxes held in this list, so a box that is shown but not added here is
     * never sent.
     */
    val checkBoxes = mutableListOf<CheckBox>()
    /**
     * Computed on first read by casting the lambda's result; a result of another type throws
     * ClassCastException.
     */
    val submitButtonCustomization: ButtonCustomization by lazy { SubmitButtonLambda(this).invoke() as ButtonCustomization }
    val binding: ActivityChallengeBinding get() = (requireActivity() as ChallengeActivity).binding

    fun challengeViewModel(): ChallengeViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_multi_select_challenge, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layout = view.findViewById<LinearLayout>(R.id.checkbox_wrapper)
        ChallengeOptionsHandler(this, viewModel.uiCustomization.labelCustomization, layout)
            .invoke((viewModel.statusLiveDataPublic.value as? UpdateCRes)?.cRes)
        binding.submitButton.setOnClickListener {
            // Keeps list order: boxes tagged "a", "b" and "c", with a and c checked, give "a,c";
            // with none checked the result is an empty string.
            val keys = checkBoxes.filter { it.isChecked }.joinToString(",") { it.tag.toString() }
            viewModel.submitChallengeAnswer(keys, FieldType.MULTI_SELECT)
        }
    }
}
