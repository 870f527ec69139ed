package `in`.dortarix.trident.ui

import android.content.Intent
import android.widget.Button
import `in`.dortarix.hypersdk.HyperServices
import `in`.dortarix.hypersdk.PaymentTestHost
import `in`.dortarix.hypersdk.PaymentTestHost.CONFIG
import `in`.dortarix.hypersdk.PaymentTestHost.awaitMain
import `in`.dortarix.hypersdk.PaymentTestHost.call
import `in`.dortarix.hypersdk.PaymentTestHost.trident
import `in`.dortarix.trident.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.PaymentApi

/** The card challenge: the host's doChallenge opens the screen, the stand-in ACS checks the OTP. */
@RunWith(RobolectricTestRunner::class)
class ChallengeScreenTest {
    private lateinit var host: HyperServices
    private val loader = mutableListOf<String>()
    private var result: String? = null
    private lateinit var acsTransID: String

    private fun openChallenge(hostLoader: Boolean = true): ChallengeActivity {
        host = PaymentTestHost.start()
        host.call("init") { host.trident().initializeTrident(CONFIG, it) }
        val auth = host.call("auth") { host.trident().getAuthenticationParameters("VISA", "2.2.0", it) }!!
        val ares = PaymentApi.get().authenticate(JSONObject(auth))
        acsTransID = ares.getString("acsTransID")
        if (hostLoader) host.trident().registerForTridentLoaderEvents(host.expect("loader") { loader += it })
        host.trident().doChallenge(
            ares.getString("acsSignedContent"), ares.getString("acsReferenceNumber"), acsTransID,
            ares.getString("threeDSServerTransID"), "01", host.expect("challenge") { result = it })
        val started: Intent = awaitMain { shadowOf(host.activity).nextStartedActivity }!!
        assertEquals(ChallengeActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(ChallengeActivity::class.java, started).setup().get()
    }

    private fun ChallengeActivity.otp(): OtpFragment =
        awaitMain { supportFragmentManager.fragments.filterIsInstance<OtpFragment>().firstOrNull()?.takeIf { it.isResumed } }!!

    private fun ChallengeActivity.submit(otp: String) {
        otp().otpField.setText(otp)
        findViewById<Button>(R.id.submit_button).performClick()
    }

    private fun ChallengeActivity.infoTextBecomes(text: String) =
        awaitMain { binding.challengeInfoText.text.toString().takeIf { it.contains(text) } }

    @Test
    fun wrongOtpIsRefusedAndRightOneAccepted() {
        val screen = openChallenge()
        assertEquals(listOf("true", "false"), awaitMain { loader.takeIf { it.size == 2 } })
        assertTrue(screen.infoTextBecomes("An OTP has been sent") != null)
        val otp = PaymentApi.get().otpSent(acsTransID)!!
        screen.submit(if (otp == "000000") "111111" else "000000")
        assertTrue(screen.infoTextBecomes("incorrect") != null)
        assertEquals(null, result)
        screen.submit(otp)
        val answer = JSONObject(awaitMain { result }!!)
        assertEquals(true, answer.getBoolean("isAuthNCompleted"))
        assertEquals("completed", answer.getString("event"))
        assertTrue(awaitMain { screen.isFinishing.takeIf { it } } == true)
    }

    @Test
    fun sdkLoaderShowsUntilTheScreenOpens() {
        openChallenge(hostLoader = false)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is NetworkLogoDialog)
        assertEquals(false, dialog.isShowing)
        assertTrue(shadowOf(dialog).hasBeenDismissed())
    }

    @Test
    fun resendIssuesANewOtp() {
        val screen = openChallenge()
        screen.infoTextBecomes("An OTP has been sent")
        val first = PaymentApi.get().otpSent(acsTransID)
        screen.otp().requireView().findViewById<android.view.View>(R.id.resend_button).performClick()
        assertTrue(screen.infoTextBecomes("A new OTP") != null)
        val second = PaymentApi.get().otpSent(acsTransID)!!
        assertTrue(first != null)
        screen.submit(second)
        assertEquals(true, JSONObject(awaitMain { result }!!).getBoolean("isAuthNCompleted"))
    }

    @Test
    fun cancelEndsTheChallenge() {
        val screen = openChallenge()
        screen.infoTextBecomes("An OTP has been sent")
        screen.onBackPressedDispatcher.onBackPressed()
        val sheet = awaitMain {
            screen.supportFragmentManager.fragments.filterIsInstance<CancelBottomSheetDialog>().firstOrNull()?.takeIf { it.view != null }
        }!!
        sheet.requireView().findViewById<Button>(R.id.exit_button).performClick()
        val answer = JSONObject(awaitMain { result }!!)
        assertEquals(false, answer.getBoolean("isAuthNCompleted"))
        assertEquals("cancelled", answer.getString("event"))
    }
}
