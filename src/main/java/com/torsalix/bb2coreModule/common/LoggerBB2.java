/*
 * Sends the module's log lines to logcat and its failures to Crashlytics. The d, i, v and e
 * methods pass straight to android.util.Log. logFirebaseException writes the throwable to logcat
 * and records it in Crashlytics. The message, performance and API-failure helpers each build a
 * text or an exception and end in one of those two Crashlytics paths, and no state is kept between
 * calls.
 */
package com.torsalix.bb2coreModule.common;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Log helper of the module: logcat for d/i/v/e, Crashlytics for exceptions and API failures.
 */
public class LoggerBB2 {

    /**
     * String.valueOf turns a null message into the text "null", so Log never receives null; the
     * same holds for the i, v and e methods below.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void logFirebaseException(Throwable throwable) {
        // A null throwable is dropped before anything reaches logcat or Crashlytics.
        if (throwable == null) return;
        Log.e("LoggerBB2", "exception", throwable);
        // Any exception from getting or using Crashlytics is swallowed, so logging never throws
        // into the caller.
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (Exception ignored) {
            // Crashlytics is not set up in this process
        }
    }

    public static void logFirebaseMessage(String message) {
        Log.d("LoggerBB2", String.valueOf(message));
        try {
            FirebaseCrashlytics.getInstance().log(String.valueOf(message));
        } catch (Exception ignored) {
        }
    }

    public static void logFlutterPerformanceEvents(String eventName, String message) {
        logFirebaseMessage(eventName + " : " + message);
    }

    public static void logHttpApiFailureMessages(int errorCode, String url, String errorMessage) {
        logHttpApiFailureMessages(errorCode, url, errorMessage, XtracakerUtilityBB2.INSTANCE.getTrackerID());
    }

    public static void logHttpApiFailureMessages(int errorCode, String url, String errorMessage, String xTrackerId) {
        // For code 500, url /a, tracker t and message m, the recorded exception reads "Api failure
        // code=500 url=/a x-tracker=t message=m".
        logFirebaseException(new Exception("Api failure code=" + errorCode + " url=" + url
                + " x-tracker=" + xTrackerId + " message=" + errorMessage));
    }

    public static void logHttpApiFailureMessages(Bundle bundle) {
        if (bundle == null) return;
        StringBuilder sb = new StringBuilder("Api failure");
        // Each bundle entry is appended as " key=value" in the bundle's key order; an empty bundle
        // records just "Api failure".
        for (String key : bundle.keySet()) {
            sb.append(' ').append(key).append('=').append(bundle.get(key));
        }
        logFirebaseException(new Exception(sb.toString()));
    }
}
