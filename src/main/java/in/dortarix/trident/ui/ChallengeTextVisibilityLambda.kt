/*
 * Switches the challenge screen between its challenge text and its additional-info view, showing
 * exactly one of them on each call.
 */
package `in`.dortarix.trident.ui

class ChallengeTextVisibilityLambda @JvmOverloads constructor(@JvmField val activity: ChallengeActivity) : Function1<Boolean, Unit> {
    final override fun invoke(isShowUI: Boolean) {
        val binding = activity.binding
        ViewStyles.setVisibleIf(binding.challengeTextWrapper, !isShowUI)
        ViewStyles.setVisibleIf(binding.challengeAddInfo, isShowUI)
    }
}
