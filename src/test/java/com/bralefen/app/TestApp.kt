package com.bralefen.app

import com.google.firebase.FirebaseApp
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric

/**
 * App as Robolectric starts it (Robolectric takes Test<App> in App's place): Firebase and Picasso
 * are set up first, as their manifest providers (FirebaseInitProvider, PicassoProvider) do on a
 * device before App.onCreate; Robolectric creates no manifest provider before the application.
 */
class TestApp : App() {
    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        Robolectric.setupContentProvider(PicassoProvider::class.java, "$packageName.com.squareup.picasso")
        super.onCreate()
    }
}
