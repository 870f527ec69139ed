package `in`.dortarix.hypersdk

import `in`.dortarix.hypersdk.PaymentTestHost.awaitMain
import org.json.JSONObject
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
    fun paymentIsUnpaidUnlessATestSetsItPaid() {
        val host = PaymentTestHost.start()
        assertEquals("pending", result(host).getString("status"))
        HyperServices.paid = true
        assertEquals("charged", result(host).getString("status"))
    }
}
