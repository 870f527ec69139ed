/*
 * Sets up an out-of-band challenge. The activity's shared submit button is relabelled from the
 * current CRes and, when pressed, reports that the user continued.
 */
package `in`.dortarix.trident.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import `in`.dortarix.trident.R
import `in`.dortarix.trident.core.FieldType

/**
 * Out-of-band challenge (approve in the bank's app): the submit button, labelled oobContinueLabel, continues.
 */
class OobFragment : Fragment() {
    private val viewModel: ChallengeViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_oob_challenge, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val submit = (requireActivity() as ChallengeActivity).binding.submitButton
        // Null when the status holds no UpdateCRes, which hands setButtonText a null label.
        val cRes = (viewModel.statusLiveDataPublic.value as? UpdateCRes)?.cRes
        ViewStyles.setButtonText(submit, cRes?.oobContinueLabel, viewModel.uiCustomization.submitButtonCustomization)
        // The answer is empty: this step carries no typed value, only the continue flag.
        submit.setOnClickListener { viewModel.submitChallengeAnswer("", FieldType.OOB, oobContinue = true) }
    }
}
