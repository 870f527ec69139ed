/*
 * Holds the challenge screen's observable state and sends follow-up challenge requests through the
 * session supplied by SdkConfig. Each LiveData is written through its internal or private mutable
 * form and exposed read-only to observers. On construction the session registers an event listener
 * wrapping this view model. Both request methods then increment the session's message counter,
 * build a ChallengeRequest from the stored challenge parameters, and send it with a completion or
 * cancel handler.
 */
package `in`.dortarix.trident.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import `in`.dortarix.trident.analytics.AnalyticsTracker
import `in`.dortarix.trident.core.ChallengeCancelHandler
import `in`.dortarix.trident.core.ChallengeCompletionHandler
import `in`.dortarix.trident.core.ChallengeRequest
import `in`.dortarix.trident.core.ChallengeSession
import `in`.dortarix.trident.core.FieldType
import `in`.dortarix.trident.core.MarkerInterface
import `in`.dortarix.trident.core.SdkConfig
import `in`.dortarix.trident.customization.UiCustomization

class ChallengeViewModel : ViewModel() {
    /**
     * Sent as the whitelisting data of the next submitted answer; submitChallengeAnswer reads it
     * but does not clear it.
     */
    var pendingText:String?=null
    /**
     * Read from SdkConfig once, when the view model is created.
     */
    val uiCustomization: UiCustomization = SdkConfig.getUiCustomization()
    val challengeSession: MarkerInterface = SdkConfig.getChallengeSession()
    val analyticsTracker: AnalyticsTracker = SdkConfig.getAnalyticsTracker()
    /**
     * Starts as null; state reads its current value without observing it.
     */
    internal val statusLiveData =  MutableLiveData<UiState?>(null)
    val statusLiveDataPublic : LiveData<UiState?> = statusLiveData
    val state: UiState? get() = statusLiveData.value
    internal val loadingFlag = MutableLiveData<Boolean>(false)
    val loadingFlagPublic: LiveData<Boolean> = loadingFlag
    internal val errorMessage = MutableLiveData<String?>(null)
    val errorMessagePublic : LiveData<String?> = errorMessage
    internal val resendMessage = MutableLiveData<String?>(null)
    val resendMessagePublic : LiveData<String?> = resendMessage
    private val timerRunning = MutableLiveData<Boolean?>(false)
    val timerRunningPublic: LiveData<Boolean?> = timerRunning
    internal val submitEnabled = MutableLiveData<Boolean?>(false)
    val submitEnabledPublic: LiveData<Boolean?> = submitEnabled
    internal val resendEnabled = MutableLiveData<Boolean?>(true)
    val resendEnabledPublic: LiveData<Boolean?> = resendEnabled
    private val inputValid: MutableLiveData<Boolean?> = MutableLiveData(false)
    val inputValidPublic: LiveData<Boolean?> = inputValid
    /** True while the native challenge fragments are shown, false for the HTML one. */
    val isNativeChallenge = MutableLiveData<Boolean>(true)
    /** Becomes true when the session has ended, so the screen closes. */
    val challengeFinished = MutableLiveData<Boolean>(false)

    init {
        (challengeSession as ChallengeSession).let { session ->
            session.setEventListener(OnEventReference(this))
        }
    }

    fun resendChallenge() {
        (challengeSession as ChallengeSession).let { session ->
            val msgVer = session.messageIndex.incrementAndGet()
            val tdsTrxId = session.challengeParameters.threeDSServerTransactionID
            val acsTrxId = session.challengeParameters.acsTransactionID
            val appUrl = session.challengeParameters.threeDSRequestorAppURL
            val sdkTrxId = session.sdkTransactionId
            val messageIndex = ChallengeSession.padThreeDigits(msgVer)
            val version = session.messageVersion
            val cReq = ChallengeRequest(tdsTrxId, acsTrxId, messageVersion = version, sdkCounterStoA = messageIndex, sdkTransID = sdkTrxId, resendChallenge= "Y", threeDSRequestorAppUrl = appUrl)
            session.tracker.logLifecycle("trident", "info", "resend_challenge_request", cReq.toMaskedJson())
            // Resend requests are sent with the flag set to true and a ChallengeCancelHandler
            // instead of a completion handler.
            session.sendCReq(cReq, true, handler = ChallengeCancelHandler(session))
        }
    }

    fun submitChallengeAnswer(
        userInput: String,
        challengeType: FieldType,
        oobContinue: Boolean? = null,
        sendAsync: Boolean? = true
    ) {
        val transactionStatus = pendingText;
        (challengeSession as ChallengeSession).let { session ->

            val msgVer = session.messageIndex.incrementAndGet()
            // For non-blank input, non-OOB types fill one entry field. For example, an OTP-style
            // type with "123456" sets challengeDataEntry, an HTML type sets
            // challengeHtmlDataEntry, and OOB sets neither.
            val txt = userInput.takeIf { challengeType != FieldType.OOB && challengeType != FieldType.HTML && userInput.isNotBlank() }
            // Blank input on any type except OOB is sent as challengeNoEntry "Y" with no data
            // entry; for OOB this stays null.
            val noOtpTxt = "Y".takeIf {
                challengeType != FieldType.OOB && userInput.isBlank()
            }
            val html = userInput.takeIf { challengeType == FieldType.HTML && userInput.isNotBlank() }

            val tdsTrxId = session.challengeParameters.threeDSServerTransactionID
            val acsTrxId = session.challengeParameters.acsTransactionID
            val appUrl = session.challengeParameters.threeDSRequestorAppURL
            val sdkTrxId = session.sdkTransactionId
            val messageIndex = ChallengeSession.padThreeDigits(msgVer)
            val version = session.messageVersion
            val cReq = ChallengeRequest(tdsTrxId, acsTrxId, messageVersion = version, sdkCounterStoA = messageIndex, sdkTransID = sdkTrxId,
                challengeDataEntry = txt, oobContinue = oobContinue, challengeNoEntry = noOtpTxt, whitelistingData = transactionStatus, challengeHtmlDataEntry = html, threeDSRequestorAppUrl = appUrl)
            session.tracker.logLifecycle("trident", "info", "subsequent_challenge_request", cReq.toMaskedJson())
            // A null sendAsync falls back to true.
            session.sendCReq(cReq, sendAsync ?: true, handler = ChallengeCompletionHandler(session, cReq))
        }

    }
}
