/*
 * Sets up Flutter as the app is created: it hands a new engine group to FlutterEngineManager and
 * installs the main channel handler, all before the base onCreate runs.
 */
package com.torsalix.bb2coreModule.flutter.core

import android.app.Application

import com.torsalix.bb2coreModule.common.LoggerBB2

import io.flutter.embedding.engine.FlutterEngineGroup

open class BBFlutterApplication : Application() {
    override fun onCreate() {
        try {
            FlutterEngineManager.setFlutterAvailable(true, FlutterEngineGroup(this))
            FlutterAPIService.registerMainChannelHandler(this, null)
        } catch (exception: Exception) {
            // A null group keeps any group stored earlier, so only the availability flag changes.
            FlutterEngineManager.setFlutterAvailable(false, null)
            LoggerBB2.logFirebaseException(exception)
        }
        super.onCreate()
    }
}
