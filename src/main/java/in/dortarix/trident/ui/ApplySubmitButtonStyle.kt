/*
 * Sets the challenge's submit label as the fragment's submit button text, styled with the button
 * customization. When the parameters are null, a null label is passed through.
 */
package `in`.dortarix.trident.ui

import `in`.dortarix.trident.core.ChallengeResponseParameters

class ApplySubmitButtonStyle(private val owner: ChallengeFragment) : (ChallengeResponseParameters?) -> Unit {
    override fun invoke(params: ChallengeResponseParameters?) {
        ViewStyles.setButtonText(
            owner.binding.submitButton,
            params?.submitAuthenticationLabel,
            owner.submitButtonCustomization.value
        )
    }
}
