/*
 * Handles a failed session upload by logging an ERROR entry through UELogger and two SEVERE lines
 * through AppLogger, then printing the Volley error's stack trace. The error is not rethrown, and
 * no stored data is touched.
 */
package com.tordaza.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tordaza.logging.UELogger;
import com.tordaza.networkmodels.logging.LogLevel;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.LogMessageFactory;

import java.util.logging.Level;

public final class SessionUploadErrorListener implements Response.ErrorListener {
    /**
     * Logging of error during upload
     */
    @Override
    public final void onErrorResponse(VolleyError error) {

        UELogger.getInstance().log(LogLevel.ERROR, LogMessageFactory.getInstance().createMessage(SessionUploadErrorListener.class.getSimpleName(), "Session upload failed." + error.getMessage()));

        AppLogger.logger.log(Level.SEVERE, "<<< SUF >>>");
        AppLogger.logger.log(Level.SEVERE, "REASON  : error " + error.getMessage());
        error.printStackTrace();

    }
}
