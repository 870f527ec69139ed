/*
 * Builds a single-select challenge. When its view is created, it fills a radio group from the
 * current CRes and wires the activity's shared submit button to send the checked option's tag as
 * the answer.
 */
package `in`.dortarix.trident.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import `in`.dortarix.trident.R
import `in`.dortarix.trident.core.FieldType
import `in`.dortarix.trident.databinding.ActivityChallengeBinding

/**
 * Single-select challenge: one radio button per challengeSelectInfo entry; submit sends the chosen key.
 */
class ChallengeFragment : Fragment() {
    val mainViewModel: ChallengeViewModel by activityViewModels()
    /**
     * Kotlin's lazy runs the lambda on the first read of value and caches the result.
     */
    val submitButtonCustomization = lazy(SubmitButtonCustomizationLambda(this))
    /**
     * Read anew on each access; it throws if the fragment is detached or if the host is not
     * ChallengeActivity.
     */
    val binding: ActivityChallengeBinding get() = (requireActivity() as ChallengeActivity).binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_single_select_challenge, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val group = view.findViewById<RadioGroup>(R.id.single_selection)
        RadioOptionsLambda(this, mainViewModel.uiCustomization.labelCustomization, group)
            .invoke((mainViewModel.statusLiveDataPublic.value as? UpdateCRes)?.cRes)
        binding.submitButton.setOnClickListener {
            // With nothing checked, checkedRadioButtonId is -1 and the lookup gives null, so an
            // empty string is submitted.
            val checked = group.findViewById<RadioButton>(group.checkedRadioButtonId)
            mainViewModel.submitChallengeAnswer(checked?.tag?.toString() ?: "", FieldType.SINGLE_SELECT)
        }
    }
}
