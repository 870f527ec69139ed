/*
 * Builds the challenge request message (CReq) and renders it as JSON. The required identifiers are
 * always written. Optional entries are put as given, and since org.json drops a key whose value is
 * null, an absent answer leaves no key at all. toMaskedJson reuses toJson and overwrites only the
 * two entry fields, so both outputs share one layout.
 */
package `in`.dortarix.trident.core

import com.newrelic.agent.android.instrumentation.Instrumented
import org.json.JSONObject

@Instrumented
data class ChallengeRequest(

    val threeDSServerTransactionID: String,
    val acsTransID: String,
    val messageType: String = "CReq",
    val messageVersion: String,
    val sdkCounterStoA: String,
    val sdkTransID: String,
    val challengeDataEntry: String? = null,
    val oobContinue: Boolean? = null,
    val challengeNoEntry: String? = null,
    val challengeCancel: String? = null,
    val resendChallenge: String? = null,
    val challengeWindowSize: String = "05",
    val whitelistingData: String? = null,
    val challengeHtmlDataEntry: String? = null,
    val threeDSRequestorAppUrl: String? = null
) {
    /**
     * JSON keys don't always match property names: threeDSServerTransactionID becomes
     * threeDSServerTransID and whitelistingData becomes whitelistingDataEntry.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("threeDSServerTransID", threeDSServerTransactionID)
            put("acsTransID", acsTransID)
            put("messageType", messageType)
            put("messageVersion", messageVersion)
            put("sdkCounterStoA", sdkCounterStoA)
            put("sdkTransID", sdkTransID)
            put("challengeWindowSize", challengeWindowSize)

            put("oobContinue", oobContinue)
            put("challengeNoEntry", challengeNoEntry)
            put("challengeDataEntry", challengeDataEntry)
            put("challengeCancel", challengeCancel)
            put("resendChallenge", resendChallenge)
            put("whitelistingDataEntry", whitelistingData)
            put("challengeHTMLDataEntry", challengeHtmlDataEntry)
            put("threeDSRequestorAppURL", threeDSRequestorAppUrl)
        }
    }

    /**
     * Same as [toJson], but every character of the entered challenge data is replaced by '*'.
     */
    fun toMaskedJson(): JSONObject {
        return toJson().apply {
            // Each character becomes '*', so "1234" goes out as "****"; a null entry stays null
            // and its key stays absent.
            put("challengeDataEntry", challengeDataEntry?.map { '*' }?.joinToString(""))
            put("challengeHTMLDataEntry", challengeHtmlDataEntry?.map { '*' }?.joinToString(""))
        }
    }

    /**
     * Prints the unmasked JSON, including any entered challenge data.
     */
    override fun toString(): String {
        return toJson().toString()
    }

}
