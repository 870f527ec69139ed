/*
 * Drives the OTP entry field of AutoReadOtpFragment on every keystroke. It enables or greys out
 * the submit button, restyles the field as text or hint depending on whether it is empty, logs the
 * first edit made while focused, and pushes the current text into the OTP view model's
 * mutableInput. The firstFocus flag is a shared Ref, so the creator and this watcher see the same
 * value once it is cleared.
 */
package `in`.dortarix.trident.ui

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class OtpTextWatcher(
    private val fragment: AutoReadOtpFragment,
    private val firstFocus: Ref.BooleanRef
) : TextWatcher {

    /**
     * Runs only when characters are about to be inserted; a pure deletion has after equal to 0 and
     * leaves the button as it is.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        if (after > 0) {
            fragment.binding.submitAndPay.isClickable = true
            ViewStyles.applyButtonStyle(
                fragment.binding.submitAndPay,
                fragment.sheetCustomization.submitButton
            )
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // After the change, an empty field disables the button and draws it with a copy of the
        // submit style whose first argument is set to grey.
        if (s.isEmpty()) {
            fragment.binding.submitAndPay.isClickable = false
            ViewStyles.applyButtonStyle(
                fragment.binding.submitAndPay, fragment.sheetCustomization.submitButton.copy(
                    "#8A8A8A"
                )
            )
        }
        // Only the first edit made while the OTP field has focus is logged
        if (firstFocus.element) {
            if (fragment.binding.otpField.hasFocus()) {
                firstFocus.element = false
                fragment.mainViewModel.analyticsTracker.logAction(
                    "user", "info",
                    "text_changed", JSONObject().apply {
                        put("field_name", "OTP_FIELD")
                        put("screen_name", fragment.screenName)
                    }
                )
            }
        }
        // Captured before launching so the coroutine uses the emptiness at this edit, not whatever
        // s holds when it runs.
        val hasText = !s.isEmpty()
        // Non-empty text gets 0.4 em letter spacing and the otpText style; empty text resets the
        // spacing to 0 and uses the otpHint style.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            if (hasText) {
                fragment.binding.otpField.letterSpacing = 0.4f
                ViewStyles.applyTextBoxStyle(
                    fragment.binding.otpField,
                    fragment.sheetCustomization.otpText
                )
            } else {
                fragment.binding.otpField.letterSpacing = 0F
                ViewStyles.applyTextBoxStyle(
                    fragment.binding.otpField,
                    fragment.sheetCustomization.otpHint
                )
            }
        }
        // Every change, including clearing the field, replaces the view model's input with the
        // full current text.
        fragment.otpViewModel.mutableInput.value = s.toString()
    }

    override fun afterTextChanged(editable: Editable) {
    }
}
