/*
 * Tests the developer settings screen, built directly with a logged-in customer. A base URL typed
 * with spaces is saved trimmed, logs the user out, becomes the API client's host, and restarts the
 * app at the splash screen. A deep link in the app's own scheme can be launched as a view intent.
 */
package com.bralefen.app.v2.devconfig

import android.net.Uri
import android.view.View
import android.widget.EditText
import com.bralefen.app.R
import com.bralefen.app.v2.SessionTestSupport.click
import com.bralefen.app.v2.SessionTestSupport.freshApp
import com.bralefen.app.v2.SessionTestSupport.login
import com.bralefen.app.v2.SessionTestSupport.nextStarted
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.devconfig.activity.DeveloperPrefActivity
import com.bralefen.app.v2.splash.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The developer settings: the app's base URL (signing out, the API client then using it), a deep link to try. */
@RunWith(RobolectricTestRunner::class)
class DeveloperPrefTest {

    /** The stored base URL goes with this test's application; the API client is made afresh. */
    @After
    fun tearDown() {
        // Runs after each test, so later tests get the default base URL and a new API client.
        freshApp()
    }

    @Test
    fun savedBaseUrlSignsOutAndIsTheApiClientsFromThenOn() {
        login("1001")
        val screen = Robolectric.buildActivity(DeveloperPrefActivity::class.java).setup().get()
        val save = screen.findViewById<View>(R.id.save)
        // Saving stays disabled until the URL field has text.
        assertFalse(save.isEnabled)
        screen.findViewById<EditText>(R.id.app_url).setText("  http://localhost:8089/  ")
        assertTrue(save.isEnabled)
        click(save)
        assertEquals("http://localhost:8089/", SharedPrefSettings.getPreferences.fetchBaseUrl())
        assertFalse(BaseActivity.checkIfUserHasLoggedIn())
        // request() builds the call without sending it, so its host shows which base URL the
        // client now uses.
        assertEquals("localhost", APIServiceClientAdapter.getInstance().apiService.getServerDate().request().url().host())
        assertEquals(SplashActivity::class.java.name, nextStarted(screen).component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aDeepLinkOfTheAppCanBeTried() {
        login("1001")
        val screen = Robolectric.buildActivity(DeveloperPrefActivity::class.java).setup().get()
        val check = screen.findViewById<View>(R.id.check_deeplink)
        screen.findViewById<EditText>(R.id.deeplink).setText("https://www.example.org/notifications")
        // An https link does not enable the check, while a link in the bbdaily scheme does.
        assertFalse(check.isEnabled)
        screen.findViewById<EditText>(R.id.deeplink).setText("bbdaily://notifications")
        assertTrue(check.isEnabled)
        click(check)
        assertEquals(Uri.parse("bbdaily://notifications"), nextStarted(screen).data)
    }
}
