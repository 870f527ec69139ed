/*
 * Methods that page JavaScript can call to send info and exceptions to the SDK tracker.
 */
package `in`.dortarix.trident.jseval

import android.webkit.JavascriptInterface

import `in`.dortarix.trident.core.JsonUtils
import `in`.dortarix.trident.core.SdkConfig

import org.json.JSONObject

class TrackingJsBridge {

    @JavascriptInterface
    fun trackInfo(label : String, info : String){
        // Info that is not a JSON object is wrapped as {"value": info}.
        val json = try {
            JSONObject(info)
        } catch (exc: Exception) {
            JsonUtils.createJsonObject("value", info)
        }
        SdkConfig.getTracker().logLifecycle("trident", "info", label, json)
    }

    @JavascriptInterface
    fun trackException(label : String, name : String, message : String, stack : String){
        // The JS stack text becomes the exception message, which gives the tracker a Throwable to
        // log.
        val exc = RuntimeException(stack)
        SdkConfig.getTracker().logException("action", "user", label, "Exception in JS OTP Reader, name: $name, message: $message", exc)
    }

}
