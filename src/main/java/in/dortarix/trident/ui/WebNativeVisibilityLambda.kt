/*
 * Shows the native challenge wrapper when the flag is true and the web wrapper otherwise, never
 * both; ChallengeUiUpdateLambda sets isNativeChallenge with this meaning.
 */
package `in`.dortarix.trident.ui

class WebNativeVisibilityLambda @JvmOverloads constructor(@JvmField val activity: ChallengeActivity) : Function1<Boolean, Unit> {
    final override fun invoke(isNativeChallenge: Boolean) {
        val binding = activity.binding
        ViewStyles.setVisibleIf(binding.webChallengeWrapper, !isNativeChallenge)
        ViewStyles.setVisibleIf(binding.nativeChallengeWrapper, isNativeChallenge)
    }
}
