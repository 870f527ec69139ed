package com.bralefen.app

import com.google.firebase.FirebaseApp

/**
 * App as Robolectric starts it (Robolectric takes Test<App> in App's place): Firebase is set up
 * first, as FirebaseInitProvider does on a device before App.onCreate; Robolectric creates no
 * manifest provider before the application.
 */
class TestApp : App() {
    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
