/*
 * Updates the OTP screen's views each time the flow moves to a new state. Each call gets the
 * upcoming state and logs it. It then compares that state with the previous one, stored in
 * fragment.otpState, to decide which views to show, hide, refill or animate. The fragment's
 * animatedViews list is shared state: the branches rebuild or trim it so that the fades in
 * SUBMITTING and PROCESSING act on the views currently in use. Most branches then record the new
 * state as the previous one, so the order in which states arrive decides which sub-case runs next
 * time.
 */
package `in`.dortarix.trident.ui

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import `in`.dortarix.trident.R
import `in`.dortarix.trident.core.FieldType
import org.json.JSONObject

/**
 * Implements the function type (OtpFlowState?) -> Unit, so an instance can be passed wherever a
 * callback taking the upcoming state is expected.
 */
internal class OtpStateChangeHandler(private val fragment: AutoReadOtpFragment) : (OtpFlowState?) -> Unit {

    /**
     * Getter that reads fragment.binding again on every access instead of keeping its own copy.
     */
    private val binding get() = fragment.binding

    /**
     * Inside this method, it is the upcoming state and fragment.otpState is still the previous
     * state until the final assignment.
     */
    override operator fun invoke(it: OtpFlowState?) {
        fragment.mainViewModel.analyticsTracker.logAction("user",
            "info",
            "otp_state",
            JSONObject().apply {
                // With org.json, putting a null value removes the key, so a null upcoming state is
                // logged without an "upcoming_state" entry.
                put("upcoming_state", it)
            }
        )
        when(it){
            OtpFlowState.ENTER_OTP -> {
                binding.headerText.text = fragment.enterManuallyText
                binding.stopAutoSubmit.visibility = View.GONE
                // For subtext
                when (fragment.otpState) {
                    // Coming from FETCHING, only the spinning loader is stopped and hidden, and
                    // the subtext keeps its current text.
                    OtpFlowState.FETCHING -> {
                        binding.microLoader.clearAnimation()
                        binding.microLoader.visibility = View.GONE
                    }
                    OtpFlowState.SUBMITTING -> {
                        binding.stopAutoSubmit.visibility = View.GONE
                        binding.subText.text = fragment.otpSentText
                        binding.microLoader.clearAnimation()
                        binding.microLoader.visibility = View.GONE
                        binding.microLoader.visibility = View.INVISIBLE
                    }
                    // A null previous state means ENTER_OTP is the first state handled, so the
                    // subtext is simply set to the sent message.
                    null,
                    OtpFlowState.POPULATING,
                    OtpFlowState.FETCH_FAIL -> {
                        binding.subText.text = fragment.otpSentText
                    }
                    else -> {}
                }
                binding.otpField.setText(fragment.otpViewModel.result.value)
                // Rebuilds the animated set from scratch. The four main views are made visible,
                // while the resend views are added without changing their visibility, which is
                // decided just below.
                fragment.animatedViews.clear()
                for (view in arrayOf(
                    binding.headerText, binding.subText, binding.otpField, binding.submitAndPay)) {
                    view.visibility = View.VISIBLE
                    fragment.animatedViews.add(view)
                }
                for (view in arrayOf(
                    binding.resendLayout, binding.resendText)) {
                    fragment.animatedViews.add(view)
                }
                // In manual entry, updateResendState(true) controls the resend area. Otherwise
                // resendText is shown with the view model's input value.
                if (fragment.otpViewModel.isManualEntry) {
                    fragment.updateResendState(true)
                } else {
                    binding.resendText.visibility = View.VISIBLE
                    binding.resendText.text = fragment.otpViewModel.input.value
                }
            }
            OtpFlowState.FETCH_FAIL -> {
                // A repeated FETCH_FAIL changes nothing on screen.
                if (fragment.otpState != OtpFlowState.FETCH_FAIL) {
                    binding.headerText.text = fragment.couldNotFetchText
                    binding.subText.text = fragment.tryResendText
                    binding.microLoader.visibility = View.GONE
                    if (fragment.otpViewModel.isManualEntry) {
                        fragment.updateResendState(true)
                    }
                    // With a previous state the views are already set up, so only the loader is
                    // stopped and dropped from the animated set. With a null previous state, the
                    // header, subtext and resend layout are shown and become the whole animated
                    // set.
                    if (fragment.otpState != null) {
                        binding.microLoader.clearAnimation()
                        fragment.animatedViews.remove(binding.microLoader)
                    } else {
                        fragment.animatedViews.clear()
                        for (view in arrayOf(binding.headerText, binding.subText, binding.resendLayout)) {
                            view.visibility = View.VISIBLE
                            fragment.animatedViews.add(view)
                        }
                    }
                }
            }
            OtpFlowState.FETCHING -> {
                fragment.animatedViews.clear()
                for (view in arrayOf(
                    binding.headerText, binding.subText, binding.resendLayout, binding.resendText)) {
                    view.visibility = View.VISIBLE
                    fragment.animatedViews.add(view)
                }
                // The loader is made visible but is not added to animatedViews, so later fades
                // over that list leave it out.
                binding.microLoader.visibility = View.VISIBLE
                // If loading or starting the rotation fails, for example because requireContext
                // throws when the fragment is detached, the error is swallowed and the loader
                // stays visible but does not spin.
                try {
                    binding.microLoader.startAnimation(AnimationUtils.loadAnimation(fragment.requireContext(),
                        R.anim.rotate_icon).apply { interpolator = LinearInterpolator() })
                } catch (ex: Exception) {

                }
                binding.resendText.text = fragment.otpViewModel.input.value
                if (fragment.otpViewModel.isManualEntry) {
                    fragment.updateResendState(true)
                }
            }
            OtpFlowState.POPULATING -> {
                // A repeated POPULATING removes the stop button and the loader from the animated
                // set. A first POPULATING adds the header and the OTP field to the existing set
                // without clearing it.
                if (fragment.otpState == OtpFlowState.POPULATING) {
                    fragment.animatedViews.remove(binding.stopAutoSubmit)
                    fragment.animatedViews.remove(binding.microLoader)
                } else {
                    for (view in arrayOf(binding.headerText, binding.otpField)) {
                        fragment.animatedViews.add(view)
                    }
                }
                binding.headerText.text = fragment.submitText
                binding.otpField.setText(fragment.otpViewModel.result.value)
                binding.microLoader.visibility = View.GONE
                binding.microLoader.clearAnimation()
                when (fragment.otpState) {
                    // Coming from a fetch state, the subtext is hidden but keeps its layout space,
                    // and it is left out of later fades.
                    OtpFlowState.FETCHING, OtpFlowState.FETCH_FAIL -> {
                        binding.subText.visibility = View.INVISIBLE
                        fragment.animatedViews.remove(binding.subText)
                    }
                    else -> {}
                }
                binding.headerText.visibility = View.VISIBLE
                binding.otpField.visibility = View.VISIBLE
                for (view in arrayOf(
                    binding.resendLayout, binding.resendText)) {
                    fragment.animatedViews.add(view)
                }

                if (fragment.otpViewModel.isManualEntry) {
                    fragment.updateResendState(true)
                } else {
                    binding.resendText.visibility = View.VISIBLE
                }
                binding.submitAndPay.visibility = View.VISIBLE
                binding.stopAutoSubmit.visibility = View.GONE
                fragment.animatedViews.add(binding.submitAndPay)
            }
            OtpFlowState.SUBMITTING -> {
                when (fragment.otpState) {
                    // The screen is already showing the code, so only the text is refreshed. The
                    // cursor is moved to the end, for example to index 6 for a six-digit code.
                    OtpFlowState.POPULATING, OtpFlowState.STOP_AUTO_SUBMIT -> {
                        binding.otpField.setText(fragment.otpViewModel.result.value)
                        binding.otpField.setSelection(binding.otpField.length())
                        if (fragment.otpState == OtpFlowState.STOP_AUTO_SUBMIT) {
                            // Writes STOP_AUTO_SUBMIT back into the view model's UI state;
                            // otpState is still set to SUBMITTING at the end of this call.
                            fragment.otpViewModel.mutableUiState.value = OtpFlowState.STOP_AUTO_SUBMIT
                        }
                    }
                    // With no previous state there is nothing to fade out, so the submitting
                    // layout is shown and animated directly.
                    null -> {
                        for (view in arrayOf(
                            binding.headerText, binding.microLoader, binding.otpField, binding.stopAutoSubmit)) {
                            view.visibility = View.VISIBLE
                        }
                        fragment.animatedViews.clear()
                        for (view in arrayOf(
                            binding.headerText, binding.microLoader, binding.otpField, binding.stopAutoSubmit)) {
                            fragment.animatedViews.add(view)
                        }
                        binding.headerText.text = fragment.submittingText
                        binding.otpField.setText(fragment.otpViewModel.result.value)
                        try {
                            binding.microLoader.startAnimation(AnimationUtils.loadAnimation(fragment.requireContext(),
                                R.anim.rotate_icon).apply { interpolator = LinearInterpolator() })
                        } catch (ex: Exception) {

                        }
                    }
                    else -> {
                        // One shared 300 ms fade runs on every view in the animated set. Its
                        // listener is given a reset action and ShowSubmittingState, which handle
                        // the views after the fade instead of this branch.
                        val fadeOut = AlphaAnimation(1.0f, 0.0f)
                        fadeOut.duration = 300L
                        fadeOut.setAnimationListener(OtpFieldAnimationListener(fragment,
                            ResetFragmentAction(fragment),
                            ShowSubmittingState(fragment)
                        ))
                        for (view in fragment.animatedViews) {
                            view.startAnimation(fadeOut)
                        }
                    }
                }
            }
            OtpFlowState.PROCESSING -> {
                binding.stopAutoSubmit.visibility = View.GONE
                // Fade out everything except the header, remembering the faded views
                val fadedViews = ArrayList<View>()
                val fadeOut = AlphaAnimation(1.0f, 0.0f)
                fadeOut.duration = 300L
                fadeOut.setAnimationListener(OtpFieldAnimationListener(fragment, {}, {}))
                // The processing layout joins the set, so it is faded together with the other
                // views.
                fragment.animatedViews.add(binding.processingLayout)
                for (view in fragment.animatedViews) {
                    // The header is left out of this fade, whose listener has empty actions. The
                    // faded views are collected so ShowProcessingState can use them after the
                    // header's own fade.
                    if (view != binding.headerText) {
                        fadedViews.add(view)
                        view.startAnimation(fadeOut)
                    }
                }
                // After the fade starts, the animated set is reduced to the header alone, so later
                // changes work only on the header.
                fragment.animatedViews.clear()
                fragment.animatedViews.add(binding.headerText)
                val headerFadeOut = AlphaAnimation(1.0f, 0.0f)
                headerFadeOut.duration = 300L
                headerFadeOut.setAnimationListener(OtpFieldAnimationListener(fragment,
                    ResetFragmentAction(fragment),
                    ShowProcessingState(fragment, fadedViews)
                ))
                for (view in fragment.animatedViews) {
                    view.startAnimation(headerFadeOut)
                }
                // The state is recorded here because the early return below skips the final
                // assignment.
                fragment.otpState = OtpFlowState.PROCESSING
                // Sends the entered result as a TEXT answer, using an empty string when no result
                // is held.
                fragment.mainViewModel.submitChallengeAnswer(fragment.otpViewModel.result.value ?: "", FieldType.TEXT)
                return
            }
            else -> {
                // Any other state, for example STOP_AUTO_SUBMIT, returns without recording it, so
                // the previous state stays in otpState.
                return
            }
        }
        // Recording the state here makes it the previous state for the next call, which several
        // branches depend on.
        fragment.otpState = it
    }
}
