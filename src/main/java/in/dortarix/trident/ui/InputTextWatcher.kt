/*
 * Connects an OTP text field to OtpFragment. Typed text is pushed into the view model's input, and
 * after each edit the fragment's letter spacing is reset or applied, depending on whether the
 * field is empty.
 */
package `in`.dortarix.trident.ui

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InputTextWatcher @JvmOverloads constructor(@JvmField val fragment: OtpFragment) : TextWatcher {
    final override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Empty text and text equal to otpViewModel.result are never written back to its input.
        if (!(charSequence == null || charSequence.isEmpty())) {
            if (charSequence.toString() != fragment.otpViewModel.result.value) {
                fragment.otpViewModel.mutableInput.value = charSequence.toString()
            }
        }
    }

    final override fun afterTextChanged(editable: Editable?) {
        val block: suspend CoroutineScope.() -> Unit =
            if (editable == null || editable.isEmpty()) { { fragment.resetOtpLetterSpacing() } } else { { fragment.applyOtpLetterSpacing() } }
        // Dispatchers.Main posts the block instead of running it inline, and lifecycleScope
        // cancels it if the fragment is destroyed first.
        fragment.lifecycleScope.launch(Dispatchers.Main, block = block)
    }

    final override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
