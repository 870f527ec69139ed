/*
 * Persists a critical sdk_crashed lifecycle event when a thread dies from an uncaught exception,
 * then passes the crash on to defaultHandler if one was set. The event is stamped with service and
 * version directly, since it goes to logger.addLogToPersistedQueue rather than through
 * AnalyticsTracker.send.
 */
package `in`.dortarix.trident.analytics

import android.util.Log

import `in`.dortarix.trident.core.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import org.json.JSONObject

class CrashHandler(val logger: Logger, val tracker: AnalyticsTracker) :
    Thread.UncaughtExceptionHandler {

    private val TRIDENT_SDK_VERSION = "1.0.5"

    /**
     * Null until assigned from outside; while it is null, the crash is only persisted and not
     * passed on.
     */
    var defaultHandler: Thread.UncaughtExceptionHandler? = null
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Persisting runs on the IO dispatcher and is awaited. The default handler is called
        // once it has finished.
        runBlocking(Dispatchers.IO) {
        val value = JSONObject()
        value.put("message", "Trident SDK Crashed, Uncaught exception handler. " + throwable.localizedMessage)
        value.put("stacktrace", Log.getStackTraceString(throwable))
        val log = JSONObject()
        log.put("category", "lifecycle")
        log.put("subcategory", "trident")
        log.put("level", "critical")
        log.put("label", "sdk_crashed")
        log.put("value", value)
        log.put("service", "trident_sdk")
        log.put("trident_sdk_version", TRIDENT_SDK_VERSION)
        logger.addLogToPersistedQueue(log)
        }
        defaultHandler?.uncaughtException(thread, throwable)
    }
}
