/*
 * Persists events in the database built by EventDatabaseHelper and reads them back. Each read and
 * write method is synchronized on the instance and follows the same pattern. First, openDatabase
 * fetches a writable connection; then the work runs, inside a transaction for event inserts and
 * deletes; finally, endTransaction and closeDatabase release the connection, so none is held
 * between calls. Events are stored as Gson JSON and tagged with a session key. Failures are caught
 * and printed rather than thrown, so callers see no change or a null list.
 */
package com.tordaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.tordaza.logging.UELogger;
import com.tordaza.networkmodels.eventcaptured.CapturedEvent;
import com.tordaza.networkmodels.eventcaptured.ResponseTimeEvent;
import com.tordaza.networkmodels.logging.LogLevel;
import com.tordaza.utilities.LogMessageFactory;
import com.tordaza.utilities.SessionUtils;

import java.util.ArrayList;

@Instrumented
public final class EventStore {
    /**
     * One static Gson instance serves both serialization in the insert methods and parsing in
     * getCapturedEvents.
     */
    public static final Gson gson = new GsonBuilder().create();

    /**
     * The connection is null until openDatabase runs, and closeDatabase sets it back to null, so
     * each operation fetches its own connection.
     */
    public SQLiteDatabase database;
    public EventDatabaseHelper dbHelper;
    /**
     * The key is read once in the constructor. The event insert methods tag rows with it, while
     * getCapturedEvents and insertEventsJson take their key as an argument.
     */
    public String sessionKey;

    public EventStore(Context context) {

        if(dbHelper==null) {
            dbHelper = new EventDatabaseHelper(context);
        }

        if(sessionKey==null) {
            sessionKey = SessionUtils.getSessionKey(context);
        }
    }

    /**
     * Method to close database connection
     */
    public synchronized void closeDatabase() {
        // The helper closes the connection that getWritableDatabase handed out. Clearing the field
        // then makes the next openDatabase call fetch a new one.
        if(database!=null&&database.isOpen()) {
            dbHelper.close();
            database = null;
        }
    }

    /**
     * Method to get all captured events of a given session
     * 
     * @param sessionKey to get for its corresponding captured events
     * @return lits of all captured events
     */
    public synchronized ArrayList getCapturedEvents(String sessionKey) {
        // The list is created only when the cursor has a first row, so the result is null when no
        // rows match. For example, three matching rows with flag 0 give a list of three
        // CapturedEvent objects.
        ArrayList eventArrayList = null;
        try {
            try {
                openDatabase();
                Cursor cursor;
                String[] selectColumns = {"EVENT_JSON"};
                String selectCondition = "EVENT_SESSION_KEY=? AND IS_RESPONSE_TIME_EVENT=?";
                // Passing "0" as the flag argument excludes response-time events, which are stored
                // with flag 1.
                String[] selectSessionKeyArgs = {sessionKey, "0"};
                // The negated instanceof check is true only when the field is null; any open
                // connection goes through SQLiteInstrumentation.
                if(!(database instanceof SQLiteDatabase)) {
                    cursor = database
                            .query("EVENT", selectColumns, selectCondition, selectSessionKeyArgs, null, null, null);
                } else {
                    cursor = SQLiteInstrumentation
                            .query(database, "EVENT", selectColumns, selectCondition, selectSessionKeyArgs, null, null, null);
                }

                if (cursor != null) {
                    try {
                    if (cursor.moveToFirst()) {
                        eventArrayList = new ArrayList<>();
                        do {

                            int columnIndex = cursor.getColumnIndex("EVENT_JSON");
                            if (columnIndex != -1) {
                                String capturedEventJson = cursor.getString(columnIndex);
                                eventArrayList.add(gson.fromJson(capturedEventJson, CapturedEvent.class));
                            }
                        } while (cursor.moveToNext());
                    }
                    } finally {
                        // The cursor is closed in this inner finally even if Gson throws partway
                        // through the rows.
                        cursor.close();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // On failure, the method returns whatever was decoded before the exception, which
                // may be null. The outer finally still closes the database.
                return eventArrayList;
            }
        } finally {
            closeDatabase();
        }
        return eventArrayList;
    }

    /**
     * Method to open an already existed database or fresh database
     */
    public synchronized void openDatabase() {
        try {
            // An open connection is reused, and a closed or missing one is fetched again from the
            // helper.
            if(database == null || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
        } catch (Exception | Error exception) {
            // Any Exception or Error is swallowed here, leaving the field unchanged and possibly
            // null. Callers rely on their own catch blocks for what follows.
            exception.printStackTrace();
        }
    }

    /**
     * Method to insert captured event object
     * 
     * @param capturedEvent to be embedded
     */
    public synchronized void insertCapturedEvent(CapturedEvent capturedEvent) {
        try {
            openDatabase();
            // The insert is committed only if setTransactionSuccessful is reached. Otherwise,
            // endTransaction in the finally block rolls it back.
            database.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("EVENT_SESSION_KEY", sessionKey);
            values.put("EVENT_JSON", gson.toJson(capturedEvent,
                    CapturedEvent.class));
            // Flag 0 marks the row as a captured event, so getCapturedEvents returns it.
            values.put("IS_RESPONSE_TIME_EVENT", 0);
            if(!(database instanceof SQLiteDatabase)) {
                database
                        .insert("EVENT", null, values);
            } else {
                SQLiteInstrumentation
                        .insert(database, "EVENT", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception | Error exception) {
            exception.printStackTrace();
        } finally {
            // The transaction must end on the connection before closeDatabase closes it, which is
            // why this order is fixed.
            endTransaction();
            closeDatabase();
        }
    }

    /**
     * Method to insert response time event object
     * 
     * @param responseTimeEvent to be inserted
     */
    public synchronized void insertResponseTimeEvent(ResponseTimeEvent responseTimeEvent) {
        try {
            openDatabase();
            database.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("EVENT_SESSION_KEY", sessionKey);
            values.put("EVENT_JSON", gson.toJson(responseTimeEvent,
                    ResponseTimeEvent.class));
            // Flag 1 keeps response-time events out of getCapturedEvents, which filters on 0.
            values.put("IS_RESPONSE_TIME_EVENT", 1);
            if(!(database instanceof SQLiteDatabase)) {
                database
                        .insert("EVENT", null, values);
            } else {
                SQLiteInstrumentation
                        .insert(database, "EVENT", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception | Error exception) {
            exception.printStackTrace();
        } finally {
            endTransaction();
            closeDatabase();
        }
    }

    /**
     * Method to end the transaction if one is in progress
     */
    public void endTransaction() {
        // The guard lets the finally blocks call this method even when openDatabase or
        // beginTransaction failed, because it does nothing without an active transaction.
        if(database!=null&&database.inTransaction()) {
            try {
                database.endTransaction();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Method to insert a json string representation of all events
     * 
     * @param eventsJson to be inserted as a json string
     */
    public synchronized void insertEventsJson(String eventsJson,
            String key) {
        // This insert uses no transaction and stores under the key argument, not the sessionKey
        // field. The table has no unique constraint on the key, so repeated calls add more rows
        // for the same key.
        try {
            openDatabase();
            ContentValues values = new ContentValues();
            values.put("EVENTS_JSON_SESSION_KEY", key);
            values.put("EVENTS_JSON_STRING", eventsJson);
            if(!(database instanceof SQLiteDatabase)) {
                database
                        .insert("EVENTS_JSON", null, values);
            } else {
                SQLiteInstrumentation
                        .insert(database, "EVENTS_JSON", null, values);
            }
        } catch (Exception | Error exception) {
            exception.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Method to delete row in the EventsJson table for a particular session
     * 
     * @param key the session key for which row needs to be deleted
     */
    public synchronized void deleteEventsJson(String key) {
        try {
            openDatabase();
            // The delete removes every row with the key. Matching zero rows still counts as
            // success and logs the success message.
            database.beginTransaction();
            if(!(database instanceof SQLiteDatabase)) {
                database
                        .delete("EVENTS_JSON", "EVENTS_JSON_SESSION_KEY=?", new String[]{key});
            } else {
                SQLiteInstrumentation
                        .delete(database, "EVENTS_JSON", "EVENTS_JSON_SESSION_KEY=?", new String[]{key});
            }
            database.setTransactionSuccessful();
            UELogger.getInstance().log(LogLevel.INFO, LogMessageFactory.getInstance()
                    .createMessage(EventStore.class.getSimpleName(), "deleteUploadedEventsJson: successful"));
        } catch (Exception exception) {
            // Failures are logged through UELogger with the full stack trace, then printed, and
            // the transaction is rolled back in the finally block.
            UELogger.getInstance().log(LogLevel.ERROR, LogMessageFactory.getInstance()
                    .createMessage(EventStore.class.getSimpleName(),
                            LogMessageFactory.getInstance().getStackTraceString(exception)));
            exception.printStackTrace();
        } finally {
            endTransaction();
            closeDatabase();
        }
    }
}
