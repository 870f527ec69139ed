/*
 * Defines the SQLite schema for a local event store. The EVENT table holds event JSON per session
 * key, with a flag that separates response-time events from other captured events. The EVENTS_JSON
 * table holds JSON strings filed under a session key. onCreate creates both tables, and onUpgrade
 * drops both and then recreates them, so any version change discards every stored row.
 */
package com.tordaza.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

@Instrumented
public final class EventDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "UE_DB.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on an existing database, which
     * empties both tables.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * IS_RESPONSE_TIME_EVENT defaults to 0. EventStore writes 1 for response-time events, and
     * getCapturedEvents reads only rows where it is 0.
     */
    private static final String CREATE_QUERY_EVENT = "CREATE TABLE IF NOT EXISTS EVENT (EVENT_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "EVENT_SESSION_KEY TEXT,EVENT_JSON TEXT,IS_RESPONSE_TIME_EVENT INTEGER DEFAULT 0)";

    private static final String CREATE_QUERY_EVENTSJSON = "CREATE TABLE IF NOT EXISTS EVENTS_JSON (EVENTS_JSON_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "EVENTS_JSON_SESSION_KEY TEXT,EVENTS_JSON_STRING TEXT)";

    /**
     * The drop statements are private and are used only by onUpgrade.
     */
    private static final String DROP_QUERY_EVENT = "DROP TABLE IF EXISTS EVENT";
    private static final String DROP_QUERY_EVENTSJSON = "DROP TABLE IF EXISTS EVENTS_JSON";

    public EventDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Statements go through the New Relic instrumentation unless the database is null
        if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
            sqLiteDatabase.execSQL(CREATE_QUERY_EVENT);
        } else {
            SQLiteInstrumentation.execSQL(sqLiteDatabase, CREATE_QUERY_EVENT);
        }
        if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
            sqLiteDatabase.execSQL(CREATE_QUERY_EVENTSJSON);
        } else {
            SQLiteInstrumentation.execSQL(sqLiteDatabase, CREATE_QUERY_EVENTSJSON);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Both drops must run before the creates, because CREATE TABLE IF NOT EXISTS would
        // otherwise keep the old table and its old columns.
        if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
            sqLiteDatabase.execSQL(DROP_QUERY_EVENT);
        } else {
            SQLiteInstrumentation.execSQL(sqLiteDatabase, DROP_QUERY_EVENT);
        }
        if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
            sqLiteDatabase.execSQL(DROP_QUERY_EVENTSJSON);
        } else {
            SQLiteInstrumentation.execSQL(sqLiteDatabase, DROP_QUERY_EVENTSJSON);
        }
        if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
            sqLiteDatabase.execSQL(CREATE_QUERY_EVENT);
        } else {
            SQLiteInstrumentation.execSQL(sqLiteDatabase, CREATE_QUERY_EVENT);
        }
        if (!(sqLiteDatabase instanceof SQLiteDatabase)) {
            sqLiteDatabase.execSQL(CREATE_QUERY_EVENTSJSON);
        } else {
            SQLiteInstrumentation.execSQL(sqLiteDatabase, CREATE_QUERY_EVENTSJSON);
        }
    }
}
