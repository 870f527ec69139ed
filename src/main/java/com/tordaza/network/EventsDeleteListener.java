/*
 * Runs after a session upload succeeds: it logs the success, notifies SessionUploader, then
 * removes that session's rows from the EVENT table inside a transaction, and afterwards deletes
 * its events JSON through EventStore. The database work is synchronized on the EventStore
 * instance, which SessionUploadRequest.getParams also locks while reading the events JSON, so that
 * read and this delete cannot interleave on a shared store.
 */
package com.tordaza.network;

import android.database.sqlite.SQLiteDatabase;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.tordaza.database.EventStore;
import com.tordaza.logging.UELogger;
import com.tordaza.networkmodels.logging.LogLevel;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.LogMessageFactory;

import java.util.logging.Level;

@Instrumented
public final class EventsDeleteListener implements Response.Listener<NetworkResponse> {
    public final SessionUploader manager;
    public final String sessionId;
    public final EventStore database;
    public final String sessionKey;

    /**
     * Called when the session upload succeeds; deletes the uploaded events
     */
    @Override
    public final void onResponse(NetworkResponse response) {

        UELogger.getInstance().log(LogLevel.INFO, LogMessageFactory.getInstance().createMessage("r", "<<< SUS >>>"));

        AppLogger.logger.log(Level.INFO, "<<< SUS >>>");

        // Success is reported before the delete, so a failing delete, which is only logged, does
        // not undo it.
        SessionUploader.handleUploadSuccess(manager, sessionId);

        synchronized (database) {
            try {
                database.openDatabase();
                database.database.beginTransaction();
                // This local shadows the field only inside the try block; in the finally block,
                // database is the EventStore field again.
                final SQLiteDatabase database = EventsDeleteListener.this.database.database;
                final String table = "EVENT";
                final String whereClause = "EVENT_SESSION_KEY=?";
                final String[] whereArgs = {EventsDeleteListener.this.sessionKey};
                if (!(database instanceof SQLiteDatabase)) {
                    database.delete(table, whereClause, whereArgs);
                } else {
                    // A non-null handle takes this branch, which routes the delete through New
                    // Relic's SQLite instrumentation.
                    SQLiteInstrumentation.delete(database, table, whereClause, whereArgs);
                }
                // Reached only after the delete returns; an exception skips straight to the catch
                // block.
                EventsDeleteListener.this.database.database.setTransactionSuccessful();
                UELogger.getInstance().log(LogLevel.INFO, LogMessageFactory.getInstance().createMessage(EventStore.class.getSimpleName(), "deleteUploadedEventsJson: successful"));
            } catch (Exception ex) {
                UELogger.getInstance().log(LogLevel.ERROR, LogMessageFactory.getInstance().createMessage(EventStore.class.getSimpleName(), LogMessageFactory.getInstance().getStackTraceString(ex)));
                ex.printStackTrace();
            } finally {
                database.endTransaction();
                database.closeDatabase();
            }
        }
        // Runs after the lock is released, with the same session key used for the EVENT rows.
        database.deleteEventsJson(sessionKey);
    }

    public EventsDeleteListener(SessionUploader uploader, String sessionId, EventStore eventStore, String sessionKey) {
        this.manager = uploader;
        this.sessionId = sessionId;
        this.database = eventStore;
        this.sessionKey = sessionKey;
    }
}
