/*
 * Reads the submit button customization from the main view model at call time rather than
 * capturing it once.
 */
package `in`.dortarix.trident.ui

import `in`.dortarix.trident.customization.ButtonCustomization

class SubmitButtonCustomizationLambda(private val fragment: ChallengeFragment) : () -> ButtonCustomization {
    override fun invoke(): ButtonCustomization = fragment.mainViewModel.uiCustomization.submitButtonCustomization
}
