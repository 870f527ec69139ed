package `in`.dortarix.trident.ui

/**
 * Reads the sheet customization from the owner's view model at call time. Returns null when none
 * is set.
 */
class OtpSheetCustomizationProvider(private val owner: AutoReadOtpFragment) : () -> OtpSheetCustomization? {
    override fun invoke(): OtpSheetCustomization? = owner.mainViewModel.uiCustomization.otpSheetCustomization
}
