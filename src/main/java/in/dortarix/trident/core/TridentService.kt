/*
 * Acts as the SDK entry point behind ThreeDS2Service. initialise marks the state as started and
 * puts a crash handler in front of the process-wide exception handler. It then starts certificate
 * loading in the background, fills SdkConfig, gathers device warnings and device info, and marks
 * the state complete. createTransaction requires that state and passes the certificate flow to a
 * CertificateRenewalLauncher, at once or deferred through pendingAction. cleanup closes the
 * transaction and puts back the saved exception handler.
 */
package `in`.dortarix.trident.core

import android.content.Context
import android.os.Build
import android.os.Debug
import `in`.dortarix.trident.R
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import `in`.dortarix.trident.analytics.AnalyticsTracker
import `in`.dortarix.trident.analytics.CrashHandler
import `in`.dortarix.trident.customization.UiCustomization
import `in`.dortarix.trident.data.DeviceSeverity
import `in`.dortarix.trident.data.Warning
import `in`.dortarix.trident.security.CertUpdateResult
import `in`.dortarix.trident.exception.InvalidInputException
import `in`.dortarix.trident.exception.SDKNotInitializedException
import `in`.dortarix.trident.exception.SDKRuntimeException
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The entrypoint for ThreeDS2 Service which delegates its function invocation to the
 * underlying session objects.
 *
 * @property sdkHelper an instance of the [SdkHelper] class, used for various helper functions
 */
class TridentService(internal val sdkHelper: SdkHelper) : ThreeDS2Service {
    /**
     * Moves from INSTANTIATED to INITIATE_STARTED to INITIATE_COMPLETED within initialise;
     * isInitialised accepts either of the last two.
     */
    private val initialiseState = AtomicReference(TransactionState.INSTANTIATED)
    /**
     * Rebuilt on each initialise and handed out by getWarnings as this same list, not a copy.
     */
    private val warnings = arrayListOf<Warning>()
    internal var transaction: Transaction? = null
    internal lateinit var context: Context
    /**
     * Builds the tracker from this service on first access, which can happen in any public method,
     * including createTransaction before initialise.
     */
    private val trackerLazy = lazy(AnalyticsTrackerProvider(this))

    internal val tracker: AnalyticsTracker by trackerLazy
    /**
     * Null until a certificate result flow is stored here; createTransaction reads it to decide
     * whether to run at once or defer.
     */
    internal val transactionFlow: AtomicReference<Flow<CertUpdateResult>?> = AtomicReference(null)
    /**
     * Holds the one deferred createTransaction block; a later call replaces it, so only the latest
     * block is kept.
     */
    internal var pendingAction: (Flow<CertUpdateResult>) -> Unit = {}

    @Suppress("TooGenericExceptionCaught")
    override fun initialise(
        context: Context,
        configParameters: ConfigParameters,
        locale: String?,
        uiCustomization: UiCustomization?
    ) {
        // Set first, so isInitialised is true from here on, even if a later step throws and
        // INITIATE_COMPLETED is never reached.
        initialiseState.set(TransactionState.INITIATE_STARTED)
        // Saves the current default handler into defaultHandler. If that handler is already a
        // CrashHandler from an earlier initialise, its saved handler is taken instead, so the
        // crash handler never wraps itself.
        crashHandlerLazy.value.apply {
            val current = Thread.getDefaultUncaughtExceptionHandler()
            defaultHandler = if (current is CrashHandler) current.defaultHandler else current
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
        // Reset before the certificate load is launched below, so a flow or deferred action from
        // an earlier initialise is not reused.
        transactionFlow.set(null)
        pendingAction = {}
        tracker.logLifecycle(
            "trident",
            "info",
            "initialise",
            JSONObject().apply {
                put("started", "Started initialising the SDK")
                put("sdk_version", "1.0.5")
                put("certification_version", "1.0.0")
            }
        )

        // The security provider install runs only below API 24; each failure is logged and
        // swallowed, so initialise carries on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                ProviderInstaller.installIfNeeded(context)
            } catch (e: GooglePlayServicesRepairableException) {
                tracker.logException(
                    "lifecycle",
                    "trident",
                    "provider_install",
                    "GooglePlayServicesRepairableException while trying to Install Security Provider",
                    e
                )
            } catch (e: GooglePlayServicesNotAvailableException) {
                tracker.logException(
                    "lifecycle",
                    "trident",
                    "provider_install",
                    "GooglePlayServicesNotAvailableException while trying to Install Security Provider",
                    e
                )
            } catch (e: Exception) {
                tracker.logException(
                    "lifecycle",
                    "trident",
                    "provider_install",
                    "Exception while trying to Install Security Provider",
                    e
                )
            }
        }

        // Runs on a fresh IO scope; initialise returns without waiting for loadCertificates to
        // finish.
        CoroutineScope(Dispatchers.IO).launch {
            loadCertificates(context, this@TridentService, configParameters)
        }
        // Each initialise overwrites the values a previous one wrote into SdkConfig.
        SdkConfig.apply {
            fixOrIgnoreInvalidCRes = configParameters.fixOrIgnoreInvalidCRes
            fixTextMasqueradingAsOobIssue = configParameters.fixTextMasqueradingAsOobIssue
            configuredOtpConfigs = configParameters.otpConfigs
            fileHelper = sdkHelper.fileHelper
            trackerRef = tracker
        }
        // Assigned only here; reading context before initialise reaches this line throws
        // UninitializedPropertyAccessException.
        this@TridentService.context = context
        sdkHelper.fileHelper.renewFile(
            context.getString(R.string.trident_bundle_url),
            "trident/v1-index_bundle.zip",
            System.currentTimeMillis()
        )
        // Cleared first, so a second initialise does not append duplicate warnings.
        warnings.clear()
        if (isDeviceRooted()) {
            warnings.add(
                Warning(
                    id = "SW01",
                    message = "The device is Jail broken.",
                    severity = DeviceSeverity.HIGH
                )
            )
        }
        // Known emulator build properties
        if (Build.MANUFACTURER == "Google" && Build.BRAND == "google" &&
            ((Build.FINGERPRINT.startsWith("google/sdk_gphone_") && Build.FINGERPRINT.endsWith(":user/release-keys") &&
                    Build.PRODUCT.startsWith("sdk_gphone_") && Build.MODEL.startsWith("sdk_gphone_"))
                    ||
                    (Build.FINGERPRINT.startsWith("google/sdk_gphone64_") && (Build.FINGERPRINT.endsWith(":userdebug/dev-keys") || Build.FINGERPRINT.endsWith(":user/release-keys"))
                            && Build.PRODUCT.startsWith("sdk_gphone64_") && Build.MODEL.startsWith("sdk_gphone64_")))

        ) {
            // This first branch needs manufacturer Google and brand google, with FINGERPRINT,
            // PRODUCT and MODEL sharing the sdk_gphone_ or sdk_gphone64_ prefix; only the
            // sdk_gphone64_ form also accepts userdebug/dev-keys.
            warnings.add(
                Warning(
                    id = "SW03",
                    message = "An emulator is being used to run the App.",
                    severity = DeviceSeverity.HIGH
                )
            )
        } else if (Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.BOARD == "QC_Reference_Phone" && !Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
            || Build.MANUFACTURER.contains("Genymotion")
            || Build.HOST.startsWith("Build")
            || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
            || "google_sdk" == Build.PRODUCT
        ) {
            // Reached only when the first check fails, so SW03 is added at most once. Because &&
            // binds tighter than ||, the QC_Reference_Phone test applies only to non-Xiaomi
            // makers, and the generic test needs both BRAND and DEVICE.
            warnings.add(
                Warning(
                    id = "SW03",
                    message = "An emulator is being used to run the App.",
                    severity = DeviceSeverity.HIGH
                )
            )
        }
        // If the debugger check throws, the app is treated as having no debugger attached and SW04
        // is left out.
        val isDebuggerConnected: Boolean = try {
            Debug.isDebuggerConnected()
        } catch (e: Exception) {
            false
        }
        if (isDebuggerConnected) {
            warnings.add(
                Warning(
                    id = "SW04",
                    message = "A debugger is attached to the App.",
                    severity = DeviceSeverity.MEDIUM
                )
            )
        }

        val warningsIds = warnings.map { it.id }
        // The collector is stored in deviceSettings before collectDeviceInfo runs, so it is set
        // even if collection throws. Collection receives only the IDs, e.g. [SW01, SW03] on a
        // rooted emulator.
        DeviceInfoCollector(context, tracker).also { deviceSettings = it }.collectDeviceInfo(warningsIds)
        SdkConfig.uiCustomization = uiCustomization
        // Reached only when every step above returned normally.
        initialiseState.set(TransactionState.INITIATE_COMPLETED)
    }

    companion object {

        /**
         * Checks if the device is rooted, by checking for common superuser binary files
         *
         * @return True if the device is rooted, otherwise false
         */
        @SuppressWarnings("TooGenericExceptionCaught")
        private fun isDeviceRooted(): Boolean {
            // Counts the device as rooted when su exists under /system/bin or /system/xbin; any
            // exception while checking counts as not rooted.
            return try {
                File("/system/bin/su").exists() || File("/system/xbin/su").exists()
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Created on the first .value, in initialise or cleanup, so both act on one handler instance.
     */
    private val crashHandlerLazy = lazy(CrashHandlerProvider(this))

    /**
     * Null until initialise reaches device collection; while it is null, the createTransaction
     * block throws DEVICE_COLLECTION_FAILED.
     */
    internal var deviceSettings: DeviceInfoCollector? = null

    /**
     * Counts a started initialise as done, so a call that threw part way still passes this check.
     */
    private fun isInitialised() =
        this.initialiseState.get() == TransactionState.INITIATE_STARTED ||
            this.initialiseState.get() == TransactionState.INITIATE_COMPLETED

    @Suppress("TooGenericExceptionCaught")
    override fun createTransaction(
        directoryServerID: String,
        messageVersion: String?,
        onTransaction: (Transaction) -> Unit,
    ) {
        tracker.logLifecycle(
            "trident",
            "info",
            "create_transaction",
            JSONObject().apply {
                put("called", "createTransaction called")
            }
        )
        try {
            if (!isInitialised()) {
                throw SDKNotInitializedException()
            }
            // deviceSettings is checked when the block runs, not when it is built. If the block is
            // deferred, that exception arises wherever pendingAction is later invoked, outside the
            // catch blocks below.
            val doBlock: (Flow<CertUpdateResult>) -> Unit =
                { flow ->
                    deviceSettings ?: throw SDKRuntimeException(
                        BundleKeys.DEVICE_COLLECTION_FAILED
                    )
                    CertificateRenewalLauncher(this, directoryServerID, messageVersion, onTransaction).invoke(flow)
                }
            // Run now if the flow is ready, otherwise keep it until it is
            transactionFlow.get()?.let(doBlock) ?: run {
                pendingAction = doBlock
            }
        } catch (e: SDKNotInitializedException) {
            // Each expected exception type is logged and rethrown unchanged; any other exception
            // propagates without being logged here.
            tracker.logException(
                "lifecycle",
                "trident",
                "initialise",
                "SDK not initialized",
                e
            )
            throw e
        } catch (e: InvalidInputException) {
            tracker.logException(
                "lifecycle",
                "trident",
                "initialise",
                "Invalid Input",
                e
            )
            throw e
        } catch (e: SDKRuntimeException) {
            tracker.logException(
                "lifecycle",
                "trident",
                "initialise",
                "SDK Runtime Exception",
                e
            )
            throw e
        }
    }

    override fun getWarnings(): MutableList<Warning> {
        tracker.logLifecycle(
            "trident",
            "info",
            "get_warnings",
            JSONObject().apply {
                put("device_warnings", warnings)
            }
        )
        // Returns the live list, so changes a caller makes show up here, and the next initialise
        // clears them.
        return warnings
    }

    override fun getSDKVersion(): String {
        tracker.logLifecycle(
            "trident",
            "info",
            "sdk_version",
            JSONObject().apply {
                put("sdk_version", "1.0.0")
            }
        )
        return "1.0.0"
    }

    override fun cleanup(context: Context) {
        tracker.logLifecycle(
            "trident",
            "info",
            "cleanup",
            JSONObject().apply {
                put("state", "cleanup called")
            }
        )
        // Closes the current transaction, if any, and drops the reference so a repeated cleanup
        // closes nothing.
        transaction?.close()
        transaction = null
        // Puts back the handler saved by initialise, unless it is itself a CrashHandler. It then
        // forgets that handler so a later initialise saves it afresh.
        crashHandlerLazy.value.apply {
            if (this.defaultHandler !is CrashHandler) Thread.setDefaultUncaughtExceptionHandler(
                this@apply.defaultHandler
            )
            this.defaultHandler = null
        }
    }
}
