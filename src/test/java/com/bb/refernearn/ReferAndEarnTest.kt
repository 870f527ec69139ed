/*
 * Calls the ReferAndEarn SDK's static entry points against the stub server and checks the values
 * their callbacks receive, as well as the Builder's checks. The @Before step configures the SDK
 * for user "1001" through setUpReferAndEarn, which the screen tests also call. Each callback
 * writes into a local var. awaitMain runs the main looper until that var is non-null, or returns
 * null after about 10 seconds. The Builder tests call initialize directly and inspect the thrown
 * exception or the returned object.
 */
package com.bb.refernearn

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bb.refernearn.config.NetworkConfig
import com.bb.refernearn.home.callback.Callback
import com.bb.refernearn.home.model.ReferralRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer

/** The SDK's calls against the server stand-in, as the app sets the SDK up. */
@RunWith(RobolectricTestRunner::class)
class ReferAndEarnTest {

    @Before
    fun setUp() {
        setUpReferAndEarn("1001")
    }

    @Test
    fun campaignIsActive() {
        var active: Boolean? = null
        ReferAndEarn.isCampaignActive(object : Callback.CampaignStatus {
            override fun getCampaignStatus(isActive: Boolean) { active = isActive }
        })
        // Comparing with true fails both on a false answer and on a timeout, where awaitMain
        // returns null.
        assertEquals(true, awaitMain { active })
    }

    @Test
    fun userReferralCodeComesFromTheServer() {
        var code: String? = null
        ReferAndEarn.getUserReferralCode("1002", object : Callback.ReferralCode {
            override fun getReferralCode(userReferralCode: String?) { code = userReferralCode }
        })
        assertEquals("RAVI1002", awaitMain { code })
    }

    @Test
    fun wrongReferralCodeIsRefusedAndRightOneAccepted() {
        // The pair keeps both callback arguments and stays null until the callback runs, which is
        // what awaitMain waits on.
        var wrong: Pair<Boolean, String?>? = null
        ReferAndEarn.validateReferralCode(request("1002", "NOPE"), object : Callback.ValidateReferral {
            override fun onValidate(isValidated: Boolean, message: String?) { wrong = isValidated to message }
        })
        assertEquals(false to "Invalid referral code", awaitMain { wrong })

        // A separate var keeps the first answer from satisfying the second wait.
        var right: Pair<Boolean, String?>? = null
        ReferAndEarn.validateReferralCode(request("1002", "ASHA1001"), object : Callback.ValidateReferral {
            override fun onValidate(isValidated: Boolean, message: String?) { right = isValidated to message }
        })
        assertEquals(true to "Referral code applied", awaitMain { right })
    }

    @Test
    fun builderNeedsContextAndBaseUrl() {
        // runCatching captures what initialize throws when the NetworkConfig has no base URL, so
        // the exact message can be compared.
        val noUrl = runCatching {
            ReferAndEarn.Builder().setNetworkConfig(NetworkConfig.Builder().build())
                .setContext(ApplicationProvider.getApplicationContext<Application>()).initialize()
        }
        assertTrue(noUrl.exceptionOrNull()?.message == "Base Url is a mandatory field")
        // With neither context nor network config, only the failure is checked, not which
        // exception is thrown.
        val noContext = runCatching { ReferAndEarn.Builder().initialize() }
        assertFalse(noContext.isSuccess)
    }

    @Test
    fun builderLeavesTheSettingsNotGivenUnset() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // setUp has already configured the SDK with a user id and a UIConfig. The nulls show that
        // a new Builder does not carry those values over.
        val built = ReferAndEarn.Builder().setContext(app)
            .setNetworkConfig(NetworkConfig.Builder().setBaseUrl(app.getString(R.string.refer_earn_base_url)).build())
            .initialize()
        assertNull(built.uiConfig)
        assertNull(built.userId)
    }

    /**
     * Only the user id and the code vary between calls, and the name is fixed.
     */
    private fun request(user: String, code: String) = ReferralRequest().apply {
        uId = user
        name = "Ravi"
        referralCode = code
    }

    companion object {
        /** Sets the SDK up as the app does: its base URL resource (the server stand-in) and the user. */
        fun setUpReferAndEarn(userId: String) {
            StubServer.ensureStarted()
            val app = ApplicationProvider.getApplicationContext<Application>()
            ReferAndEarn.Builder()
                .setContext(app)
                .setUserId(userId)
                .setVisitorId("visitor-$userId")
                .setAccessToken("token-$userId")
                .setUiConfig(com.bb.refernearn.config.UIConfig.Builder().build())
                .setNetworkConfig(NetworkConfig.Builder().setBaseUrl(app.getString(R.string.refer_earn_base_url)).build())
                .initialize()
        }

        /** Runs the main looper until value() is non-null: Retrofit answers on the main thread. */
        fun <T> awaitMain(value: () -> T?): T? {
            // The deadline is 10_000 ms from now, which bounds the loop at about 10 seconds.
            val end = System.currentTimeMillis() + 10_000
            // value() is checked before the first idle, so a value that is already set returns at
            // once. The 10 ms sleep gives Retrofit's background threads time to post their answer.
            while (value() == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(10)
            }
            // The value is read one last time, and it is null on timeout.
            return value()
        }
    }
}
