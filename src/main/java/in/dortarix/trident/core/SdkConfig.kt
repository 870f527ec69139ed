/*
 * Holds the SDK's settings and shared state in one singleton: mutable fields that callers assign,
 * plus accessors that throw when a required value was never set. The tracker and session getters
 * fail with IllegalStateException, while the UI customization getter creates and stores defaults
 * on its first read.
 */
package `in`.dortarix.trident.core

import `in`.dortarix.hypersmshandler.SmsEventInterface
import `in`.dortarix.hypersmshandler.SmsServices
import `in`.dortarix.trident.analytics.AnalyticsTracker
import `in`.dortarix.trident.customization.UiCustomization

/**
 * Process-wide settings and state of the SDK: written by TridentService.initialise and
 * ChallengeTransaction.doChallenge, read by the challenge screens.
 */
object SdkConfig {
    var fixOrIgnoreInvalidCRes = true
    var fixTextMasqueradingAsOobIssue = true
    var skipLengthChecks = false
    var useDefaultChallengeLabels = true
    var convertOobToText = true

    /**
     * The three getters below return this same instance, so assigning a new OTPConfigs here
     * changes all three at once.
     */
    var configuredOtpConfigs = OTPConfigs()
    val autoReadConfig: OTPConfigs get() = configuredOtpConfigs
    val autoSubmitConfig: OTPConfigs get() = configuredOtpConfigs
    val config: OTPConfigs get() = configuredOtpConfigs

    var fileHelper: FileHelper? = null
    var trackerRef: AnalyticsTracker? = null

    /**
     * JvmName keeps this property's getter from clashing with getUiCustomization() on the JVM; the
     * same holds for challengeSession below.
     */
    @get:JvmName("uiCustomizationOrNull")
    var uiCustomization: UiCustomization? = null

    var sdkAppId: String = ""
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var smsServices: SmsServices
    var smsEventInterface: SmsEventInterface? = null

    @get:JvmName("challengeSessionOrNull")
    var challengeSession: ChallengeSession? = null

    fun getTracker(): AnalyticsTracker = trackerRef ?: throw IllegalStateException("SDK not initialised")

    fun analyticsTracker(): AnalyticsTracker = getTracker()

    fun getAnalyticsTracker(): AnalyticsTracker = getTracker()

    /** The host's customization, or the defaults when initialise got none. */
    fun getUiCustomization(): UiCustomization = uiCustomization ?: UiCustomization().also { uiCustomization = it }

    fun createUiCustomization(): UiCustomization = getUiCustomization()

    fun instance(): UiCustomization = getUiCustomization()

    fun getChallengeSession(): MarkerInterface =
        challengeSession ?: throw IllegalStateException("No challenge in progress")
}
