/*
 * Callback that receives an error code and an optional message; BaseMethodCallHandler passes it on
 * when saving response headers.
 */
package com.torsalix.bb2coreModule.flutter.core

interface FlutterErrorObserver {
    fun onResponse(errorCode: Int, error: String?)
}
