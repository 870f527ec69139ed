/*
 * Finishes the given challenge activity when called with true; a false argument does nothing.
 */
package `in`.dortarix.trident.ui

class FinishOnTrueLambda(private val activity: ChallengeActivity) : (Boolean) -> Unit {
    override fun invoke(isBackPressReceived: Boolean) {
        if (isBackPressReceived) {
            activity.finish()
        }
    }
}
