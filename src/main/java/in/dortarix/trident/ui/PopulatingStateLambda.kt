package `in`.dortarix.trident.ui

/**
 * Passes resend availability to the sheet, ignoring updates while it is populating and treating
 * null as false.
 */
class PopulatingStateLambda @JvmOverloads constructor(@JvmField val sheet: AutoReadOtpFragment) : Function1<Boolean?, Unit> {
    final override fun invoke(value: Boolean?) {
        if (sheet.otpState != OtpFlowState.POPULATING) {
            sheet.updateResendState(value ?: false)
        }
    }
}
