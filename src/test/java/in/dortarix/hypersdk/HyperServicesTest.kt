package `in`.dortarix.hypersdk

import `in`.dortarix.hypersdk.PaymentTestHost.awaitMain
import `in`.dortarix.trident.ui.ChallengeActivity
import `in`.dortarix.trident.ui.OtpFragment
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.PaymentApi
import stubs.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The host stand-in answers unpaid; only a test sets it paid. */
@RunWith(RobolectricTestRunner::class)
class HyperServicesTest {
    @After
    fun unpay() {
        HyperServices.paid = false
    }

    private fun result(host: HyperServices): JSONObject {
        PaymentTestHost.events.clear()
        host.process(JSONObject().put("action", "nbTxn").put("orderId", "O1"))
        return awaitMain { PaymentTestHost.events.firstOrNull { it.optString("event") == "process_result" } }!!
    }

    @Test
    fun cardPaymentRunsTheChallengeAndStaysUnpaid() {
        val host = PaymentTestHost.start()
        PaymentTestHost.events.clear()
        host.process(JSONObject().put("action", "cardTxn").put("orderId", "O2").put("cardNetwork", "VISA")
            .put("threeDSServerUrl", StubServer.ensureStarted().baseUrl() + "payments/3ds/authenticate")
            .put("tridentConfig", JSONObject(PaymentTestHost.CONFIG)))
        val intent = awaitMain { shadowOf(host.activity).nextStartedActivity }!!
        val screen = Robolectric.buildActivity(ChallengeActivity::class.java, intent).setup().get()
        val otp = awaitMain { screen.supportFragmentManager.fragments.filterIsInstance<OtpFragment>().firstOrNull() }!!
        otp.otpField.setText(PaymentApi.get().otpSent(PaymentApi.get().lastAcsTransID()))
        screen.binding.submitButton.performClick()
        val result = awaitMain { PaymentTestHost.events.firstOrNull { it.optString("event") == "process_result" } }!!
        assertEquals("authorized", result.getString("authentication"))
        assertEquals("pending", result.getString("status"))
    }

    @Test
    fun paymentIsUnpaidUnlessATestSetsItPaid() {
        val host = PaymentTestHost.start()
        assertEquals("pending", result(host).getString("status"))
        HyperServices.paid = true
        assertEquals("charged", result(host).getString("status"))
    }
}
