/*
 * Returns the OTP sheet customization from the owner's main view model on each call; it may be
 * null.
 */
package `in`.dortarix.trident.ui

import `in`.dortarix.trident.customization.OTPSheetCustomization

class OtpSheetCustomizationProvider(private val owner: AutoReadOtpFragment) : () -> OTPSheetCustomization? {
    override fun invoke(): OTPSheetCustomization? = owner.mainViewModel.uiCustomization.otpSheetCustomization
}
