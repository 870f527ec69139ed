package com.bralefen.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bralefen.app.v2.SessionTestSupport
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.login.activity.LoginActivity
import com.bralefen.app.v2.login.views.BBSingleLineOtpView
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.AppApi
import stubs.server.LoginApi
import stubs.server.StubServer
import java.util.concurrent.TimeUnit

/**
 * How the start's tests and AppStart move through the app as a user would: the server stand-in,
 * a device id, a logged-in customer as login leaves it, each screen started as the one before
 * asks, and the main looper run until the server's answers arrive.
 */
object StartFlow {

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The stand-in running, a device with an id, nothing stored. */
    fun device() {
        StubServer.ensureStarted()
        // the preferences' client keeps the first test's application: what an earlier test stored goes
        SharedPrefSettings.getPreferences.clearAllData()
        // the SDK's session as it reads it afresh (a new device has none)
        AuthParametersBB2.reset()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-" + System.nanoTime())
    }

    /** What login stores for a customer of the stand-in, with a session (a new one unless given). */
    fun loggedIn(id: String, mobile: String, addressId: Long?, token: String = AppApi.get().newSession(id)) {
        device()
        val user = User()
        user.id = id
        user.mobile = mobile
        user.customerAddressId = addressId
        SharedPrefSettings.getPreferences.storeUserData(user)
        SharedPrefSettings.getPreferences.storeAccessToken(token)
        SharedPrefSettings.getPreferences.storeOTPVerified(true)
        SharedPrefSettings.getPreferences.storeLoginPageShown(true)
        SharedPrefSettings.getPreferences.storeVisitorId("visitor-$id")
    }

    /** A customer logs in on the app's login screen as a user does (the number, then the OTP the stand-in sent); the screen it starts next. */
    fun logIn(mobile: String): Intent? {
        val login = launch(Intent(app, LoginActivity::class.java))
        login.findViewById<EditText>(R.id.mobile_number).setText(mobile)
        SessionTestSupport.click(login.findViewById(R.id.continue_login))
        await { login.findViewById<View>(R.id.otp_card_layout).takeIf { it.visibility == View.VISIBLE } }
        login.findViewById<BBSingleLineOtpView>(R.id.bb_otp_view).setOtpText(LoginApi.get().otp(mobile)!!)
        SessionTestSupport.click(login.findViewById(R.id.login_now))
        return next()
    }

    /** Posts JSON to the stand-in, as another device would; returns the answer's body. */
    fun post(path: String, json: String): String {
        val body = RequestBody.create(MediaType.parse("application/json"), json)
        val request = Request.Builder().url("http://127.0.0.1:${StubServer.PORT}$path").post(body).build()
        return OkHttpClient().newCall(request).execute().use { it.body()!!.string() }
    }

    /** Creates, starts and resumes the activity that the intent names or resolves to. */
    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent): Activity {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
    }

    /** Runs the main looper, its clock with it, until a screen is started (or 10 s pass). */
    fun next(): Intent? = await { shadowOf(app).nextStartedActivity }

    /** Runs the main looper, its clock with it, until value() is non-null (or 10 s pass). */
    fun <T> await(value: () -> T?): T? {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // a stand-in's object read while its server thread adds to it is read again
            try { value()?.let { return it } } catch (e: ConcurrentModificationException) {}
            Thread.sleep(10)
        }
        return null
    }

    /** The texts of the shown views under view. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)
}
