/*
 * Returns the submit button customization held in the main view model's UI customization, read
 * again on each invocation.
 */
package `in`.dortarix.trident.ui

import `in`.dortarix.trident.customization.ButtonCustomization

class SubmitButtonCustomizationProvider(private val owner: ChallengeFragment) : () -> ButtonCustomization {
    override fun invoke(): ButtonCustomization =
        owner.mainViewModel.uiCustomization.submitButtonCustomization
}
