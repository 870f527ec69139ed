package `in`.dortarix.trident.core

/**
 * When the challenge completion indicator is "Y", reports cancellation to the status receiver
 * and completes the challenge.
 */
class CancelIfYesLambda(private val flowController: ChallengeSession): (ChallengeResponseParameters?) -> Unit {
    override fun invoke(cres: ChallengeResponseParameters?) {
        // Any other indicator, or a null response, leaves the challenge untouched.
        if (cres?.challengeCompletionInd == "Y") {
            // Cancellation is reported to the receiver before the challenge is completed.
            flowController.statusReceiver.cancelled()
            flowController.onChallengeCompleted()
        }
    }
}
