/*
 * Applies the resend-active style from the OTP sheet customization to the resend text: font style,
 * size and color, all read from the main view model at call time.
 */
package `in`.dortarix.trident.ui

import android.graphics.Color
import android.util.TypedValue

class ResendTextStyleCoroutine(private val fragment: AutoReadOtpFragment) {
    operator fun invoke() {
        fragment.binding.apply {
            ViewStyles.applyFontStyle(
                resendText,
                fragment.mainViewModel.uiCustomization.otpSheetCustomization.resendActiveText.fontStyle
            )
            // COMPLEX_UNIT_SP makes the configured size scale with the user's font setting.
            resendText.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                fragment.mainViewModel.uiCustomization.otpSheetCustomization.resendActiveText.fontSize.toFloat()
            )
            resendText.setTextColor(Color.parseColor(fragment.mainViewModel.uiCustomization.otpSheetCustomization.resendActiveText.color))
        }
    }
}
