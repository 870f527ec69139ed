package com.bralefen.app

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.test.platform.app.InstrumentationRegistry
import com.google.firebase.FirebaseApp
import com.squareup.picasso.PicassoProvider
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP
import org.robolectric.Robolectric
import org.robolectric.util.ReflectionHelpers
import stubs.server.StubServer

/**
 * App as Robolectric starts it (Robolectric takes Test<App> in App's place): Firebase and Picasso
 * are set up first, as their manifest providers (FirebaseInitProvider, PicassoProvider) do on a
 * device before App.onCreate; Robolectric creates no manifest provider before the application.
 * The server stand-in runs and is trusted before App.onCreate, and the network has its type name.
 * The SDK's analytics hold no current screen of an earlier test (a static), as in a new process: the
 * SDK's screens send no screen view for the screen that is already the current one.
 * The screens a test leaves open are closed when it ends (Robolectric calls onTerminate then):
 * their observers would otherwise take its late answers (a progress dialog shown or hidden) into
 * the next test's run.
 */
class TestApp : App() {
    override fun onCreate() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { open.add(activity) }
            override fun onActivityDestroyed(activity: Activity) { open.remove(activity) }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        // the stand-in running and trusted (its HTTPS listener) before App.onCreate builds the tracker's emitter, and
        // the connected network's type name, as a device gives it: the tracker's mobile context reads it and drops an
        // event without it
        StubServer.ensureStarted()
        ReflectionHelpers.setField((getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo, "mTypeName", "MOBILE")
        FirebaseApp.initializeApp(this)
        Robolectric.setupContentProvider(PicassoProvider::class.java, "$packageName.com.squareup.picasso")
        SP.setCurrentScreenContext(null)
        super.onCreate()
    }

    override fun onTerminate() {
        open.toList().forEach { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }
        super.onTerminate()
    }

    private val open = mutableListOf<Activity>()
}
