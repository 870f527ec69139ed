package com.tordaza.logging;

import android.util.Log;

import com.tordaza.networkmodels.logging.LogLevel;

/**
 * The SDK's log: each message goes to the Android log at its level.
 */
public final class UELogger {
    private static final String TAG = "UELogger";
    private static final UELogger INSTANCE = new UELogger();

    public static UELogger getInstance() {
        return INSTANCE;
    }

    public void log(LogLevel level, String message) {
        if (level == LogLevel.ERROR) {
            Log.e(TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }
}
