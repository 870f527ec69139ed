package `in`.dortarix.trident.ui

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import `in`.dortarix.trident.R
import `in`.dortarix.trident.core.FieldType
import org.json.JSONObject

/**
 * Text (OTP) challenge: the OTP field, the resend link and the screen's submit button (its id comes in the
 * arguments under "sb").
 */
class OtpFragment : Fragment() {
    val mainViewModel: ChallengeViewModel by activityViewModels()
    lateinit var otpField: EditText
    val screenName = "OtpFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_text_challenge, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        otpField = view.findViewById(R.id.otp_field)
        val textBox = mainViewModel.uiCustomization.textBoxCustomization
        ViewStyles.applyTextBoxStyle(otpField, textBox)
        if (textBox.useNumericInputField) otpField.inputType = InputType.TYPE_CLASS_NUMBER
        val cRes = (mainViewModel.statusLiveDataPublic.value as? UpdateCRes)?.cRes
        val resend = view.findViewById<TextView>(R.id.resend_button)
        ViewStyles.setVisibleIf(resend, cRes?.resendInformationLabel != null)
        resend.text = cRes?.resendInformationLabel
        resend.setOnClickListener {
            log("RESEND")
            otpField.setText("")
            mainViewModel.resendChallenge()
        }
        val submit = requireActivity().findViewById<Button>(requireArguments().getInt("sb"))
        ViewStyles.setButtonText(submit, cRes?.submitAuthenticationLabel, mainViewModel.uiCustomization.submitButtonCustomization)
        submit.setOnClickListener {
            log("SUBMIT")
            mainViewModel.submitChallengeAnswer(otpField.text.toString(), FieldType.TEXT)
        }
    }

    private fun log(button: String) {
        mainViewModel.analyticsTracker.logAction(
            "user", "info", "button_clicked",
            JSONObject().put("button_name", button).put("screen_name", screenName)
        )
    }
}
