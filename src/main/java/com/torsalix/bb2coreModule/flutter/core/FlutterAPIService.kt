/*
 * Carries API requests from native code to the Dart side of the main Flutter engine and routes the
 * answers back. invokeApiMethod sends a request tagged with an id over the main channel, and
 * listenForData stores a callback under that same id. When an onApiResponse call comes back, the
 * handler installed by registerMainChannelHandler looks the callback up and fires onData or
 * onError. Callbacks live in one shared map, so a listener must be stored before its response
 * arrives, or the response is dropped.
 */
package com.torsalix.bb2coreModule.flutter.core

import android.content.Context

import com.torsalix.bb2coreModule.common.LoggerBB2
import com.torsalix.bb2coreModule.flutter.core.models.FlutterAPIData
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented

import io.flutter.plugin.common.MethodChannel

import java.util.HashMap
import java.util.LinkedHashMap

class FlutterAPIService {
    interface OnDataReceivedCallback {
        fun onData(data: FlutterAPIData?)
        fun onError(error: String?)
    }

    @Instrumented
    companion object {
        private const val ON_API_RESPONSE_METHOD = "onApiResponse"
        private const val API_CALL_METHOD = "apiCallMethod"
        var errorObserver: FlutterErrorObserver? = null

        /**
         * Keyed by request id, and each entry is removed on its first response. Storing a second
         * callback under the same id replaces the first, which then never hears back.
         */
        private val callbackMap: MutableMap<String, OnDataReceivedCallback> = LinkedHashMap()

        fun invokeApiMethod(
                context: Context?,
                id: String,
                requestData: HashMap<String, HashMap<String, Any>>
        ) {
            // An empty request is dropped without sending anything or reporting an error.
            if (requestData.isEmpty())
                return
            // A null context throws here; if no main engine exists yet, this call creates and
            // starts it.
            val mainEngine = FlutterEngineManager.getMainEngine(context!!)
            val callData = FlutterAPIData(id,false, requestData, null)
            mainEngine.channel.invokeMethod(API_CALL_METHOD, callData.asMap())
        }

        fun listenForData(id: String, requestData: HashMap<String, HashMap<String, Any>>, onDataReceivedCallback: OnDataReceivedCallback
        ) {
            // An empty request fails at once through the callback and is never stored.
            if (requestData.isEmpty())
                onDataReceivedCallback.onError("Request data is empty")
            else
                callbackMap.put(id, onDataReceivedCallback)
        }

        fun registerMainChannelHandler(
                context: Context,
                errorObserver: FlutterErrorObserver?
        ) {
            if (!FlutterEngineManager.isFlutterAvailable())
                return
            FlutterEngineManager.getMainEngine(context).channel.setMethodCallHandler(
                    BaseMethodCallHandler(
                            MethodChannel.MethodCallHandler { call, _ ->
                                if (call.method == ON_API_RESPONSE_METHOD) {
                                    val data = FlutterAPIData.asObj(call.arguments as HashMap<String, Any>)
                                    LoggerBB2.d("ChannelTest", "Received data: ${Gson().toJson(data)}")
                                    if (data != null) {
                                        val id = data.id
                                        val callback = callbackMap.get(id)
                                        // Removing the entry before dispatch means each callback
                                        // fires at most once; a response whose id has no callback
                                        // is ignored.
                                        callbackMap.remove(id)
                                        if (callback != null) {
                                            if(data.isSuccess) {
                                                callback.onData(data)
                                            } else {
                                                callback.onError(data.error)
                                            }
                                        }
                                    }
                                }
                            },
                            errorObserver
                    )
            )
        }

        fun unregisterMainChannelHandler(context: Context?) {
            // Checking first avoids creating a main engine only to clear its handler.
            if (!FlutterEngineManager.hasMainEngine())
                return
            FlutterEngineManager.getMainEngine(context!!).channel.setMethodCallHandler(null)
        }
    }
}
