package `in`.dortarix.trident.core

import `in`.dortarix.trident.analytics.AnalyticsTracker
import `in`.dortarix.trident.data.ChallengeParameters
import `in`.dortarix.trident.data.CompletionEvent
import `in`.dortarix.trident.data.ErrorMessage
import `in`.dortarix.trident.data.ProtocolErrorEvent
import `in`.dortarix.trident.data.RuntimeErrorEvent
import `in`.dortarix.trident.security.DsKeyProvider
import `in`.dortarix.trident.security.EcKeyUtils
import `in`.dortarix.trident.security.EphemeralKeyPair
import `in`.dortarix.trident.security.JweCrypto
import `in`.dortarix.trident.ui.UiState
import `in`.dortarix.trident.ui.UpdateCRes
import `in`.dortarix.trident.ui.UpdateLoading
import java.security.interfaces.ECPrivateKey
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.SecretKey
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * One 3DS challenge with the ACS: verifies the ACS signed content, derives the session key, sends each CReq
 * (encrypted) and hands the CRes on to the challenge screen. The first CRes opens the screen (onFirstCRes);
 * the end of the challenge (completion, error, timeout, cancel) is reported once to statusReceiver.
 */
class ChallengeSession(
    val sdkTransactionId: String,
    val messageVersion: String,
    ephemeralKeyPair: EphemeralKeyPair,
    val cardNetwork: CardNetwork,
    val challengeParameters: ChallengeParameters,
    val statusReceiver: TrackingChallengeStatusReceiver,
    timeoutInMinutes: Int,
    val tracker: AnalyticsTracker,
    val onFirstCRes: () -> Unit
) : MarkerInterface {
    val analyticsTracker: AnalyticsTracker get() = tracker

    /** sdkCounterStoA of the next CReq; the ACS answers with the same counter. */
    val messageIndex = AtomicInteger(0)

    private val scope = MainScope()
    private val finished = AtomicBoolean(false)
    private var eventListener: ((UiState) -> Unit)? = null
    private var lastCRes: UiState? = null
    private var timeoutJob: Job? = null

    /** first: the verified ACS signed content, second: the key shared with the ACS. */
    lateinit var acsContentAndKey: Pair<JSONObject, SecretKey>
    private lateinit var acsUrl: String

    init {
        try {
            acsContentAndKey = EcKeyUtils.verifyAcsContent(
                DsKeyProvider.getDsCert(cardNetwork),
                challengeParameters.acsSignedContent,
                ephemeralKeyPair.keyPair.private as ECPrivateKey,
                tracker
            )
            acsUrl = acsContentAndKey.first.getString("acsURL")
            timeoutJob = scope.launch {
                delay(timeoutInMinutes * 60_000L)
                if (finished.compareAndSet(false, true)) {
                    tracker.logLifecycle("trident", "info", "challenge_timeout", JSONObject())
                    statusReceiver.timedout()
                    scope.cancel()
                }
            }
            val firstRequest = ChallengeRequest(
                threeDSServerTransactionID = challengeParameters.threeDSServerTransactionID,
                acsTransID = challengeParameters.acsTransactionID,
                messageVersion = messageVersion,
                sdkCounterStoA = padThreeDigits(messageIndex.get()),
                sdkTransID = sdkTransactionId,
                threeDSRequestorAppUrl = challengeParameters.threeDSRequestorAppURL
            )
            tracker.logLifecycle("trident", "info", "initial_challenge_request", firstRequest.toMaskedJson())
            sendCReq(firstRequest, true, handler = OnResultLambda(this))
        } catch (e: Exception) {
            reportFailure("acs_signed_content")
            handleError(ErrorData("302", "Invalid ACS signed content", e.message ?: e.toString(), false, ErrorType.RUNTIME_ERROR))
        }
    }

    fun setEventListener(listener: (UiState) -> Unit) {
        eventListener = listener
        // The first CRes arrives before the screen exists: hand it over now.
        lastCRes?.let { listener(it) }
    }

    fun emitEvent(event: UiState) {
        if (event is UpdateCRes) lastCRes = event
        eventListener?.invoke(event)
    }

    /**
     * Encrypts request with the session key and posts it to the ACS; handler gets the validated CRes.
     */
    fun sendCReq(request: ChallengeRequest, sendAsync: Boolean, handler: (ChallengeResponseParameters?) -> Unit) {
        val header = JSONObject().apply {
            put("alg", "dir")
            put("enc", "A128CBC-HS256")
            put("kid", challengeParameters.acsTransactionID)
        }
        val body = JweCrypto.encryptPayload(acsContentAndKey.second, header, request.toString())
        emitEvent(UpdateLoading(true))
        scope.launch {
            AcsChallengeCoroutine(acsUrl, body, this@ChallengeSession) { handler(it) }.run()
            emitEvent(UpdateLoading(false))
        }
    }

    fun reportFailure(stage: String) {
        tracker.logLifecycle("trident", "error", "challenge_failure", JSONObject().put("stage", stage))
    }

    /**
     * Ends the challenge with the error: the ACS is told (Erro message) when the error asks for it, then the
     * receiver gets a protocol or runtime error.
     */
    fun handleError(error: ErrorData) {
        if (!finished.compareAndSet(false, true)) return
        val report = {
            if (error.errorType == ErrorType.RUNTIME_ERROR) {
                statusReceiver.runtimeError(RuntimeErrorEvent(error.errorCode, error.errorDesc))
            } else {
                statusReceiver.protocolError(
                    ProtocolErrorEvent(
                        sdkTransactionId,
                        ErrorMessage(error.errorCode, "C", error.errorDesc, error.errorDetail, "CRes", messageVersion)
                    )
                )
            }
            finish()
        }
        if (error.sendEReq && this::acsUrl.isInitialized) {
            val errorData = ChallengeErrorData(
                challengeParameters.threeDSServerTransactionID, challengeParameters.acsTransactionID,
                error.errorCode, error.errorDesc, error.errorDetail, "C", "CRes", "Erro", messageVersion,
                sdkTransactionId
            )
            scope.launch { sendChallengeError(acsUrl, errorData, report) }
        } else {
            report()
        }
    }

    /** A CRes with challengeCompletionInd "Y" for a submitted answer. */
    fun complete(cRes: ChallengeResponseParameters) {
        if (!finished.compareAndSet(false, true)) return
        statusReceiver.completed(CompletionEvent(sdkTransactionId, cRes.transStatus ?: "N"))
        finish()
    }

    /** The challenge is over (completed or cancelled): stop the timer and close the screen. */
    fun onChallengeCompleted() {
        finished.set(true)
        finish()
    }

    private fun finish() {
        timeoutJob?.cancel()
        emitEvent(ChallengeFinished)
        if (SdkConfig.challengeSession === this) SdkConfig.challengeSession = null
    }

    fun padThreeDigits(counter: Int): String = formatCounter(counter)

    /** Emitted when the challenge ends, so the screen closes. */
    object ChallengeFinished : UiState

    companion object {
        fun padThreeDigits(counter: Int): String = formatCounter(counter)

        @JvmStatic
        fun formatCounter(counter: Int): String = counter.toString().padStart(3, '0')
    }
}
