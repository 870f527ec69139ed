/*
 * Checks what App.onCreate configures in the SDKs and the tracker, that screen-view events reach
 * the stub collector, and the logout that SdkHelper's unauthorized delegate performs. StartFlow
 * logs the customer in, launches each started screen and runs the main looper. SessionTestSupport
 * resets the app, clicks views and reads list rows. CollectorApi returns the received events by
 * name, each with an "eid". Events from earlier tests stay in the collector, so the screen-view
 * test records their ids first and waits only for new ones.
 */
package com.bralefen.app

import android.preference.PreferenceManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.v2.SessionTestSupport
import com.bralefen.app.v2.ShopSession
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.login.activity.LoginActivity
import com.moengage.core.MoEngage
import com.snowplowanalytics.snowplow.tracker.Tracker
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.bbd.interfaces.EventType
import io.branch.referral.Branch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.CollectorApi

/** What App.onCreate sets up (the tracker whose screen views reach the collector), and the logout that it hands the SDK for an unauthorized answer. */
@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun startSetsUpTheSdksWithTheAppsSettings() {
        val app = StartFlow.app
        // the SDK in the app's mode, with the app's config
        assertTrue(SdkHelper.isSDK)
        // The deep link scheme is the one the app hands to the SDK in its setup.
        assertEquals("bbdaily", SdkHelper.deepLinkScheme)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("product_deck_bbd", false))
        // the Snowplow tracker sends to the collector at the server stand-in's HTTPS listener
        assertTrue(Tracker.instance().emitter.emitterUri.startsWith("https://127.0.0.1:8443/"))
        assertEquals(app.getString(R.string.moengage_dev_key), MoEngage.getDefaultInstance().appId)
        assertNotNull(Branch.getInstance())
        assertNotNull(App.getFirebaseRemoteConfig())
    }

    @Test
    fun theScreenViewsOfTheLaunchersScreensReachTheCollector() {
        // This collects the ids of events already received, so the await below is not satisfied by
        // an earlier test's events.
        val earlier = listOf("Splash_Shown", "Pd_Shown").flatMap { CollectorApi.named(it) }.map { it["eid"].asString }.toSet()
        ShopSession.login("1001")
        val search = ShopSession.fromHome(EventType.SEARCH)
        // IME_ACTION_SEARCH acts as the keyboard's search key, and the search screen then starts
        // the product list, which StartFlow.next() picks up.
        search.findViewById<EditText>(R.id.search_edit).apply { setText("banana") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val products = StartFlow.launch(StartFlow.next()!!).findViewById<RecyclerView>(R.id.search_recyclerview)
        // await returns the first row once the list has one, and clicking its details layout
        // starts the product page.
        SessionTestSupport.click(StartFlow.await { SessionTestSupport.rows(products).firstOrNull() }!!.findViewById(R.id.product_details_layout))
        StartFlow.launch(StartFlow.next()!!)
        // the splash's and the product page's, sent by the app's tracker over HTTPS
        for (name in listOf("Splash_Shown", "Pd_Shown")) {
            // An explicit throw is used because await returns null on timeout instead of failing.
            StartFlow.await { CollectorApi.named(name).firstOrNull { it["eid"].asString !in earlier } } ?: throw AssertionError("no $name")
        }
    }

    @Test
    fun anUnauthorizedAnswerToTheSdkLogsTheCustomerOut() {
        SessionTestSupport.freshApp()
        StartFlow.loggedIn("1001", "9000010001", 5001)
        // commit() writes the expired token synchronously, so the logout below must be the step
        // that removes it.
        PreferenceManager.getDefaultSharedPreferences(StartFlow.app).edit().putString("bb_auth_token", "expired").commit()

        SdkHelper.clientUnauthorizedDelegate.onLogout()

        assertNull(SharedPrefSettings.getPreferences.fetchUserData())
        assertTrue(SharedPrefSettings.getPreferences.fetchAccessToken().isNullOrEmpty())
        assertNull(PreferenceManager.getDefaultSharedPreferences(StartFlow.app).getString("bb_auth_token", null))
        assertEquals("Your session has been timed out, please login to continue", ShadowToast.getTextOfLatestToast())
        // The login screen is started from the application context, so its intent is queued on the
        // application's shadow.
        val login = shadowOf(StartFlow.app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals("9000010001", login.getStringExtra("previously_logged_in_number"))

        // with nobody logged in there is nothing to log out
        SdkHelper.clientUnauthorizedDelegate.onLogout()
        // The first logout's intent was already taken from the queue above, so any intent here
        // could only come from the second call.
        assertFalse(shadowOf(StartFlow.app).nextStartedActivity != null)
    }
}
