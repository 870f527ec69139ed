/*
 * Represents one EMV 3DS transaction. Construction resolves the card network from the directory
 * server id, registers a fresh transaction id with the device collector, and encrypts the device
 * data once. That encryption uses either the network's RSA key or ECDH-ES with a per-transaction
 * EC key pair. getAuthenticationRequestParameters hands out those construction-time values.
 * doChallenge shows a loader, optionally starts SMS consent, wraps the status receiver with
 * tracking and a hide-loader action, and stores a ChallengeSession in the shared SdkConfig.
 * registerForLoaderEvents must precede doChallenge for a merchant handler to replace the built-in
 * dialog.
 */
package `in`.dortarix.trident.core

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import com.nimbusds.jose.util.Base64URL
import `in`.dortarix.hypersmshandler.SmsServices
import `in`.dortarix.trident.analytics.AnalyticsTracker
import `in`.dortarix.trident.data.AuthenticationRequestParameters
import `in`.dortarix.trident.data.ChallengeParameters
import `in`.dortarix.trident.data.ChallengeStatusReceiver
import `in`.dortarix.trident.exception.InvalidInputException
import `in`.dortarix.trident.security.DsKeyProvider
import `in`.dortarix.trident.security.EcKeyUtils
import `in`.dortarix.trident.security.EcdhKeyDerivation
import `in`.dortarix.trident.security.JweCrypto
import `in`.dortarix.trident.security.KeyDataField
import `in`.dortarix.trident.security.KeyAlgorithm
import `in`.dortarix.trident.ui.LoaderDialog
import `in`.dortarix.trident.ui.NetworkLogoDialog
import java.security.KeyFactory
import java.security.interfaces.ECPrivateKey
import java.security.interfaces.ECPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.UUID
import org.json.JSONObject

/**
 * EMV 3DS transaction implementation
 *
 * This class represents a 3DS transaction and provides access to the
 * authentication request parameters for the Access Control Server (ACS) and
 * initiates the user authentication challenge
 */

internal class ChallengeTransaction(
    context: Context,
    private val deviceData: DeviceInfoCollector,
    private val directoryServerId: String,
    messageVersionOverride: String?,
    internal val tracker: AnalyticsTracker
) : Transaction {

    /**
     * One EC key pair per transaction; its JWK is both the ECDH-ES ephemeral key for device data
     * and the SDK ephemeral public key returned in the request parameters and passed to the
     * challenge session.
     */
    private val ephemeralKeyPair = EcKeyUtils.generateEcKeyPair()
    private val sdkTransactionId: String = UUID.randomUUID().toString()
    /**
     * A null override falls back to the built-in default.
     */
    private val messageVersion: String = messageVersionOverride ?: "2.2.0"
    /**
     * Captured once at construction; a packageName later passed to doChallenge updates only
     * SdkConfig.sdkAppId, not this value.
     */
    private val sdkAppId = SdkAppIdProvider.getSdkAppId(context)
    private lateinit var cardNetwork: CardNetwork
    /**
     * Assigned once in init and reused by every getAuthenticationRequestParameters call.
     */
    private val encryptedDeviceData: String
    private var progressDialog: ProgressDialog? = null
    /**
     * When set, doChallenge calls it with true instead of building and showing the built-in
     * dialog; it is set through registerForLoaderEvents.
     */
    internal var loaderEventHandler: ((visible: Boolean) -> Unit)? = null

    internal val uiCustomization = SdkConfig.createUiCustomization()

    init {
        // The first enum entry whose DS id equals directoryServerId wins; with no match the
        // exception below aborts construction, so no transaction exists without a card network.
        var intentData = CardNetwork.values().find { cardNetwork ->
            DsKeyProvider.getDsId(cardNetwork) == directoryServerId
        }
        if (intentData != null) {
            cardNetwork = intentData
        } else {
            val exceptionMessage = "Invalid Directory Server Id"
            val exception = InvalidInputException(exceptionMessage)
            tracker.logException(
                "lifecycle",
                "trident",
                "encryption_algorithm",
                exceptionMessage,
                exception
            )
            throw exception
        }

        // The id reaches the collector before encryptDeviceData reads its payload, and that call
        // needs cardNetwork assigned above, because reading an unset lateinit field throws.
        deviceData.addTransactionId(sdkTransactionId)
        encryptedDeviceData = encryptDeviceData()
    }

    private fun encryptDeviceData(): String {
        // The lock makes recording KEY_TYPE as used and reading the key type one step against
        // other transactions touching the same provider tables.
        val algo = synchronized(DsKeyProvider) {
            val index = DsKeyProvider.networkIndex(cardNetwork)
            DsKeyProvider.usedKeys[index].add(KeyDataField.KEY_TYPE)
            DsKeyProvider.dsKeys[index].keyType
        }
        val algorithm = when(algo) {
            KeyAlgorithm.RSA -> "RSA"
            KeyAlgorithm.EC -> "EC"
        }
        tracker.logDeviceContext("encryption_algorithm", JsonUtils.createJsonObject(
            "key_type",
            algorithm
        ))
        return when(algo) {
            KeyAlgorithm.RSA -> {
                deviceData.tracker.logDeviceContext("device_data", deviceData.summary)
                JweCrypto.encryptForCardNetwork(deviceData.payload.toString(), cardNetwork)
            }
            KeyAlgorithm.EC -> {
                deviceData.tracker.logDeviceContext("device_data", deviceData.summary)
                val payload = deviceData.payload.toString()
                val pair = ephemeralKeyPair.keyPair
                val sdkPubKeyJWK = ephemeralKeyPair.jwk.toString()
                val privateKey = pair.private as ECPrivateKey
                val dsId = DsKeyProvider.getDsId(cardNetwork)
                val dsPubKeyBase64 = DsKeyProvider.getKey(cardNetwork)
                // The DS key is Base64URL text of an X.509 SubjectPublicKeyInfo encoding, decoded
                // here before KeyFactory parses it.
                val dsPubKeyX = Base64URL.from(dsPubKeyBase64).decode()
                val keyFactory = KeyFactory.getInstance("EC")
                val publicKey = keyFactory.generatePublic(X509EncodedKeySpec(dsPubKeyX)) as ECPublicKey
                // ECDH between the ephemeral private key and the DS public key, with the DS id
                // given to the derivation; the result is the content key itself, matching alg
                // ECDH-ES.
                val key = EcdhKeyDerivation.deriveAesKey(privateKey, publicKey, dsId)
                val header = JSONObject()
                header.put("alg", "ECDH-ES")
                // epk carries the SDK public JWK so the receiver can repeat the key agreement with
                // its private key.
                header.put("epk", JSONObject(sdkPubKeyJWK))
                header.put("enc", "A128CBC-HS256")
                JweCrypto.encryptPayload(key, header, payload)
            }
        }
    }

    /**
     * Only logs and drops the cached dialog reference; the next getProgressView then builds a new
     * dialog.
     */
    override fun close() {
        tracker.logLifecycle("trident", "info", "challenge_closed", JsonUtils.createJsonObject("close", "sdk challenge closed"))
        progressDialog = null
    }

    override fun doChallenge(
        activity: Activity,
        challengeParameters: ChallengeParameters,
        challengeStatusReceiver: ChallengeStatusReceiver,
        timeOutInMinutes: Int,
        packageName: String?
    ) {
        // The mode logged below is MerchantLoader when a handler is registered, ProgressDialog
        // when the customization asks for it, otherwise None; with no handler and the flag off, a
        // dialog is still built but not shown.
        var mode = "MerchantLoader"

        val progressDialog =
            if (loaderEventHandler == null) getProgressView(activity) else null
        val loaderEventLogger = LoaderEventLogger(this)
        if (loaderEventHandler != null) {
            loaderEventHandler?.invoke(true)
        } else if (uiCustomization.loaderCustomization.useProgressDialog) {
            progressDialog?.show()
            mode = "ProgressDialog"
        } else {
            mode = "None"
        }
        loaderEventLogger.invoke("show_loader", mode)

        // A non-null packageName overwrites the SDK-wide app id in SdkConfig for everything
        // reading it afterwards.
        packageName?.let {
            SdkConfig.sdkAppId = it
        }
        // With auto-read enabled, a new SmsServices replaces the shared one and SMS consent is
        // requested before the session is created.
        if(SdkConfig.autoReadConfig.enableAutoRead) {
            val smsReadServices = TridentSmsComponents(activity.applicationContext)
            SdkConfig.smsServices = SmsServices(smsReadServices)
            SdkConfig.smsServices.createSMSConsent()
        }
        tracker.logLifecycle("trident", "info", "challenge_parameters", JSONObject().apply {
            put("challenge_parameters", challengeParameters)
        })

        // Receives the local dialog, which is null when a merchant handler is registered.
        val hideLoaderFn = HideLoaderAction(this, loaderEventLogger, progressDialog)
        val trackingReceiver =
            TrackingChallengeStatusReceiver(challengeStatusReceiver, tracker, hideLoaderFn)

        val challengeLauncher = ChallengeLauncher(activity, hideLoaderFn, this)
        // Stored in the shared SdkConfig slot, replacing any previous session; this method itself
        // does not call the launcher.
        SdkConfig.challengeSession =
            ChallengeSession(
                sdkTransactionId,
                messageVersion,
                ephemeralKeyPair,
                cardNetwork,
                challengeParameters,
                trackingReceiver,
                timeOutInMinutes,
                tracker,
                challengeLauncher
            )
    }

    /**
     * All values are fixed at construction, so repeated calls return identical parameters,
     * including the same ciphertext.
     */
    override fun getAuthenticationRequestParameters(): AuthenticationRequestParameters {
        tracker.logLifecycle("trident", "info", "authentication_parameters", JSONObject().apply {
            put("sdkTransactionId", sdkTransactionId)
            put("sdkAppID", sdkAppId)
            put("sdkReferenceNumber", "3DS_LOA_SDK_JTPL_020200_00788")
            put("messageVersion", messageVersion)
        })
        return AuthenticationRequestParameters(
            sdkTransactionId,
            encryptedDeviceData,
            ephemeralKeyPair.jwk.toString(),
            sdkAppId,
            "3DS_LOA_SDK_JTPL_020200_00788",
            messageVersion
        )
    }

    /**
     * An existing dialog is reused only for the activity it was built for; for another activity a
     * new dialog is built. If the check fails, the error is logged and null is returned.
     */
    override fun getProgressView(activity: Activity): ProgressDialog? {
        tracker.logLifecycle(
            "trident",
            "info",
            "progress_view",
            JSONObject().apply {
                put(if (progressDialog == null) "created" else "activity_changed", true)
            }
        )

        // Reused only when ownerActivity is this activity; a mismatch makes takeIf yield null so
        // the elvis branch builds a new dialog, while an exception returns null without building
        // one.
        progressDialog?.run {
            try {
                takeIf { ownerActivity === activity }
            } catch (e: Exception) {
                tracker.logException("lifecycle", "android", "progress_view", "Unable to set owner activity to existing progress view", e)
                return null
            }
        } ?: run {
            // A NetworkLogoDialog for directoryServerId when the challenge-screen flag is set,
            // else a plain LoaderDialog; either is bound to activity so a later call can reuse it.
            progressDialog =
                if (uiCustomization.loaderCustomization.useProgressDialogInChallengeScreen) {
                    NetworkLogoDialog(activity, directoryServerId, true)
                }else LoaderDialog(activity)
            progressDialog?.ownerActivity = activity
        }
        return progressDialog
    }

    /**
     * Call before doChallenge, which reads the handler only once, at its start.
     */
    override fun registerForLoaderEvents(handler: (visible: Boolean) -> Unit) {
        loaderEventHandler = handler
    }
}
