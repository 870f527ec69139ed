/*
 * Builds a callback that sets the OTP screen's submit and resend button labels from challenge
 * response parameters.
 */
package `in`.dortarix.trident.ui

import `in`.dortarix.trident.core.ChallengeResponseParameters

internal fun ButtonStateUpdater(host: OtpFragment):Function1<ChallengeResponseParameters?,Unit>{return{
    // Submit
    ViewStyles.setButtonText(host.submitButton, it?.submitAuthenticationLabel,
        host.uiCustomization.submitButtonCustomization)
    // Resend
    val resend = it?.resendInformationLabel
    // A null parameter object also takes this branch, so the resend button is hidden and the
    // submit label is null.
    if (resend == null) {
        ViewStyles.setVisibleIf(host.resendButton, false)
    } else {
        ViewStyles.setVisibleIf(host.resendButton, true)
        ViewStyles.setButtonText(
            host.resendButton, resend,
            host.uiCustomization.resendButtonCustomization
        )
    }}}
