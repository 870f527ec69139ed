/*
 * On a successful crash upload, logs an INFO marker to UELogger and AppLogger, then passes the
 * stored uploader and session id to SessionUploader.handleUploadSuccess, the same callback
 * EventsDeleteListener uses for session uploads.
 */
package com.tordaza.network;

import com.android.volley.Response;
import com.tordaza.logging.UELogger;
import com.tordaza.networkmodels.logging.LogLevel;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.LogMessageFactory;

import java.util.logging.Level;

public final class CrashUploadSuccessListener implements Response.Listener<Object> {
    public final SessionUploader manager;
    public final String sessionId;

    /**
     * Called when the crash upload succeeds
     */
    @Override
    public final void onResponse(Object response) {
        UELogger.getInstance().log(LogLevel.INFO, LogMessageFactory.getInstance().createMessage(CrashUploadSuccessListener.class.getSimpleName(), "<<< CUS >>>"));
        AppLogger.logger.log(Level.INFO, "<<< CUS >>>");
        // The response body is ignored; only the session id fixed at construction identifies which
        // upload finished.
        SessionUploader.handleUploadSuccess(manager, sessionId);
    }

    public CrashUploadSuccessListener(SessionUploader uploader, String sessionId) {
        this.manager = uploader;
        this.sessionId = sessionId;
    }
}
