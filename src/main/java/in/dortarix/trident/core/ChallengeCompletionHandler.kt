package `in`.dortarix.trident.core

/**
 * Handler of the CRes to a submitted answer: a CRes that completes the challenge ends the session with the
 * transaction status; otherwise the screen already got the next challenge through UpdateCRes.
 */
internal class ChallengeCompletionHandler(
    private val session: ChallengeSession,
    private val request: ChallengeRequest
) : (ChallengeResponseParameters?) -> Unit {
    override fun invoke(cRes: ChallengeResponseParameters?) {
        if (cRes?.challengeCompletionInd == "Y") {
            session.tracker.logLifecycle("trident", "info", "challenge_completed", request.toMaskedJson())
            session.complete(cRes)
        }
    }
}
