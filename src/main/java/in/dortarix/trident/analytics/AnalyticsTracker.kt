/*
 * Builds structured analytics events as JSON objects and forwards them to the injected Logger.
 * Every helper fills a fixed shape of category, subcategory, level, label and value; newLog also
 * adds request_id and params. Each helper then calls send, which stamps the service name and SDK
 * version before logger.track. The network helpers nest request details inside value, with payload
 * always recorded as the literal encrypted and method always as POST.
 */
package `in`.dortarix.trident.analytics

import android.util.Log

import `in`.dortarix.trident.core.Logger

import org.json.JSONObject

class AnalyticsTracker(val logger: Logger) {

    private val TRIDENT_SDK_VERSION = "1.0.5"
    /**
     * Adds the keys to the caller's JSONObject in place, replacing any service or
     * trident_sdk_version already there, so events passed in are modified.
     */
    fun send(event: JSONObject) {
        event.put("service", "trident_sdk")
        event.put("trident_sdk_version", TRIDENT_SDK_VERSION)
        logger.track(event)
    }

    /**
     * Reports a failed network call at level exception under category api_call, with the request
     * details nested under value.
     */
    fun logApiCallError(startTime: Long, endTime: Long, url: String, message: String, error: Exception) {
        val eventJson = JSONObject()
        eventJson.put("url", url)
        eventJson.put("start_time", startTime)
        eventJson.put("end_time", endTime)
        eventJson.put("payload", "encrypted")
        eventJson.put("method", "POST")
        // If the exception has no message, Kotlin string concatenation yields text such as
        // Timeout. null.
        eventJson.put("message", message+ ". " + error.localizedMessage)
        eventJson.put("stacktrace", Log.getStackTraceString(error))

        val log = JSONObject()
        log.put("category", "api_call")
        log.put("subcategory", "network_trident")
        log.put("level", "exception")
        log.put("label", "network_call")
        log.put("value", eventJson)
        send(log)
    }

    fun logDeviceContext(label: String, value: JSONObject) {
        val log = JSONObject()
        log.put("category", "context")
        log.put("subcategory", "device")
        log.put("level", "info")
        log.put("label", label)
        log.put("value", value)

        send(log)
    }

    object Constants {
        /** The challenge screen's intent extra naming the request the events belong to. */
        const val REQUEST_ID = "request_id"
    }

    /**
     * An event with its outcome (value, e.g. SUCCESS) and the request it belongs to; params go along as they are.
     */
    fun newLog(category: String, subcategory: String, label: String, value: String, requestId: String?, params: JSONObject) {
        val log = JSONObject()
        log.put("category", category)
        log.put("subcategory", subcategory)
        log.put("level", "info")
        log.put("label", label)
        log.put("value", value)
        // Android's JSONObject.put removes the key when given null, so a null requestId leaves
        // request_id out of the event rather than storing a null.
        log.put("request_id", requestId)
        log.put("params", params)
        send(log)
    }

    /**
     * Unlike the fixed-level helpers, logAction and logLifecycle take the level from the caller;
     * the two differ only in category.
     */
    fun logAction(subcategory: String, level: String, label: String, value: JSONObject) {

        val log = JSONObject()
        log.put("category", "action")
        log.put("subcategory", subcategory)
        log.put("level", level)
        log.put("label", label)
        log.put("value", value)

        send(log)
    }

    fun logNetworkResponse(
        label: String,
        status: Int?,
        url: String,
        startTime: Long,
        responseTime: Long?,
        response: String?
    ) {
        val eventJson = JSONObject()
        eventJson.put("url", url)
        // The same null rule applies here: a null status, responseTime or response drops
        // status_code, end_time or response from the event.
        eventJson.put("status_code", status)
        eventJson.put("start_time", startTime)
        eventJson.put("end_time", responseTime)
        eventJson.put("payload", "encrypted")
        eventJson.put("response", response)
        eventJson.put("method", "POST")

        val log = JSONObject()
        log.put("category", "action")
        log.put("subcategory", "network_trident")
        log.put("level", "info")
        log.put("label", label)
        log.put("value", eventJson)
        send(log)
    }

    fun logException(
        category: String,
        subcategory: String,
        label: String,
        message: String,
        exception: Throwable
    ) {
        val value = JSONObject()
        // The message and stack trace go under value, while the category comes from the caller,
        // unlike logApiCallError, which fixes it.
        value.put("message", message + ". " + exception.localizedMessage)
        value.put("stacktrace", Log.getStackTraceString(exception))

        val log = JSONObject()
        log.put("category", category)
        log.put("subcategory", subcategory)
        log.put("level", "exception")
        log.put("label", label)
        log.put("value", value)
        send(log)
    }

    fun logLifecycle(subcategory: String, level: String, label: String, value: JSONObject) {
        
        val log = JSONObject()
        log.put("category", "lifecycle")
        log.put("subcategory", subcategory)
        log.put("level", level)
        log.put("label", label)
        log.put("value", value)

        send(log)
    }

}
