package com.tordaza.utilities;

import android.util.Log;

/**
 * Builds the lines UELogger writes: the source's name before the message.
 */
public final class LogMessageFactory {
    private static final LogMessageFactory INSTANCE = new LogMessageFactory();

    public static LogMessageFactory getInstance() {
        return INSTANCE;
    }

    public String createMessage(String source, String message) {
        return source + ": " + message;
    }

    public String getStackTraceString(Exception exception) {
        return Log.getStackTraceString(exception);
    }
}
