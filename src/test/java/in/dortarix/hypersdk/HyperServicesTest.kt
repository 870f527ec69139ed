/*
 * Runs a card transaction through HyperServices.process and walks the challenge screen it starts.
 * The OTP is read from PaymentApi for the last ACS transaction and submitted. The test then waits
 * for the process_result event that PaymentTestHost.start records through its callback. The result
 * must report authentication "authorized" while the payment status stays "pending".
 */
package `in`.dortarix.hypersdk

import `in`.dortarix.hypersdk.PaymentTestHost.awaitMain
import `in`.dortarix.trident.ui.ChallengeActivity
import `in`.dortarix.trident.ui.OtpFragment
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.PaymentApi
import stubs.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A card payment through the payment host: the 3-D Secure challenge runs, the payment stays unpaid. */
@RunWith(RobolectricTestRunner::class)
class HyperServicesTest {
    @Test
    fun cardPaymentRunsTheChallengeAndStaysUnpaid() {
        val host = PaymentTestHost.start()
        // events is a list in a singleton object, so it keeps entries from earlier tests in the
        // same JVM unless it is cleared here.
        PaymentTestHost.events.clear()
        // The server URL is built from the StubServer base URL, and the configuration passed is
        // the shared CONFIG string.
        host.process(JSONObject().put("action", "cardTxn").put("orderId", "O2").put("cardNetwork", "VISA")
            .put("threeDSServerUrl", StubServer.ensureStarted().baseUrl() + "payments/3ds/authenticate")
            .put("tridentConfig", JSONObject(PaymentTestHost.CONFIG)))
        // The challenge screen is the activity that the host activity starts.
        val intent = awaitMain { shadowOf(host.activity).nextStartedActivity }!!
        val screen = Robolectric.buildActivity(ChallengeActivity::class.java, intent).setup().get()
        // Waits until an OtpFragment has been added to the challenge screen.
        val otp = awaitMain { screen.supportFragmentManager.fragments.filterIsInstance<OtpFragment>().firstOrNull() }!!
        // The OTP typed in is the one the payment API recorded as sent for the latest ACS
        // transaction id.
        otp.otpField.setText(PaymentApi.get().otpSent(PaymentApi.get().lastAcsTransID()))
        screen.binding.submitButton.performClick()
        // Only the first event whose "event" field is "process_result" is read.
        val result = awaitMain { PaymentTestHost.events.firstOrNull { it.optString("event") == "process_result" } }!!
        assertEquals("authorized", result.getString("authentication"))
        assertEquals("pending", result.getString("status"))
    }
}
