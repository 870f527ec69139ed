/*
 * Turns a callback-style Flutter data request into a suspended coroutine: whichever of onData or
 * onError fires resumes the continuation, so the waiting caller gets the data or null.
 */
package com.torsalix.bb2coreModule.javelin

import com.torsalix.bb2coreModule.common.LoggerBB2
import com.torsalix.bb2coreModule.flutter.core.FlutterAPIService
import com.torsalix.bb2coreModule.flutter.core.models.FlutterAPIData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class FlutterDataCallback(val continuation: Continuation<FlutterAPIData?>): FlutterAPIService.OnDataReceivedCallback {
    override fun onData(flutterAPIData: FlutterAPIData?) {
        LoggerBB2.d("CoroutinesSynchronization", "Flutter batch success")
        continuation.resume(flutterAPIData)
    }

    override fun onError(error: String?) {
        LoggerBB2.d("CoroutinesSynchronization", "Flutter batch error: $error")
        // Errors resume with null instead of an exception, so the caller must treat null as a
        // failed batch.
        continuation.resume(null)
    }
}
