/*
 * Shows a bottom sheet where an OTP is either read automatically or typed in, and keeps its views
 * in step with two activity-scoped view models. onCreateView builds the binding, applies styles
 * and wires listeners and observers. Typing writes into OtpViewModel input and UI state, and the
 * uiState, input, message and challenge-status observers redraw the sheet from those values. Flags
 * on the view model (isSubmitted, isManualEntry, isLogged, isApiCompleted) decide which branch
 * each observer takes. onViewCreated expands the sheet and handles keyboard insets and drag
 * animations, and onDismiss resets the shared state.
 */
package `in`.dortarix.trident.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import `in`.dortarix.trident.R
import `in`.dortarix.trident.analytics.AnalyticsTracker
import `in`.dortarix.trident.core.JsonUtils
import `in`.dortarix.trident.customization.OTPSheetCustomization
import `in`.dortarix.trident.customization.TextBoxCustomization
import `in`.dortarix.trident.databinding.FragmentAutoReadOtpBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Lives inside a bottom sheet dialog, so its layout's parent is the sheet container that
 * BottomSheetBehavior controls in onViewCreated.
 */
class AutoReadOtpFragment : BottomSheetDialogFragment() {

    /**
     * Strings below are read from resources in onCreateView, after the click listeners are set but
     * before the observers are registered, so observers never read them uninitialized.
     */
    internal lateinit var submittingText: String
    internal lateinit var submitText: String
    internal lateinit var enterManuallyText: String
    internal lateinit var couldNotFetchText: String
    internal lateinit var processingText: String
    internal lateinit var otpSentText: String
    internal lateinit var tryResendText: String
    private lateinit var resendOTPText: String
    private lateinit var tapToEnterOtp: String

    /**
     * Holds the latest value seen by the uiState observer; the focus listener reads it to avoid
     * logging and re-setting ENTER_OTP_MANUAL twice, and onDismiss clears it.
     */
    internal var otpState: OtpFlowState? = null
    private lateinit var underlineStroke: LinearLayout
    /**
     * Both view models are scoped to the activity, so flags such as isSubmitted and isManualEntry
     * outlive this sheet and are seen by a later sheet.
     */
    internal val mainViewModel: ChallengeViewModel by activityViewModels()
    internal val otpViewModel: OtpViewModel by activityViewModels()

    /**
     * Built with default arguments on first use, and read for dim amount, texts and button style.
     */
    internal val sheetCustomization:  OTPSheetCustomization by lazy {
        OTPSheetCustomization()
    }
    private val textBoxCustomization: TextBoxCustomization by lazy {
        TextBoxCustomization()
    }
    /**
     * Assigned in onCreateView; every method that uses it must run after that.
     */
    internal lateinit var binding: FragmentAutoReadOtpBinding

    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The dialog already exists when onCreateView runs, so the dim amount can be set before
        // inflation.
        dialog?.window?.setDimAmount(sheetCustomization.dimAmount)
        val view= inflater.inflate(R.layout.fragment_auto_read_otp, container, false)

        // Every child view of the layout is required; a missing one fails with its resource name
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        findRequiredView<ConstraintLayout>(R.id.header_layout)
        val headerText = findRequiredView<TextView>(R.id.header_text)
        findRequiredView<ImageView>(R.id.dortarix_safe_icon)
        findRequiredView<ImageView>(R.id.loader_image_view)
        val microLoader = findRequiredView<ImageView>(R.id.micro_loader)
        val otpField = findRequiredView<EditText>(R.id.otp_field)
        findRequiredView<ConstraintLayout>(R.id.otpLayout)
        val processingLayout = findRequiredView<ConstraintLayout>(R.id.processing_layout)
        val processingTextView = findRequiredView<TextView>(R.id.processing_text)
        val resendLayout = findRequiredView<ConstraintLayout>(R.id.resendLayout)
        val resendText = findRequiredView<TextView>(R.id.resend_text)
        val resendTimer = findRequiredView<TextView>(R.id.resend_timer)
        findRequiredView<ImageView>(R.id.secured_dortarix)
        val stopAutoSubmit = findRequiredView<TextView>(R.id.stop_auto_submit)
        val subText = findRequiredView<TextView>(R.id.sub_text)
        val submitAndPay = findRequiredView<Button>(R.id.submit_and_pay)
        val underlineStrokeView = findRequiredView<LinearLayout>(R.id.underline_stroke)
        findRequiredView<ConstraintLayout>(R.id.visibleSheet)
        findRequiredView<ConstraintLayout>(R.id.whole_layout)
        // The root must be a CoordinatorLayout or the cast throws; only the views passed here are
        // reachable through binding, and the rest were just checked for presence.
        binding = FragmentAutoReadOtpBinding(
            view as CoordinatorLayout, headerText, microLoader, otpField, processingLayout,
            processingTextView, resendLayout, resendText, resendTimer, stopAutoSubmit, subText,
            submitAndPay, underlineStrokeView
        )

        underlineStroke = binding.underlineStroke
        ViewStyles.setHtmlText(binding.headerText, sheetCustomization.headerText)
        ViewStyles.setHtmlText(binding.subText, sheetCustomization.subText)
        // The resend and processing texts start with the same sub text as the main line and are
        // replaced later by state changes.
        ViewStyles.setHtmlText(binding.resendText, sheetCustomization.subText)
        ViewStyles.setHtmlText(binding.resendTimer, sheetCustomization.resendTimerText)
        ViewStyles.setHtmlText(binding.stopAutoSubmit, sheetCustomization.stopSubmitText)
        ViewStyles.setHtmlText(binding.processingText,sheetCustomization.subText)
        ViewStyles.applyButtonStyle(binding.submitAndPay, sheetCustomization.submitButton)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A text cursor drawable can only be read from API 29 on, so older devices keep the
            // default cursor colour.
            binding.otpField.textCursorDrawable?.setTint(Color.parseColor(textBoxCustomization.focusedColor))
        }
        ViewStyles.setVisibleIf(underlineStroke, true)
        val scale = underlineStroke.context.resources.displayMetrics.density
        // The border width is in dp and toInt truncates; for example 2 dp at density 2.75 gives
        // 5.5, stored as 5 px.
        val heightPx = (textBoxCustomization.borderWidth * scale).toInt()
        underlineStroke.layoutParams.height = heightPx

        // From API 30 the window is not resized for the keyboard; updateImePadding pads the sheet
        // instead, through the insets listener set in onViewCreated for the same API levels.
        val softInputMode =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        activity?.window?.setSoftInputMode(softInputMode)
        dialog?.window?.apply {
            setSoftInputMode(softInputMode)
        }
        // Each new sheet starts as not yet submitted, since the flag is shared through the
        // activity-scoped view model.
        otpViewModel.isSubmitted = false
        ViewStyles.setHtmlText(binding.otpField,sheetCustomization.otpHint)
        // The first text change event only clears this flag, so the text set just above is not
        // pushed into the view model as user input.
        var initialSetText = true
        binding.otpField.addTextChangedListener {
            if(!initialSetText) {
                otpViewModel.mutableInput.value = it.toString()
                // Clearing the field moves to STOP_AUTO_SUBMIT and any typed text moves to
                // ENTER_OTP_MANUAL, and the uiState observer redraws from there.
                otpViewModel.mutableUiState.value = if (it.toString().isEmpty()) OtpFlowState.STOP_AUTO_SUBMIT else OtpFlowState.ENTER_OTP_MANUAL
            } else {
                initialSetText = false
            }
        }

        binding.resendText.setOnClickListener {
            // Resend only acts after a failed submit has set isManualEntry; flags are set before
            // dismissing so onDismiss and the next sheet see them, then the challenge is requested
            // again.
            if (otpViewModel.isManualEntry) {
                otpViewModel.isSubmitted = true
                otpViewModel.isManualEntry = false
                try {
                    this.dismissNow()
                } catch (_: Exception) {}
                mainViewModel.resendChallenge()
            }
        }
        submittingText = getString(R.string.submitting_otp)
        submitText = getString(R.string.submit_otp)
        enterManuallyText = getString(R.string.enter_otp_manually)
        couldNotFetchText = getString(R.string.could_not_fetch)
        processingText = getString(R.string.processing_your_payment)
        otpSentText = getString(R.string.opt_sent)
        tryResendText = getString(R.string.subtext_try_resend)
        resendOTPText = getString(R.string.resend_otp)
        tapToEnterOtp = getString(R.string.tap_to_enter_manually)

        // Status updates are ignored until the view model marks the API call complete.
        mainViewModel.statusLiveDataPublic.observe(viewLifecycleOwner) { status ->
            if (!otpViewModel.isApiCompleted) return@observe
            when (status) {
                FetchStatus.RAAS_SMSV3_DONE -> {
                    updateResendState(false)
                    if (!otpViewModel.isManualEntry) {
                        // A null message after a submit shows the same sent text as before any
                        // submit; a message present shows the try-resend text instead.
                        if(otpViewModel.isSubmitted) {
                            if(otpViewModel.message.value == null) {
                                binding.subText.text = otpSentText.replaceWithAnalytics(tapToEnterOtp, "tapToEnterOtpText", "EDIT_TEXT", screenName)
                            } else {
                                binding.subText.text = tryResendText.replaceWithAnalytics(tapToEnterOtp, "tapToEnterOtpText", "EDIT_TEXT", screenName)
                            }
                        } else {
                            binding.subText.text = otpSentText.replaceWithAnalytics(tapToEnterOtp, "tapToEnterOtpText", "EDIT_TEXT", screenName)
                        }
                        // Clearing input runs the input observer with an empty value before the
                        // state changes to manual entry.
                        otpViewModel.mutableInput.value = ""
                        otpViewModel.mutableUiState.value = OtpFlowState.ENTER_OTP_MANUAL
                    }
                }
                in setOf(
                    FetchStatus.UNKNOWN_ERROR,
                    FetchStatus.FETCH_FAILURE,
                    FetchStatus.RECEIVER_NOT_REGISTERED,
                    FetchStatus.TIME_OUT,
                    FetchStatus.NETWORK_ERROR
                ) -> {
                    // Resend is offered on a fetch error only if nothing has been submitted yet;
                    // updateResendState(false) leaves the resend views as they are.
                    if(otpViewModel.isSubmitted) {
                        updateResendState(false)
                    } else {
                        updateResendState(true)
                    }
                    binding.subText.text =  couldNotFetchText.replaceWithAnalytics(enterManuallyText, "enterManuallyText", "EDIT_TEXT", screenName)
                    if(!otpViewModel.isManualEntry) {
                        otpViewModel.mutableUiState.value = OtpFlowState.ENTER_OTP_MANUAL
                    }
                }
                else -> {
                    //do nothing
                }
            }
        }

        // Cleared while the sheet is open and set back to true in onDismiss.
        otpViewModel.mutableError.value = false
        binding.stopAutoSubmit.setOnClickListener {
            // From API 30 the tap opens manual entry and forces the keyboard open; below that the
            // field is disabled, so the state only stops auto submit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                otpViewModel.mutableUiState.value = OtpFlowState.ENTER_OTP_MANUAL
                binding.otpField.requestFocus()
                try {
                    if (isAdded) {
                        ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
                            ?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                    }
                } catch (_: Exception) {}
            } else {
                otpViewModel.mutableUiState.value = OtpFlowState.STOP_AUTO_SUBMIT
            }
            // log the click of the button stop_auto_submit
            mainViewModel.analyticsTracker.logAction(
                "user", "info", "button_clicked",
                JsonUtils.createJsonObject("button_name", "STOP_AUTO_SUBMIT")
                    .put("screen_name", screenName)
            )
            // To move cursor to the end
            otpViewModel.result.value?.let {
                // Moves the cursor to the length of the view model result, not of the field text.
                binding.otpField.setSelection(it.length)
            }
        }

        binding.submitAndPay.setOnClickListener {
            // Only sets the state; the SUBMITTING branch of the uiState observer greys and locks
            // the button and marks the OTP as submitted.
            otpViewModel.mutableUiState.value = OtpFlowState.SUBMITTING
            mainViewModel.analyticsTracker.logAction(
                "user", "info", "button_clicked",
                JsonUtils.createJsonObject("button_name", "SUBMIT_AND_PAY")
                    .put("screen_name", screenName)
            )
        }
        // Manual entry by focusing the OTP field is only offered from Android R on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Field focus is the way into manual entry here; below API 30 the field is made
            // unfocusable and disabled instead.
            binding.otpField.hint = tapToEnterOtp
            binding.otpField.setOnFocusChangeListener { _, hasFocus ->
                val color = if (hasFocus) textBoxCustomization.focusedColor else textBoxCustomization.borderColor
                underlineStroke.setBackgroundColor(Color.parseColor(color))
                if (hasFocus) {
                    // Focusing an empty field greys and locks the submit button, which the input
                    // observer unlocks once text arrives.
                    if(binding.otpField.text.length == 0) {
                        binding.submitAndPay.isClickable =false
                        ViewStyles.applyButtonStyle(
                            binding.submitAndPay,
                            sheetCustomization.submitButton.copy(backgroundColor = "#8A8A8A")
                        )
                    }
                    binding.otpField.hint = "Enter OTP"
                    // otpState guards against logging the focus and setting the state again when
                    // manual entry is already on.
                    if (otpState != OtpFlowState.ENTER_OTP_MANUAL) {
                        mainViewModel.analyticsTracker.logAction(label = "text_focused", subcategory = "user",
                            level = "info", value =
                            JsonUtils.createJsonObject("field_name", "EDIT_TEXT")
                                .put("screen_name", screenName)
                        )
                        otpViewModel.mutableUiState.value = OtpFlowState.ENTER_OTP_MANUAL
                    }
                }
            }
        } else {
            binding.otpField.isFocusable = false
            binding.otpField.isEnabled = false
            binding.otpField.hint = ""
        }

        // Each state change is stored in otpState first so the focus listener sees it, then
        // redrawn below.
        otpViewModel.uiState.observe(viewLifecycleOwner) { state ->
            otpState = state
            when (state) {
                OtpFlowState.STOP_AUTO_SUBMIT -> {
                    updateResendState(true)

                    // The sub text set here is replaced again by the message observer whenever a
                    // non-null message arrives.
                    ViewStyles.setHtmlText(binding.subText, couldNotFetchText.replaceWithAnalytics(enterManuallyText, "enterManuallyText", "EDIT_TEXT", screenName))
                }
                OtpFlowState.ENTER_OTP_MANUAL -> {

                    updateResendState(false)
                    ViewStyles.setHtmlText(binding.subText, tryResendText.replaceWithAnalytics(tapToEnterOtp, "tapToEnterOtpText", "EDIT_TEXT", screenName))

                }
                OtpFlowState.SUBMITTING -> {
                    updateResendState(false)
                    ViewStyles.setVisibleIf(binding.subText, true)
                    ViewStyles.setHtmlText(binding.subText, submittingText)
                    ViewStyles.applyButtonStyle(
                        binding.submitAndPay,
                        sheetCustomization.submitButton.copy(backgroundColor = "#8A8A8A")
                    )
                    binding.submitAndPay.isClickable = false
                    // Auto submit is turned off and isSubmitted set, which later decide the text
                    // chosen in the status observer and whether resend is offered on errors.
                    otpViewModel.mutableEnableAutoSubmit.value = false
                    otpViewModel.isSubmitted = true
                    if (binding.otpField.hasFocus()) {
                        // From API 31 losing focus is enough; older devices disable the field, and
                        // SUBMIT_FAILURE enables it again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            binding.otpField.clearFocus()
                        } else {
                            binding.otpField.isFocusable = false
                            binding.otpField.isEnabled = false
                            binding.otpField.hint = ""
                        }
                    }
                }
                OtpFlowState.SUBMIT_SUCCESS -> {
                    updateResendState(false)
                    otpViewModel.mutableEnableAutoSubmit.value = false
                    try {
                        // dismissNow can throw when the fragment state no longer allows a dismiss,
                        // which is swallowed here.
                        dismissNow()
                    } catch (_: Exception) {}
                }

                OtpFlowState.SUBMIT_FAILURE -> {
                    updateResendState(true)
                    ViewStyles.applyButtonStyle(
                        binding.submitAndPay,
                        sheetCustomization.submitButton
                    )
                    binding.submitAndPay.isClickable = true
                    // isManualEntry set next is what lets the resend text click act, and keeps
                    // later status updates from replacing the manual entry state.
                    ViewStyles.setHtmlText(binding.subText, otpViewModel.message.value)
                    otpViewModel.isManualEntry = true
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        binding.otpField.requestFocus()
                    } else {
                        binding.otpField.isFocusable = true
                        binding.otpField.isEnabled = true
                    }
                }
                else -> {}
            }
        }

        // Updates only while the sheet is visible; every input change re-checks the
        // stop-auto-submit link, the button and resend visibility.
        otpViewModel.input.observe(viewLifecycleOwner) { newText ->
            if (isVisible) {
                ViewStyles.setVisibleIf(binding.stopAutoSubmit, otpViewModel.enableAutoSubmit.value == true)
                if ( newText.isNullOrEmpty() ) {
                    // Emptying the field while in manual entry falls back to STOP_AUTO_SUBMIT and
                    // greys the button.
                    if(otpViewModel.isState(OtpFlowState.ENTER_OTP_MANUAL)) {
                        otpViewModel.mutableUiState.value = OtpFlowState.STOP_AUTO_SUBMIT
                    }
                    binding.submitAndPay.isClickable = false
                    ViewStyles.applyButtonStyle(
                        binding.submitAndPay,
                        sheetCustomization.submitButton.copy(backgroundColor = "#8A8A8A")
                    )

                } else {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            // A value arriving while auto submit is stopped and no manual entry is
                            // under way is logged once as an auto read success; isLogged then
                            // stops the failure log when the sheet is hidden.
                            if(!otpViewModel.isManualEntry && otpViewModel.isState(OtpFlowState.STOP_AUTO_SUBMIT)) {
                                otpViewModel.isLogged = true
                                val intent = requireActivity().intent
                                if (intent != null) {
                                    mainViewModel.analyticsTracker.newLog(
                                        "user", "device", "OTP_AUTO_READ", "SUCCESS",
                                        intent.getStringExtra(AnalyticsTracker.Constants.REQUEST_ID),
                                        JsonUtils.createJsonObject()
                                    )
                                }
                            }
                        } catch (_: Exception) {}
                    }
                    // Any non-empty input switches to manual entry and makes the button clickable
                    // with its default style.
                    otpViewModel.mutableUiState.value = OtpFlowState.ENTER_OTP_MANUAL
                    binding.submitAndPay.isClickable = true
                    ViewStyles.applyButtonStyle(
                        binding.submitAndPay,
                        sheetCustomization.submitButton.copy()
                    )
                }
                // To move cursor to the end
                binding.otpField.setSelection(binding.otpField.text.length)
                // Resend stays hidden during manual entry unless buttonClicked is set; in every
                // other case it is shown.
                if(otpViewModel.isState(OtpFlowState.ENTER_OTP_MANUAL) && !otpViewModel.buttonClicked) {
                    ViewStyles.setVisibleIf(binding.resendText, false)
                } else {
                    ViewStyles.setVisibleIf(binding.resendText, true)
                }
            }
        }
        // Null messages are skipped, so the last sub text stays until a real message comes in.
        otpViewModel.message.observe(viewLifecycleOwner) { message ->
            if (isVisible && message != null) {
                ViewStyles.setHtmlText(binding.subText, message)
            }
        }

        return binding.root
    }

    /**
     * Only true changes views: it shows the resend text, starts its styling coroutine, hides the
     * timer and stops animating it, and false leaves all of them unchanged.
     */
    internal fun updateResendState(isResend: Boolean) {
        if (isResend) {
            binding.resendText.visibility = View.VISIBLE
            binding.resendText.text = resendOTPText
            // The styling coroutine runs in the fragment's lifecycle scope, so it is cancelled
            // when the fragment is destroyed.
            lifecycleScope.launch(Dispatchers.Main) {
                ResendTextStyleCoroutine(this@AutoReadOtpFragment)()
            }
            binding.resendTimer.visibility = View.GONE
            animatedViews.remove(binding.resendTimer)
        }
    }

    /**
     * Shared state is reset before the dialog is torn down: the stored state and animated views
     * are cleared and mutableError goes back to true.
     */
    override fun onDismiss(dialog: DialogInterface) {
        otpState = null
        animatedViews.clear()
        otpViewModel.mutableError.value = true
        mainViewModel.analyticsTracker.logAction(subcategory = "user",
            level = "info", label = "on_dismiss",
            value = JSONObject().put("screen_name", screenName))

        super.onDismiss(dialog)
    }

    internal val animatedViews = mutableListOf<View>()
    internal val screenName = "AutoReadOtpFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The inflated root sits inside the bottom sheet container, whose behavior is expanded at
        // once so the sheet does not open half shown.
        val bottomSheetView = view.parent as View
        val behavior = BottomSheetBehavior.from(bottomSheetView)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The insets are passed on to the decor view first, and then the sheet padding follows
            // the keyboard; errors in padding are swallowed so insets still return.
            dialog?.window?.decorView?.setOnApplyWindowInsetsListener { v, insets ->
                v.onApplyWindowInsets(insets)
                try {
                    updateImePadding()
                } catch (_: Exception) {}
                insets
            }
        }
        mainViewModel.analyticsTracker.logAction(subcategory = "user",
            level = "info", label = "on_view_created",
            value = JSONObject().put("screen_name", screenName))
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Hiding the sheet logs an auto read failure unless a success was logged
                    // earlier, then dismisses at once.
                    if (!otpViewModel.isLogged) {
                        mainViewModel.analyticsTracker.newLog(
                            "user", "internal", "OTP_AUTO_READ", "FAILURE",
                            requireActivity().intent.getStringExtra(AnalyticsTracker.Constants.REQUEST_ID),
                            JsonUtils.createJsonObject()
                        )
                    }
                    dismissNow()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

                // A negative offset means the sheet is dragged below its resting position, so the
                // views slide up out; offsets from 0 to 1 bring them back and fade them in.
                when {
                    slideOffset < 0 && animatedViews.isNotEmpty() -> {
                        slideOutViews()
                    }

                    slideOffset in 0.0..1.0 -> {
                        animateViewsIn(animatedViews.toTypedArray(), 300L)
                    }
                }
            }
        })
    }

    private fun updateImePadding() {
        val visibleSheet = binding.root.findViewById<View>(R.id.visibleSheet)
        // No padding change is made when the sheet is not attached to a window and has no root
        // insets.
        val insets = ViewCompat.getRootWindowInsets(visibleSheet) ?: return
        val keyboardBottomInset =
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                val imeInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val systemBarsInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                // The system bar inset is subtracted because the sheet already sits above it; for
                // example an IME inset of 900 px and bars of 48 px give 852 px of padding.
                imeInset - systemBarsInset
            } else {
                0
            }
        // Animates from the current bottom padding to the target over 200 ms, so repeated inset
        // events continue from wherever the last one stopped.
        val animator = ValueAnimator.ofInt(
            visibleSheet.paddingBottom,
            keyboardBottomInset
        ).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
            addUpdateListener { animation ->
                try {
                    visibleSheet.setPadding(0, 0, 0, animation.animatedValue as Int)
                } catch (_: Exception) {}
            }

        }
        animator.start()
    }


    internal fun slideOutViews() {
        for (view in animatedViews) {
            // Each tracked view moves 100 px up over 300 ms, and animateViewsIn moves it back to
            // 0.
            val animator = ObjectAnimator.ofFloat(view, "translationY", -100f).apply {
                duration = 300
            }
            animator.start()
        }
    }

    internal fun animateViewsIn(views: Array<View>, duration: Long) {
        // The fade-in is fixed at 300 ms whatever the duration argument, and one AlphaAnimation
        // instance is shared by all the views.
        val fadeInAnimation = AlphaAnimation(0f, 1f).apply {
            this.duration = 300
            setAnimationListener(OtpFieldAnimationListener(this@AutoReadOtpFragment, EmptyUnitAction, NoOpLambda))
        }
        for (view in views) {
            // Only the translation uses the passed duration, moving each view back to its laid-out
            // position.
            val animator = ObjectAnimator.ofFloat(view, "translationY", 0f).apply {
                this.duration = duration
            }
            animator.start()
            view.startAnimation(fadeInAnimation)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Applies the sheet's custom enter and exit window animations to the dialog the base class
        // creates.
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setWindowAnimations(R.style.BottomSheetDialogAnimation)
        }
    }

}
