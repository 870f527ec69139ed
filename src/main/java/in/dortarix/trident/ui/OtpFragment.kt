/*
 * Runs the text (OTP) challenge. It styles the OTP field, shows a resend button only when the CRes
 * has a resend label, and wires the activity's submit button to send the field's text. A
 * main-thread handler drives auto-read: startAutoRead asks for SMS consent and schedules a timeout
 * that switches to manual entry, and stopAutoSubmit cancels both pending posts. Every state change
 * goes through transitionTo, which keeps the fragment's copy and the shared OtpViewModel state
 * equal.
 */
package `in`.dortarix.trident.ui

import android.Manifest
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import `in`.dortarix.trident.core.SdkConfig
import org.json.JSONObject

/**
 * Text (OTP) challenge: the OTP field, the resend link and the screen's submit button (its id comes in the
 * arguments under "sb").
 */
class OtpFragment : Fragment() {
    val mainViewModel: ChallengeViewModel by activityViewModels()
    lateinit var otpField: EditText
    lateinit var submitButton: Button
    lateinit var resendButton: Button
    val screenName = "OtpFragment"
    val otpViewModel: OtpViewModel by activityViewModels()

    // The OTP's auto-read and auto-submit: the state, the pending submit and its timeout.
    var otpFlowState: OtpFlowState? = null
    var otpPopulated = false
    var otpFieldReady = false
    var permissionRationaleShown = false
    var processingDialog: Dialog? = null
    val handler = Handler(Looper.getMainLooper())
    val autoSubmitRunnable = Runnable { submitOtp() }
    /**
     * This is the same Runnable object as autoSubmitRunnable, so removing either one removes the
     * other's pending post.
     */
    val submitRunnable = autoSubmitRunnable
    // Auto-read gave no OTP in time: the user enters it.
    val timeoutRunnable = Runnable { transitionTo(OtpFlowState.ENTER_OTP_MANUAL) }

    fun transitionTo(state: OtpFlowState) {
        otpFlowState = state
        // MutableLiveData.value must be set on the main thread; the handler's posts run on the
        // main looper, so the timeout can call this.
        otpViewModel.mutableUiState.value = state
    }

    fun stopAutoSubmit() {
        handler.removeCallbacks(autoSubmitRunnable)
        handler.removeCallbacks(timeoutRunnable)
        transitionTo(OtpFlowState.STOP_AUTO_SUBMIT)
    }

    /** Reads the OTP from the SMS (the user's consent) and gives up after the configured time. */
    fun startAutoRead() {
        // smsServices is lateinit in SdkConfig, so this throws if it was never assigned.
        SdkConfig.smsServices.createSMSConsent()
        // The delay is seconds times 1000 as a Long: 30 seconds gives 30000 ms.
        handler.postDelayed(timeoutRunnable, SdkConfig.autoReadConfig.autoReadTimeInSeconds * 1000L)
    }

    private fun submitOtp() {
        transitionTo(OtpFlowState.SUBMITTING)
        log("SUBMIT")
        mainViewModel.submitChallengeAnswer(otpField.text.toString(), FieldType.TEXT)
    }

    companion object {
        val PERMISSIONS = arrayOf(Manifest.permission.RECEIVE_SMS)
    }
    val uiCustomization get() = mainViewModel.uiCustomization

    /** The SDK's settings for this session (its OTP config). */
    fun sessionData() = SdkConfig

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_text_challenge, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        otpField = view.findViewById(R.id.otp_field)
        val textBox = mainViewModel.uiCustomization.textBoxCustomization
        ViewStyles.applyTextBoxStyle(otpField, textBox)
        // This only switches the field to numbers; otherwise the layout's input type stays.
        if (textBox.useNumericInputField) otpField.inputType = InputType.TYPE_CLASS_NUMBER
        val cRes = (mainViewModel.statusLiveDataPublic.value as? UpdateCRes)?.cRes
        val resend = view.findViewById<Button>(R.id.resend_button)
        resendButton = resend
        // Hidden when the CRes has no resend label or the status holds no CRes.
        ViewStyles.setVisibleIf(resend, cRes?.resendInformationLabel != null)
        resend.text = cRes?.resendInformationLabel
        resend.setOnClickListener {
            log("RESEND")
            otpField.setText("")
            mainViewModel.resendChallenge()
        }
        // The button's id comes from the arguments; requireArguments throws when the fragment was
        // created without any.
        val submit = requireActivity().findViewById<Button>(requireArguments().getInt("sb"))
        submitButton = submit
        ViewStyles.setButtonText(submit, cRes?.submitAuthenticationLabel, mainViewModel.uiCustomization.submitButtonCustomization)
        submit.setOnClickListener {
            log("SUBMIT")
            mainViewModel.submitChallengeAnswer(otpField.text.toString(), FieldType.TEXT)
        }
    }

    override fun onDestroyView() {
        // Stops the timeout from switching state after the view is gone.
        handler.removeCallbacks(timeoutRunnable)
        super.onDestroyView()
    }

    private fun log(button: String) {
        // Logged as a user action, with the button name and this screen's name.
        mainViewModel.analyticsTracker.logAction(
            "user", "info", "button_clicked",
            JSONObject().put("button_name", button).put("screen_name", screenName)
        )
    }
}
