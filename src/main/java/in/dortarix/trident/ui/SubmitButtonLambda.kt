/*
 * Yields the challenge view model's submit button customization on every invocation.
 */
package `in`.dortarix.trident.ui

internal class SubmitButtonLambda(private val owner: MultiSelectChallengeFragment) : () -> Any? {
    override fun invoke(): Any? =
        owner.challengeViewModel().uiCustomization.submitButtonCustomization
}
