/*
 * Exposes the host challenge activity's current challenge state through a no-argument function.
 */
package `in`.dortarix.trident.ui

class ActivityStateGetter(private val activity: ChallengeActivity) : Function0<Any?> {
    override fun invoke(): Any? {
        return activity.challengeState.state
    }
}
