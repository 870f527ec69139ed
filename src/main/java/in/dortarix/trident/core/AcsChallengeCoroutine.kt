/*
 * Sends one challenge request to the ACS on the IO dispatcher, decrypts the JWE reply with the
 * session key, and checks the decoded challenge response against the session's earlier values
 * before passing it on. It compares the transaction IDs with the stored authentication response
 * and the SDK transaction ID, and it compares the counter and message version with what the
 * session expects. Every failure path calls reportFailure with a category, then handleError (or
 * protocolError for a readable error reply), then returns. So the callback runs only for a
 * response that passed every check. Missing UI labels can be filled with default text, and an
 * out-of-band challenge can be turned into a text one, depending on SdkConfig switches. These
 * changes go into a copy, while most checks still read the parsed original. Any HTML content is
 * validated and emitted as UI events before the final response is logged and handed to the
 * callback.
 */
package `in`.dortarix.trident.core

import `in`.dortarix.trident.data.ErrorMessageParser
import `in`.dortarix.trident.data.ProtocolErrorEvent
import `in`.dortarix.trident.exception.InvalidInputException
import `in`.dortarix.trident.networking.AcsRequestTask
import `in`.dortarix.trident.security.JweCrypto
import `in`.dortarix.trident.ui.UpdateAcsHTMLRefresh
import `in`.dortarix.trident.ui.UpdateAcsHTML
import `in`.dortarix.trident.ui.UpdateCRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the ACS URL, the request body passed unchanged to AcsRequestTask, the session whose stored
 * values the reply is checked against, and the callback that gets the accepted response.
 */
internal class AcsChallengeCoroutine(
    private val acsUrl: String,
    private val data: String,
    private val challengeSession: ChallengeSession,
    private val callback: (ChallengeResponseParameters) -> Unit
){
    /**
     * Only the network call is moved to Dispatchers.IO. Decryption, validation, events and the
     * callback all run in the caller's coroutine context. Nothing is returned; the outcome reaches
     * the app through the callback or the session's error handlers.
     */
    suspend fun run(){
        val tracker = challengeSession.tracker
        // The task result is either Success, carrying the raw reply, or ErrorResult, carrying an
        // error that is handed straight to handleError at the bottom.
        when(val cRes = withContext(Dispatchers.IO){
            AcsRequestTask(tracker, acsUrl, data).execute()
        }){
            is Success -> {
                // A successful payload is cast to String, the JWE text that decryptCres expects.
                val jweResponse = cRes.data as String
                // The second element is the key shared with the ACS. Its encoded bytes are used to
                // decrypt the JWE response.
                val sessionKey = challengeSession.acsContentAndKey.second

                // Decryption yields its own Success/ErrorResult. It is logged before being
                // inspected, so failed decryptions are recorded too.
                val result = JweCrypto.decryptCres(sessionKey.encoded, jweResponse)
                val cResLog = JSONObject().apply { put("response", result) }
                tracker.logLifecycle("trident", "info", "challenge_response", cResLog)

                when (result) {
                    is ErrorResult -> {
                        // The failure is recorded as a decryption failure even when the raw reply
                        // then turns out to hold a readable error message.
                        challengeSession.reportFailure("decryption")
                        val decodingError = result.error
                        // If the ACS answered with a plain error message instead of a JWE,
                        // ErrorMessageParser can read it. Any exception from that attempt falls
                        // back to reporting the original decryption error.
                        try {
                            // Try to read an error message from the raw response
                            val cresData = ErrorMessageParser.parse(
                                jweResponse,
                                challengeSession.messageVersion
                            )
                            // The session is marked completed before the protocol error reaches
                            // the status receiver.
                            challengeSession.onChallengeCompleted()
                            challengeSession.statusReceiver.protocolError(
                                ProtocolErrorEvent(
                                    challengeSession.sdkTransactionId,
                                    cresData
                                )
                            )
                        } catch (e: Exception) {
                            // The parser's exception is dropped; the maintainer-visible error is
                            // the one from decryption.
                            challengeSession.handleError(decodingError)
                        }
                        return
                    }
                    is Success -> {
                        // Parsing failures are mapped to ErrorData with an error code. A
                        // JSONException gives "201", and an InvalidInputException gives its own
                        // message as the code.
                        val challengeResponseParameters = try {
                            // The decrypted payload is cast to JSONObject before parsing.
                            ChallengeResponseParser().parseChallengeResponse(result.data as JSONObject)
                        } catch (e: JSONException) {
                            challengeSession.reportFailure("parse to type")
                            challengeSession.handleError(
                                ErrorData(
                                    "201",
                                    "Invalid CRes",
                                    "Could not parse challenge response"
                                )
                            )
                            return
                        } catch (e: InvalidInputException) {
                            challengeSession.reportFailure("parse to type")
                            // For example, an InvalidInputException with message "203" yields code
                            // "203", and a null message also falls back to "203". Its
                            // sendErrorToACS flag is passed along unchanged.
                            challengeSession.handleError(
                                ErrorData(
                                    e.message ?: "203",
                                    "Invalid CRes",
                                    "InvalidInputException while parsing CRes",
                                    e.sendErrorToACS
                                )
                            )
                            return
                        }
                        // The stored authentication response supplies the ACS and 3DS server
                        // transaction IDs that this reply must repeat.
                        val aRes = challengeSession.challengeParameters
                        val messageVersion = challengeSession.messageVersion
                        val sdkTransId = challengeSession.sdkTransactionId
                        // The session's current message index is formatted by padThreeDigits. It
                        // is then compared as a string with acsCounterAtoS, so the two formats
                        // must match exactly.
                        val expectedCounter =
                            challengeSession.padThreeDigits(challengeSession.messageIndex.get())
                        // This name shadows the network result called cRes in the outer when. From
                        // here on, cRes means the parsed response.
                        val cRes = challengeResponseParameters
                        // Ensure ACS transaction ID matches ARes
                        if (aRes.acsTransactionID != cRes.acsTransID) {
                            challengeSession.reportFailure("validation")
                            challengeSession.handleError(
                                ErrorData(
                                    "301",
                                    "Invalid acs Transaction ID",
                                    "ACS Transaction Id not recognized"
                                )
                            )
                            return
                        }

                        // Ensure 3DS server transaction ID matches ARes
                        if (aRes.threeDSServerTransactionID != cRes.threeDSServerTransID) {
                            challengeSession.reportFailure("validation")
                            challengeSession.handleError(
                                ErrorData(
                                    "301",
                                    "Invalid 3DS Server Transaction ID",
                                    "3ds Server Transaction Id not recognised"
                                )
                            )
                            return
                        }

                        // Ensure SDK transaction ID matches the one from previous request
                        if (sdkTransId != cRes.sdkTransID) {
                            challengeSession.reportFailure("validation")
                            challengeSession.handleError(
                                ErrorData(
                                    "301",
                                    "Invalid SDK Transaction ID",
                                    "SDK Transaction Id not recognized"
                                )
                            )
                            return
                        }

                        // ACS counter value must match expected one
                        if (expectedCounter != cRes.acsCounterAtoS) {
                            challengeSession.reportFailure("validation")
                            challengeSession.handleError(
                                ErrorData(
                                    "302",
                                    "Invalid message version",
                                    "Inconsistent message version"
                                )
                            )
                            return
                        }

                        // If challenge is complete, ACS must provide a transaction status
                        if (cRes.challengeCompletionInd == "Y" && cRes.transStatus.isNullOrBlank()) {
                            challengeSession.reportFailure("validation")
                            challengeSession.handleError(
                                ErrorData(
                                    "201",
                                    "Parameter missing",
                                    "Transaction status missing with challengeCompletionInd Y"
                                )
                            )
                            return
                        }

                        // Validate parameters when challenge has not yet been completed.
                        var patchedCRes: ChallengeResponseParameters? = null
                        // patchedCRes holds a patched copy once a default label is filled in or OOB is
                        // turned into TEXT. cRes stays the original parsed response. Every later
                        // patch copies from patchedCRes when it exists, so earlier patches are kept.
                        if (cRes.challengeCompletionInd == "N") {
                            // A missing UI type fails before any defaults could apply.
                            if (cRes.acsUiType == null) {
                                challengeSession.reportFailure("validation")
                                challengeSession.handleError(
                                    ErrorData(
                                        "201",
                                        "Parameter missing",
                                        "acsUiType is missing"
                                    )
                                )
                                return
                            } else if (cRes.acsUiType == FieldType.HTML) {

                                // acsHtml must be not nil for ACS UI type HTML
                                if (cRes.acsHTML.isNullOrBlank()) {
                                    challengeSession.reportFailure("validation")
                                    challengeSession.handleError(
                                        ErrorData(
                                            "201",
                                            "Parameter missing",
                                            "acsHtml missing with acsUiType HTML"
                                        )
                                    )
                                    return
                                }
                            } else {

                                // Header and text checks read the original cRes, so they test what
                                // the ACS actually sent.
                                if (cRes.challengeInfoHeader.isNullOrBlank()) {
                                    // When this SdkConfig switch is on, blank labels are filled
                                    // with fixed default text instead of failing validation.
                                    if (SdkConfig.useDefaultChallengeLabels) {
                                        // This is the first possible patch, so it copies directly
                                        // from cRes.
                                        patchedCRes = cRes.copy(
                                            challengeInfoHeader = "Payment Authentication"
                                        )
                                    } else {
                                        challengeSession.reportFailure("validation")
                                        challengeSession.handleError(
                                            ErrorData(
                                                "201",
                                                "Parameter missing",
                                                "challengeInfoHeader missing"
                                            )
                                        )
                                        return
                                    }
                                }

                                // challengeInfoText must not be nil
                                if (cRes.challengeInfoText.isNullOrBlank()) {
                                    if (SdkConfig.useDefaultChallengeLabels) {
                                        // This copies from patchedCRes when the header was already
                                        // defaulted, so both defaults survive.
                                        patchedCRes = (patchedCRes ?: cRes).copy(
                                            challengeInfoText = "An OTP has been sent via SMS to your registered phone number"
                                        )
                                    } else {
                                        challengeSession.reportFailure("validation")
                                        challengeSession.handleError(
                                            ErrorData(
                                                "201",
                                                "Parameter missing",
                                                "challengeInfoText missing"
                                            )
                                        )
                                        return
                                    }
                                }

                                // An OOB challenge without continue label but with a submit label is shown as a text challenge
                                val current = patchedCRes ?: cRes
                                // Conversion needs all of these: type OOB, a null continue label,
                                // a non-null submit label, no select info, and convertOobToText
                                // on. For example, OOB with submitAuthenticationLabel "Submit" and
                                // no continue label becomes TEXT and then goes through the
                                // text-label checks. A blank but non-null continue label blocks
                                // the conversion and then fails the OOB check below.
                                if (current.acsUiType == FieldType.OOB && current.oobContinueLabel == null && current.submitAuthenticationLabel != null && current.challengeSelectInfo == null && SdkConfig.convertOobToText) {
                                    patchedCRes = current.copy(
                                        acsUiType = FieldType.TEXT
                                    )
                                }

                                // oobContinueLabel must not be null for ACS UI type OOB
                                if ((patchedCRes ?: cRes).acsUiType == FieldType.OOB ){
                                    if ((patchedCRes ?: cRes).oobContinueLabel.isNullOrBlank() ){
                                        challengeSession.reportFailure("validation")
                                        challengeSession.handleError(
                                            ErrorData(
                                                "201",
                                                "Parameter missing",
                                                "oobContinueLabel missing"
                                            )
                                        )
                                        return
                                    }
                                }
                                else {

                                    // challengeInfoLabel must not be null
                                    if ((patchedCRes ?: cRes).challengeInfoLabel.isNullOrBlank()) {
                                        // The default is copied onto any earlier patch, so
                                        // defaults filled in earlier for the header, text or type
                                        // are kept.
                                        if (SdkConfig.useDefaultChallengeLabels) {
                                            patchedCRes = (patchedCRes ?: cRes).copy(
                                                challengeInfoLabel = "Enter OTP:"
                                            )
                                        } else {
                                            challengeSession.reportFailure("validation")
                                            challengeSession.handleError(
                                                ErrorData(
                                                    "201",
                                                    "Parameter missing",
                                                    "challengeInfoLabel missing"
                                                )
                                            )
                                            return
                                        }
                                    }

                                    // submitAuthenticationLabel must not be null
                                    if ((patchedCRes ?: cRes).submitAuthenticationLabel.isNullOrBlank()) {
                                        if (SdkConfig.useDefaultChallengeLabels) {
                                            patchedCRes = (patchedCRes ?: cRes).copy(
                                                submitAuthenticationLabel = "Submit"
                                            )
                                        } else {
                                            challengeSession.reportFailure("validation")
                                            challengeSession.handleError(
                                                ErrorData(
                                                "201",
                                                "Parameter missing",
                                                "submitAuthenticationLabel missing"
                                                )
                                            )
                                            return
                                        }
                                    }

                                    // challengeSelectInfo must not be nil
                                    if((patchedCRes ?: cRes).acsUiType != FieldType.TEXT) {
                                        if (cRes.challengeSelectInfo.isNullOrEmpty()) {
                                            challengeSession.reportFailure("validation")
                                            challengeSession.handleError(
                                                ErrorData(
                                                    "201",
                                                    "Parameter missing",
                                                    "challengeSelectInfo missing"
                                                )
                                            )
                                            return
                                        }
                                    }
                                }
                            }
                        }

                        // Ensure message version matches previous request
                        if (messageVersion != cRes.messageVersion) {
                            challengeSession.reportFailure("validation")
                            challengeSession.handleError(
                                ErrorData(
                                    "203",
                                    "Invalid CRes",
                                    "Inconsistent message version"
                                )
                            )
                            return
                        }

                        // Do not recognise message extensions marked as critical
                        if (cRes.messageExtension?.any { it.criticalityIndicator } == true) {
                            challengeSession.reportFailure("validation")
                            challengeSession.handleError(
                                ErrorData(
                                    "202",
                                    "CRes critical",
                                    "Critical messageExtension not recognised"
                                )
                            )
                            return
                        }

                        // Validate acsHtml if present
                        cRes.acsHTML?.let { acsHtml ->
                            when (val htmlResult = ValidationUtils.parseCRes(acsHtml)) {
                                is ErrorResult -> {
                                    challengeSession.reportFailure("acsHTML validation")
                                    challengeSession.handleError(htmlResult.error)
                                    return
                                }
                                is Success -> {
                                    challengeSession.emitEvent(UpdateAcsHTML(htmlResult.data as String))
                                }
                            }
                        }

                        // Validate acsHTMLRefresh if present
                        cRes.acsHTMLRefresh?.let { acsHtmlRefresh ->
                            when (val refreshResult = ValidationUtils.parseCRes(acsHtmlRefresh)) {
                                is ErrorResult -> {
                                    challengeSession.reportFailure("acsHTMLRefresh validation")
                                    challengeSession.handleError(refreshResult.error)
                                    return
                                }
                                is Success -> {
                                    challengeSession.emitEvent(UpdateAcsHTMLRefresh(refreshResult.data as String))
                                }
                            }
                        }

                        // A completed challenge ("Y") gets no UI update; it reaches the app only
                        // through the callback.
                        if (cRes.challengeCompletionInd != "Y") {
                            challengeSession.emitEvent(UpdateCRes(patchedCRes ?: cRes))
                        }
                        // Log response
                        val cResLog = JSONObject().apply { put("response", patchedCRes ?: cRes) }
                        tracker.logLifecycle(
                            "trident",
                            "info",
                            "challenge_response",
                            cResLog
                        )

                        // The callback receives the patched copy when any default or conversion
                        // was applied, and the parsed response otherwise.
                        callback.invoke(patchedCRes ?: cRes)
                        return
                    }
                }
            }
            is ErrorResult -> {
                // A failed network call is reported with the task's own error, and no decryption
                // is attempted.
                challengeSession.reportFailure("network_failure")
                challengeSession.handleError(cRes.error)
                return
            }
        }
    }
}
