/*
 * Keeps the running Application in a static instance, set in onCreate, so getsContext can return
 * the application context from anywhere.
 */
package com.bralefen.app.v2.base

import android.app.Application
import android.content.Context

class BaseApp : Application() {


    override fun onCreate() {
        super.onCreate()

        instance = this
    }

    companion object {
        @JvmStatic
        lateinit var instance : BaseApp
            private set

        fun getsContext(): Context {
            return instance.applicationContext
        }
    }


}
