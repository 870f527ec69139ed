/*
 * Calls APayBridge, taken from a started HyperServices as BRIDGES[1], the way the host calls it,
 * and checks the strings it answers. Answers arrive through named callbacks made by host.expect,
 * and awaitMain runs the main looper until a callback has stored a value. One test shows the
 * wallet reports itself unavailable. The other follows a charge through the started
 * CompletionActivity to a CANCEL answer.
 */
package `in`.dortarix.hyperapay

import android.content.Intent
import `in`.dortarix.hypersdk.HyperServices
import `in`.dortarix.hypersdk.PaymentTestHost
import `in`.dortarix.hypersdk.PaymentTestHost.awaitMain
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The wallet bridge as the host calls it, with the wallet SDK's stand-in. */
@RunWith(RobolectricTestRunner::class)
class APayBridgeTest {

    @Test
    fun walletIsUnavailableWithoutItsApiKey() {
        val host = PaymentTestHost.start()
        val bridge: APayBridge = host.bridge(HyperServices.BRIDGES[1])
        // checkAmazonApiKey answers directly, while checkAmazonSdk below answers only through its
        // callback.
        assertFalse(bridge.checkAmazonApiKey())
        var answer: String? = null
        bridge.checkAmazonSdk(host.expect("sdk") { answer = it })
        // awaitMain returns null if no answer arrives within its 30 seconds, which fails this
        // equality.
        assertEquals("false", awaitMain { answer })
    }

    @Test
    fun chargeEndsUnpaid() {
        val host = PaymentTestHost.start()
        val bridge: APayBridge = host.bridge(HyperServices.BRIDGES[1])
        var answer: String? = null
        // The answer for the charge arrives later on the "charge" callback, once the completion
        // screen has run.
        bridge.amazonPayProcessCharge("https://pay.example/charge?order=7", "SELLER1", host.expect("charge") { answer = it })
        // The wallet stand-in sends the cancel intent: the completion screen passes it to the host.
        val intent: Intent = awaitMain { shadowOf(host.activity).nextStartedActivity ?: shadowOf(host.context as android.app.Application).nextStartedActivity }!!
        // create() alone is enough for the completion screen to pass the intent back to the host.
        Robolectric.buildActivity(CompletionActivity::class.java, intent).create()
        assertEquals("CANCEL", JSONObject(awaitMain { answer }!!).getString("action"))
        // The bridge is terminated after the answer has been read.
        bridge.terminate()
    }
}
