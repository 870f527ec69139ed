/*
 * Calls the 3-D Secure bridge that HyperServices returns as BRIDGES[0], through PaymentTestHost's
 * call(), which waits for the answer on a named callback. The tests check the answers to
 * initialise and to the authentication parameters. They also check certificate and bundle renewal
 * against the StubServer and PaymentApi logs and events tracked by the host. The last two tests
 * build a ThreeDS2Service directly with a no-op file helper and check its warnings after a build
 * fingerprint is set, and that cleanup restores the crash handler.
 */
package `in`.dortarix.hypertrident

import `in`.dortarix.hypersdk.PaymentTestHost
import `in`.dortarix.hypersdk.PaymentTestHost.CONFIG
import `in`.dortarix.hypersdk.PaymentTestHost.awaitMain
import `in`.dortarix.hypersdk.PaymentTestHost.call
import `in`.dortarix.hypersdk.PaymentTestHost.trident
import `in`.dortarix.trident.core.SdkHelper
import `in`.dortarix.trident.core.ThreeDS2ServiceKt
import `in`.dortarix.trident.core.ConfigParameters
import `in`.dortarix.trident.core.FileHelper
import `in`.dortarix.trident.core.Logger
import androidx.test.core.app.ApplicationProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild
import stubs.server.PaymentApi
import stubs.server.StubServer
import java.io.File

/** The 3-D Secure bridge as the payment host calls it, against the server stand-ins. */
@RunWith(RobolectricTestRunner::class)
class TridentBridgeTest {

    @Test
    fun initialiseAnswersStatusTrue() {
        val host = PaymentTestHost.start()
        // A valid CONFIG answers exactly {"status":true}, and a string that isn't JSON answers
        // status false with a fixed error message.
        assertEquals("{\"status\":true}", host.call("init") { host.trident().initializeTrident(CONFIG, it) })
        assertEquals("{\"status\":false,\"errorMessage\":\"Exception while initiating Trident 3DS2.0 SDK.\"}",
            host.call("bad") { host.trident().initializeTrident("not json", it) })
    }

    @Test
    fun authenticationParametersCarryEncryptedDeviceData() {
        val host = PaymentTestHost.start()
        host.call("init") { host.trident().initializeTrident(CONFIG, it) }
        // The network is given in lower case here, while the other tests use upper case.
        val params = JSONObject(host.call("auth") { host.trident().getAuthenticationParameters("visa", "2.2.0", it) }!!)
        // The encrypted device data must have five dot-separated segments.
        assertEquals(5, params.getString("EncData").split(".").size)
        assertEquals("P-256", params.getString("Crv"))
        assertEquals("3DS_LOA_SDK_JTPL_020200_00788", params.getString("SdkReferenceNumber"))
        // 36 characters of hex digits and hyphens, the length of a hyphenated UUID string.
        assertTrue(params.getString("sdkTransId").matches(Regex("[0-9a-f-]{36}")))
    }

    @Test
    fun unknownNetworkStillAnswers() {
        val host = PaymentTestHost.start()
        host.call("init") { host.trident().initializeTrident(CONFIG, it) }
        // An unsupported network still answers, with an empty JSON object.
        assertEquals("{}", host.call("auth") { host.trident().getAuthenticationParameters("RUPAY", "2.2.0", it) })
    }

    @Test
    fun certificatesAndBundleAreRenewedFromTheStandIn() {
        val host = PaymentTestHost.start()
        // The log size is taken before initialise, so only the calls made in this test are
        // searched.
        val tls = PaymentApi.get().tlsCalls.size
        host.call("init") { host.trident().initializeTrident(CONFIG, it) }
        host.call("auth") { host.trident().getAuthenticationParameters("VISA", "2.2.0", it) }
        assertTrue(PaymentApi.get().tlsCalls.drop(tls).contains("GET /sdk/payments/release/certificates/certificates.json"))
        // The stand-in cannot sign with the vendor's key, so the bundle is refused and the embedded keys stay.
        val renew = awaitMain {
            host.tracked.firstOrNull { it.optString("label") == "certificate_rotation" && it.optJSONObject("value")?.has("renewState") == true }
        }
        assertEquals("VERIFICATION_FAILED", renew!!.getJSONObject("value").getString("renewState"))
        // The bundle is expected under the app's files directory at trident/v1-index_bundle.zip.
        val bundle = File(host.context.filesDir, "trident/v1-index_bundle.zip")
        assertNotNull(awaitMain { bundle.takeIf { it.exists() } })
        assertTrue(StubServer.ensureStarted().calls.contains("GET /hyper/bundles/app/trident/v1-index_bundle.zip"))
    }

    @Test
    fun emulatorBuildIsWarned() {
        // The fingerprint is set before initialise, which checks the build.
        ShadowBuild.setFingerprint("generic/sdk/generic:10/QP1A/1:userdebug/test-keys")
        val logs = mutableListOf<JSONObject>()
        // The helper's file operations do nothing, and its logger only collects tracked events.
        val service = ThreeDS2ServiceKt.createThreeDS2Service(object : SdkHelper {
            override fun getFileHelper() = object : FileHelper {
                override fun renewFile(tenant: String, url: String, refreshInterval: Long) {}
                override fun readFromFile(fileName: String) = ""
            }
            override fun getLogger() = object : Logger {
                override fun track(args: JSONObject) { logs += args }
                override fun addLogToPersistedQueue(args: JSONObject) {}
            }
        })
        service.initialise(ApplicationProvider.getApplicationContext(), ConfigParameters(), null, null)
        // Exactly one warning is expected, and its id is SW03.
        assertEquals(listOf("SW03"), service.getWarnings().map { it.id })
    }

    @Test
    fun repeatedInitialiseKeepsOneWarningAndTheAppsCrashHandler() {
        ShadowBuild.setFingerprint("generic/sdk/generic:10/QP1A/1:userdebug/test-keys")
        // The previous handler is saved so it can be put back at the end.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        val appHandler = Thread.UncaughtExceptionHandler { _, _ -> }
        // A handler is installed before initialise, so the test can check that cleanup puts back
        // this same instance.
        Thread.setDefaultUncaughtExceptionHandler(appHandler)
        val service = ThreeDS2ServiceKt.createThreeDS2Service(object : SdkHelper {
            override fun getFileHelper() = object : FileHelper {
                override fun renewFile(tenant: String, url: String, refreshInterval: Long) {}
                override fun readFromFile(fileName: String) = ""
            }
            override fun getLogger() = object : Logger {
                override fun track(args: JSONObject) {}
                override fun addLogToPersistedQueue(args: JSONObject) {}
            }
        })
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Two initialise calls must still leave only a single warning.
        repeat(2) { service.initialise(context, ConfigParameters(), null, null) }
        assertEquals(listOf("SW03"), service.getWarnings().map { it.id })
        service.cleanup(context)
        // assertSame compares identity, so a wrapper around the app's handler would fail.
        assertSame(appHandler, Thread.getDefaultUncaughtExceptionHandler())
        Thread.setDefaultUncaughtExceptionHandler(previous)
    }
}
