/*
 * Shows a bottom sheet that asks the user whether to leave the challenge. Exit builds a cancel
 * challenge request from the shared session, logs it, sends it and then dismisses. Continue only
 * logs the click and dismisses. The view model is shared with the host activity, so both buttons
 * work on the same challenge session and analytics tracker. Texts, colours and dim amount come
 * from the cancel-dialog customization, which is read on first use in onCreateView. onViewCreated
 * then opens the sheet fully expanded.
 */
package `in`.dortarix.trident.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import `in`.dortarix.trident.R
import `in`.dortarix.trident.core.CancelIfYesLambda
import `in`.dortarix.trident.core.ChallengeRequest
import `in`.dortarix.trident.core.ChallengeSession
import `in`.dortarix.trident.core.SdkConfig
import `in`.dortarix.trident.customization.CancelDialogCustomization
import `in`.dortarix.trident.databinding.DialogBinding

import org.json.JSONObject

class CancelBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView, so it must not be read before the view is created.
     */
    private lateinit var binding: DialogBinding
    /**
     * Scoped to the host activity, so this dialog reads the session the challenge screen already
     * holds rather than a fresh one.
     */
    internal val viewModel: ChallengeViewModel by activityViewModels()
    /**
     * Evaluated on first access in onCreateView, so SdkConfig must already hold its UI
     * customization by then.
     */
    internal val customization: CancelDialogCustomization by lazy {
        SdkConfig.getUiCustomization().cancelDialogCustomization
    }

    companion object {
        const val requestCode = 0
    }

    private fun onExitClick(view: View) {

        // Send a cancel challenge request (challenge cancel indicator "01")
        val session = viewModel.challengeSession as ChallengeSession
        // The counter is bumped atomically before the request is built, so each request carries a
        // distinct value. For example, an index of 2 becomes 3 and is then formatted for the
        // request.
        val counter = session.messageIndex.incrementAndGet()
        val threeDSServerTransactionID = session.challengeParameters.threeDSServerTransactionID
        val acsTransactionID = session.challengeParameters.acsTransactionID
        val threeDSRequestorAppURL = session.challengeParameters.threeDSRequestorAppURL
        val request = ChallengeRequest(
            threeDSServerTransactionID,
            acsTransactionID,
            messageVersion = session.messageVersion,
            sdkCounterStoA = ChallengeSession.formatCounter(counter),
            sdkTransID = session.sdkTransactionId,
            challengeCancel = "01",
            threeDSRequestorAppUrl = threeDSRequestorAppURL
        )
        // The request is logged before it is sent, so the log entry exists even if sending fails.
        session.tracker.logLifecycle("trident", "info", "cancel_challenge_request", request.toJson())
        session.sendCReq(request, true, CancelIfYesLambda(session))

        viewModel.analyticsTracker.logAction(
            "user",
            "info",
            "button_clicked",
            JSONObject().apply {
                put("button_name", "EXIT")
                put("screen_name", "CancelBottomSheetDialog")
            }
        )
        // dismiss() can throw IllegalStateException once the fragment state is saved. Any such
        // failure is swallowed so the click never crashes the sheet.
        try {
            dismiss()
        } catch (e: Exception) {
            // Ignore failures while dismissing
        }
    }

    /**
     * Sends no request, so the challenge simply carries on underneath once the sheet closes.
     */
    private fun onContinueClick(view: View) {
        viewModel.analyticsTracker.logAction(
            "user",
            "info",
            "button_clicked",
            JSONObject().apply {
                put("button_name", "CONTINUE")
                put("screen_name", "CancelBottomSheetDialog")
            }
        )
        // Handle Continue button click
        try {
            dismiss()
        } catch (e: Exception) {
            // Ignore failures while dismissing
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached to the container here because the dialog attaches the returned
        // view itself.
        val view = inflater.inflate(R.layout.fragment_cancel_bottom_sheet_dialog, container, false)

        // Looks up a required child view, failing with the view's resource name when it is absent
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        // The result is discarded, but the lookup still fails fast with the resource name if the
        // layout lacks this view.
        requireChild<ConstraintLayout>(R.id.action_buttons)
        requireChild<ConstraintLayout>(R.id.bottom_sheet_header)
        val contentText = requireChild<TextView>(R.id.content_text)
        val continueButton = requireChild<Button>(R.id.continue_button)
        val exitButton = requireChild<Button>(R.id.exit_button)
        val exitButtonWrapper = requireChild<LinearLayout>(R.id.exit_button_wrapper)
        val headerText = requireChild<TextView>(R.id.header_text)
        requireChild<ConstraintLayout>(R.id.whole_layout)

        // The layout root must be a CoordinatorLayout, or this cast throws ClassCastException.
        binding = DialogBinding(
            view as CoordinatorLayout,
            contentText,
            continueButton,
            exitButton,
            exitButtonWrapper,
            headerText
        )

        // Apply text customization
        ViewStyles.applyTextStyle(binding.titleText, customization.headerTextCustomization)
        binding.titleText.text = customization.headerText

        ViewStyles.applyTextStyle(binding.messageText, customization.contentTextCustomization)
        binding.messageText.text = customization.contentText

        // Apply button customization
        val buttonLayout = binding.buttonLayout
        // Converts the dp corner radius to pixels. For example, a radius of 8 at density 2.5 gives
        // 20 px.
        val density = buttonLayout.context.resources.displayMetrics.density
        // mutate() keeps the colour changes from leaking into other views that share the same
        // background resource. A missing or non-gradient background is replaced with a new
        // GradientDrawable.
        val backgroundDrawable = buttonLayout.background?.mutate() as? GradientDrawable ?: GradientDrawable()
        // Color.parseColor throws IllegalArgumentException for a malformed colour string, which
        // would abort view creation.
        backgroundDrawable.setColor(ColorStateList.valueOf(Color.parseColor(customization.exitButtonCustomization.backgroundColor)))
        backgroundDrawable.cornerRadius = (customization.exitButtonCustomization.cornerRadius * density).toFloat()
        // The 2 px padding insets the button inside the 2 px border drawn on the next line.
        buttonLayout.setPadding(2, 2, 2, 2)
        // The border uses the exit button's text colour, so the outline matches its label.
        backgroundDrawable.setStroke(2, Color.parseColor(customization.exitButtonCustomization.textColor))

        buttonLayout.background = backgroundDrawable

        // The background wrapper is styled first, and then the button itself is styled from the
        // same exit customization.
        ViewStyles.applyButtonStyle(binding.negativeButton, customization.exitButtonCustomization)
        binding.negativeButton.text = customization.exitButtonText

        ViewStyles.applyButtonStyle(binding.positiveButton, customization.continueButtonCustomization)
        binding.positiveButton.text = customization.continueButtonText


        // Both listeners are wired after styling, so a click always sees the final customized
        // view.
        binding.negativeButton.setOnClickListener {
            onExitClick(it)
        }
        binding.positiveButton.setOnClickListener {
            onContinueClick(it)
        }

        // This is the inflated CoordinatorLayout stored in the binding.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the dialog is not yet created, the dim amount is skipped silently.
        dialog?.window?.setDimAmount(customization.dimAmount)
        // The parent is the sheet container that carries the BottomSheetBehavior.
        // BottomSheetBehavior.from throws IllegalArgumentException if that container has none.
        val bottomSheet = view.parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // The sheet opens fully expanded, so the whole message and both buttons show without
        // dragging.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Swiping the sheet away closes the fragment too, rather than leaving an
                    // invisible dialog behind.
                    BottomSheetBehavior.STATE_HIDDEN -> dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }
}
