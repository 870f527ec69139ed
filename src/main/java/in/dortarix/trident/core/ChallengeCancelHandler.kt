/*
 * Acts only when the given response marks the challenge complete with "Y". In that case it reports
 * cancellation first and then ends the session. A null response, or any other indicator, does
 * nothing.
 */
package `in`.dortarix.trident.core

internal class ChallengeCancelHandler(private val challengeSession: ChallengeSession): (ChallengeResponseParameters?) -> Unit {
    override fun invoke(resParams: ChallengeResponseParameters?) {
        if (resParams?.challengeCompletionInd == "Y") {
            challengeSession.statusReceiver.cancelled()
            challengeSession.onChallengeCompleted()
        }
    }
}
