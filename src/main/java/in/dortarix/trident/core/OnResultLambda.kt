package `in`.dortarix.trident.core

/**
 * Invokes onFirstCRes when a challenge response arrives.
 */
class OnResultLambda(private val flowController: ChallengeSession): (ChallengeResponseParameters?) -> Unit {
    override fun invoke(cres: ChallengeResponseParameters?) {
        // Fires for any response, including null; the payload is ignored.
        flowController.onFirstCRes.invoke()
    }
}
