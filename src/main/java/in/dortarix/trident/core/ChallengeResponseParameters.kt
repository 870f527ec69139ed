/*
 * Holds the fields of one challenge response as an immutable data class, which gives value
 * equality, copy and destructuring over every constructor property. The first seven properties are
 * non-null strings and must be supplied, while all the rest are nullable and may be absent.
 * challengeSelectInfo keeps its choices as an ordered list of string pairs, and the image and
 * extension fields use ImageData and MessageExtension.
 */
package `in`.dortarix.trident.core

data class ChallengeResponseParameters(
    val acsCounterAtoS: String,
    val acsTransID: String,
    val challengeCompletionInd: String,
    val messageType: String,
    val messageVersion: String,
    val sdkTransID: String,
    val threeDSServerTransID: String,
    val acsHTML: String?,
    val acsHTMLRefresh: String?,
    val acsUiType: FieldType?,
    val challengeAddInfo: String?,
    val challengeInfoHeader: String?,
    val challengeInfoLabel: String?,
    val challengeInfoText: String?,
    val challengeInfoTextIndicator: String?,
    val challengeSelectInfo: List<Pair<String, String>>?,
    val expandInfoLabel: String?,
    val expandInfoText: String?,
    val issuerImage: ImageData?,
    val messageExtension: List<MessageExtension>?,
    val oobAppLabel: String?,
    val oobAppURL: String?,
    val oobContinueLabel: String?,
    val psImage: ImageData?,
    val resendInformationLabel: String?,
    val submitAuthenticationLabel: String?,
    val whitelistingInfoText: String?,
    val whyInfoLabel: String?,
    val whyInfoText: String?,
    val transStatus: String?
) {
    /**
     * The empty companion object lets extension functions be declared on
     * ChallengeResponseParameters itself rather than on instances.
     */
    companion object
}
