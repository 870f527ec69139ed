/*
 * Handles a failed crash upload by logging it twice: an ERROR entry through UELogger tagged with
 * this class's simple name, then two SEVERE lines on AppLogger's java.util.logging logger. Nothing
 * is retried or rethrown.
 */
package com.tordaza.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tordaza.logging.UELogger;
import com.tordaza.networkmodels.logging.LogLevel;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.LogMessageFactory;

import java.util.logging.Level;

public final class CrashUploadErrorListener implements Response.ErrorListener {
    /**
     * Logging of error during crash upload
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        // A null error message is concatenated as the text null.
        UELogger.getInstance().log(LogLevel.ERROR, LogMessageFactory.getInstance().createMessage(CrashUploadErrorListener.class.getSimpleName(), "Crash upload failed: " + error.getMessage()));
        AppLogger.logger.log(Level.SEVERE, "<<< CUF >>>");
        AppLogger.logger.log(Level.SEVERE, "REASON  : error " + error.getMessage());
    }
}
