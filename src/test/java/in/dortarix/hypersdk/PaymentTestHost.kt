package `in`.dortarix.hypersdk

import androidx.fragment.app.FragmentActivity
import `in`.dortarix.hypertrident.TridentBridge
import `in`.dortarix.trident.core.CardNetwork
import `in`.dortarix.trident.security.DsKeyProvider
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import stubs.server.PaymentApi
import stubs.server.StubServer

/** Starts the server stand-ins and a payment host (the host stand-in) on an activity, as the app would. */
object PaymentTestHost {
    fun start(): HyperServices {
        StubServer.ensureStarted()
        val api = PaymentApi.get()
        api.trustForTests()
        // The stand-in ACS signs under its own DS root: install it for VISA, as a certificate rotation would.
        val i = DsKeyProvider.networkIndex(CardNetwork.VISA)
        DsKeyProvider.dsKeys[i] = DsKeyProvider.dsKeys[i].copy(dsCert = api.dsRootCertificate())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return HyperServices(activity).also { it.initiate(JSONObject(), object : `in`.dortarix.hypersdk.ui.HyperPaymentsCallbackAdapter() {
            override fun onEvent(event: JSONObject, handler: `in`.dortarix.hypersdk.data.DortarixResponseHandler) {
                events += event
            }
        }) }
    }

    val events = mutableListOf<JSONObject>()

    fun HyperServices.trident(): TridentBridge = bridge(HyperServices.BRIDGES[0])

    /** Runs the main looper until value() gives non-null (30 s at most). */
    fun <T> awaitMain(value: () -> T?): T? {
        val end = System.currentTimeMillis() + 30_000
        var v = value()
        while (v == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
            v = value()
        }
        return v
    }

    /** Calls fn with a fresh callback name and waits for the bridge's answer on it. */
    fun HyperServices.call(name: String, fn: (String) -> Unit): String? {
        var result: String? = null
        fn(expect(name) { result = it })
        return awaitMain { result }
    }

    const val CONFIG = """{"txnTimeout":5,"certificateAPITimeout":3000,"autoReadOtp":false,"config":{"loaderConfig":{"showDefaultLoader":true}}}"""
}
