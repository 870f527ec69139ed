/*
 * Sends flow events and API failures to Crashlytics as log lines plus non-fatal exceptions. Each
 * public entry point first refreshes the Crashlytics user id from the stored user or visitor, then
 * sets custom keys, then, when there is anything to report, logs the text and records a
 * RuntimeException carrying it. Any exception thrown along the way is recorded instead of reaching
 * the caller.
 */
package com.bralefen.app.utils

import android.os.Bundle
import android.util.Base64
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User

object RemoteLogger {
    /**
     * Stored as the loggerCode custom key so that success and failure flows can be told apart in
     * reports.
     */
    private const val LOGGER_CODE_SUCCESS_FLOW = 1000
    private const val LOGGER_CODE_FAILURE_FLOW = 1001

    // The user identifier is reported Base64-encoded rather than in plain text
    private fun setUserId() {
        val user = SharedPrefSettings.getPreferences.fetchUserData()
        if (user != null) {
            // Falls back from mobile to email to the literal No-Id, so a stored user always yields
            // an id.
            val id = user.mobile ?: user.email ?: "No-Id"
            FirebaseCrashlytics.getInstance()
                .setUserId(Base64.encodeToString(id.toByteArray(), 8192))
        } else {
            // With no stored user and no visitor id, the Crashlytics user id keeps whatever value
            // was set earlier.
            SharedPrefSettings.getPreferences.fetchVisitorId()?.let {
                FirebaseCrashlytics.getInstance()
                    .setUserId(Base64.encodeToString(it.toByteArray(), 8192))
            }
        }
    }

    private fun logCustomKeys(jsonObject: JsonObject?) {
        jsonObject?.let {
            val keys = it.keySet()
            for (key in keys) {
                // asString throws for a nested object value; logApiData's catch then records that
                // exception, and keys set before it stay in place.
                FirebaseCrashlytics.getInstance().setCustomKey(key, it.get(key).asString)
            }
        }
    }

    fun logNegativeFlow(message: String) {
        logData(LOGGER_CODE_FAILURE_FLOW, message)
    }

    fun logPositiveFlow(message: String) {
        logData(LOGGER_CODE_SUCCESS_FLOW, message)
    }

    /**
     * Reached from the flow methods with an Int code; the loggerCode key persists on later reports
     * until it is overwritten.
     */
    private fun logData(code: Int?, message: String?) {
        try {
            setUserId()
            code?.let {
                FirebaseCrashlytics.getInstance().setCustomKey("loggerCode", code)
            }
            logFirebaseMessage(message)
            // The RuntimeException turns each message into a non-fatal event, with the log line as
            // its breadcrumb.
            logFirebaseException(RuntimeException(message))
        } catch (e: Exception) {
            logFirebaseException(e)
        }
    }

    fun logData(url: String?, message: String?) {
        try {
            setUserId()
            url?.let {
                FirebaseCrashlytics.getInstance().setCustomKey("url", it)
            }
            logFirebaseMessage(message)
            logFirebaseException(RuntimeException(message))
        } catch (e: Exception) {
            logFirebaseException(e)
        }
    }

    /**
     * For code 404, a null url and the message Timeout, the bundle holds errorCode and
     * errorMessage and is reported; with all three null, only the jsonData keys are set and
     * nothing is reported.
     */
    fun logApiData(code: Int?, url: String?, message: String?, jsonData: JsonObject?) {
        try {
            setUserId()
            val bundle = Bundle()
            code?.let {
                bundle.putInt("errorCode", it)
            }
            url?.let {
                bundle.putString("url", it)
            }
            message?.let {
                bundle.putString("errorMessage", it)
            }
            jsonData?.let {
                logCustomKeys(it)
            }
            if (!bundle.isEmpty) {
                logFirebaseMessage(bundle.toString())
                logFirebaseException(RuntimeException(bundle.toString()))
            }
        } catch (e: Exception) {
            logFirebaseException(e)
        }
    }

    private fun logFirebaseException(e: Exception?) {
        e?.let {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }

    private fun logFirebaseMessage(message: String?) {
        message?.let {
            FirebaseCrashlytics.getInstance().log(it)
        }
    }
}
