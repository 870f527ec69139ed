package com.bralefen.app.v2

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bralefen.app.App
import com.bralefen.app.v2.data.local.db.LocalDatabase
import com.bralefen.app.v2.data.local.preferences.SharedPrefClient
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.product.repository.CartRepository
import com.bralefen.app.v2.home.model.User
import com.torsalix.bb2coreModule.common.AppContextInfo
import com.google.gson.Gson
import org.junit.Assert.assertTrue
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import stubs.server.AppApi
import stubs.server.StubServer

/** Shared steps of the app screens' tests: the app's statics, a logged-in customer, waiting. */
object SessionTestSupport {

    /** App.context and the app's singletons as App.onCreate leaves them, for this test's application. */
    fun freshApp(): Application {
        val app = ApplicationProvider.getApplicationContext<Application>()
        App.context = app
        for ((type, field) in listOf(
            SharedPrefClient::class.java to "client", SharedPrefSettings::class.java to "pref",
            APIServiceClientAdapter::class.java to "mApiServiceClientAdapter", LocalDatabase::class.java to "localDatabase"
        )) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // the SDK's basket taps reach the cart of this application's database
        SdkClickHandler::class.java.getDeclaredField("cartRepository").apply { isAccessible = true }.set(SdkClickHandler, CartRepository())
        // the core's context, as the SDK's set-up in App.onCreate makes it (its cookie store is the app's too)
        AppContextInfo.getInstance(app, "7.5.0", 80002243)
        StubServer.ensureStarted()
        return app
    }

    /** The customer logged in as the app's login leaves it: the user and the session's token stored. */
    fun login(customerId: String): User {
        freshApp()
        val user = Gson().fromJson(AppApi.get().customer(customerId).toString(), User::class.java)
        SharedPrefSettings.getPreferences.storeAccessToken(AppApi.get().newSession(customerId))
        SharedPrefSettings.getPreferences.storeUserData(user)
        return user
    }

    /**
     * Runs the main looper, its clock going on, until the condition holds (10 s at most): the API
     * answers on it, and some screens show what came after a delay.
     */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lays the list out as a screen of the given height would, binding its rows in view. */
    fun layout(view: View, height: Int = 1920) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, height)
    }

    /** The row views a list shows now, on a tall screen. */
    fun rows(list: RecyclerView): List<View> {
        layout(list, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** A tap, a second after the last one (the app's click listeners ignore quicker ones). */
    fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue("not clickable", view.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The activity the screen started next, or fails. */
    fun nextStarted(activity: Activity): Intent = shadowOf(activity).nextStartedActivity
        ?: throw AssertionError("nothing started")
}
