/*
 * Keeps chat messages in one local SQLite table, kapchatmessages, through Android's
 * SQLiteOpenHelper. The schema comes from the static list of CREATE statements, which onCreate
 * runs in order. onUpgrade drops the table, clears the stored lastLogout preference and rebuilds
 * the table, so a version change discards every saved message. The write methods open the writable
 * database, compile or build one statement, execute it and end in a finally block that marks the
 * transaction successful and ends it. No method lets an exception escape: failures are logged and
 * printed, and the caller gets no signal except isMessagePresent returning false. Rows are
 * addressed by stanzaid or by the integer primary key conversationid, and database calls go
 * through New Relic's SQLiteInstrumentation wrappers.
 */
package com.solnebex.kapchatsdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;

@Instrumented
public class KapchatDatabaseHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "KapchatSDKDatabase_db";
    /**
     * Raising this number makes the framework call onUpgrade on the next open, which wipes the
     * message table.
     */
    private static final int CUR_DATABASE_VERSION = 2;
    /**
     * Filled by the static block at the bottom of the class; each string is one CREATE TABLE
     * statement run by onCreate.
     */
    private static final ArrayList<String> mCreateEntries = new ArrayList();
    /**
     * Used only by onUpgrade to reach shared preferences; it may be null, in which case the
     * preference reset is skipped.
     */
    private Context context;

    public KapchatDatabaseHelper(Context context) {
        super(context, DB_NAME, null, CUR_DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Arguments bind to columns 2 to 13 in schema order. Column 1 is left unbound, so SQLite sees
     * NULL there and assigns the next conversationid. Every argument except stanzaid must be
     * non-null, because bindString and bindBlob throw on null; the exception is then logged and no
     * row is written.
     */
    public void insertMessage(String fromjid, String tojid, String senddate, String message, String messagetype, String messagestatus, String mime, String mimeurl, String download, String downloadpath, byte[] image, String stanzaid) {
        Log.d("kapchat", "message is inserting");

        SQLiteDatabase database = null;
        SQLiteStatement stmt = null;
        try {
            database = this.getWritableDatabase();
            // The thirteen placeholders are positional, so they must match the column count and
            // order of the CREATE statement at the bottom of the class.
            String sql = "INSERT  INTO kapchatmessages VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            stmt = database.compileStatement(sql);
            database.beginTransaction();
            //bind the data
            stmt.clearBindings();
            stmt.bindString(2, fromjid);
            stmt.bindString(3, tojid);
            stmt.bindString(4, senddate);
            stmt.bindString(5, message);
            stmt.bindString(6, messagetype);
            stmt.bindString(7, messagestatus);
            stmt.bindString(8, mime);
            stmt.bindString(9, mimeurl);
            stmt.bindString(10, download);
            stmt.bindString(11, downloadpath);
            stmt.bindBlob(12, image);
            // stanzaid is NOT NULL in the schema, so a missing one is stored as "0", and every
            // such row shares that value.
            if (stanzaid == null) {
                stmt.bindString(13, "0");
            } else {
                stmt.bindString(13, stanzaid);
            }
            stmt.execute();
        } catch (Exception e) {

            e.printStackTrace();
            Log.d("kapchat", "exception on message insertion");
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            // Marking and ending the transaction sit in their own try, so a failure here is
            // printed and never reaches the caller, even when opening the database failed and
            // database is still null.
            try {
                database.setTransactionSuccessful();
                database.endTransaction();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * Matches on stanzaid rather than the primary key, so several rows can change at once, for
     * example every row inserted without a stanzaid when "0" is passed.
     */
    public void updateMessageStatus(String stanzaid, String status, String currentTime) {
        SQLiteDatabase database = null;
        SQLiteStatement stmt = null;

        try {
            String sql = "UPDATE kapchatmessages SET messagestatus = ?, senddate = ? WHERE stanzaid= ?;";

            database = this.getWritableDatabase();
            stmt = database.compileStatement(sql);
            database.beginTransaction();
            //bind the data
            stmt.clearBindings();
            // String.valueOf turns a null argument into the text "null", so the bind does not
            // throw; a null stanzaid matches rows whose stanzaid is literally "null".
            stmt.bindString(1, String.valueOf(status));
            stmt.bindString(2, String.valueOf(currentTime));
            stmt.bindString(3, String.valueOf(stanzaid));
            stmt.execute();
        } catch (Exception e) {
            Log.d("kapchat", "exception on updation in chathistory");
            e.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            try {
                database.setTransactionSuccessful();
                database.endTransaction();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * Assigns a stanzaid, status and date to the single row with this conversationid; it is the
     * primary key, so at most one row changes.
     */
    public void updateAttachmentStatus(String conversationid, String stanzaid, String status, String currentTime) {
        SQLiteDatabase database = null;

        try {
            // conversationid is an INTEGER column, so SQLite converts a bound text value such as
            // "5" to the number 5 before comparing, and the row with id 5 matches.
            String sql = "UPDATE kapchatmessages SET messagestatus = ?, stanzaid = ?, senddate = ? WHERE conversationid= ?;";

            database = this.getWritableDatabase();
            SQLiteStatement stmt = database.compileStatement(sql);
            database.beginTransaction();
            //bind the data
            stmt.clearBindings();
            stmt.bindString(1, String.valueOf(status));
            stmt.bindString(2, String.valueOf(stanzaid));
            stmt.bindString(3, String.valueOf(currentTime));
            stmt.bindString(4, String.valueOf(conversationid));
            stmt.execute();
        } catch (Exception e) {
            Log.d("kapchat", "exception on updation in chathistory");
            e.printStackTrace();
        } finally {
            try {
                database.setTransactionSuccessful();
                database.endTransaction();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * Replaces the status and mimeurl of the one row with this conversationid, leaving stanzaid
     * and senddate as they were.
     */
    public void updateAttachmentMessage(String conversationid, String attachemnt, String status) {
        SQLiteDatabase database = null;
        try {

            String sql = "UPDATE kapchatmessages SET messagestatus = ?,mimeurl = ?  WHERE conversationid= ?;";

            database = this.getWritableDatabase();
            SQLiteStatement stmt = database.compileStatement(sql);
            database.beginTransaction();
            //bind the data
            stmt.clearBindings();
            stmt.bindString(1, String.valueOf(status));
            stmt.bindString(2, String.valueOf(attachemnt));
            stmt.bindString(3, String.valueOf(conversationid));
            stmt.execute();
        } catch (Exception e) {
            Log.d("test", "exception on updating attach message");
            e.printStackTrace();
        } finally {
            try {
                database.setTransactionSuccessful();
                database.endTransaction();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Writes through ContentValues with no explicit transaction and always sets download to "yes".
     * A null blob stores NULL because image is the only nullable column, while a null for any
     * other value breaks a NOT NULL constraint and is logged.
     */
    public void updateStatusFromDownload(String conversationid, String status, String mimeurl, String downloadpath, String messagetype, byte[] blob) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("messagestatus",status);
            values.put("mimeurl",mimeurl);
            values.put("download","yes");
            values.put("downloadpath",downloadpath);
            values.put("messagetype",messagetype);
            values.put("image",blob);

            // It's a good practice to use parameter ?, instead of concatenate string
            String[] whereArgs = new String[]{String.valueOf(conversationid)};
            if (!(database instanceof SQLiteDatabase)) {
                database.update("kapchatmessages", values, "conversationid=?", whereArgs);
            } else {
                SQLiteInstrumentation.update(database, "kapchatmessages", values, "conversationid=?", whereArgs);
            }
        } catch (Exception e) {
            Log.d("kapchat", "exception on updation in chathistory");
            e.printStackTrace();
        }
    }

    /**
     * Changes only messagestatus on the row keyed by conversationid.
     */
    public void updateStatusUsingConversationId(String conversationid, String status) {
        SQLiteDatabase database = null;

        try {
            String sql = "UPDATE kapchatmessages SET messagestatus = ? WHERE conversationid= ?;";

            database = this.getWritableDatabase();
            SQLiteStatement stmt = database.compileStatement(sql);
            database.beginTransaction();
            //bind the data
            stmt.clearBindings();
            stmt.bindString(1, String.valueOf(status));
            stmt.bindString(2, String.valueOf(conversationid));
            stmt.execute();
        } catch (Exception e) {
            Log.d("kapchat", "exception on updation in chathistory");
            e.printStackTrace();
        } finally {
            try {
                database.setTransactionSuccessful();
                database.endTransaction();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * Returns true when at least one row has this stanzaid, and false when none does or the query
     * fails; the result is never null.
     */
    public Boolean isMessagePresent(String stanzaid) {
        Cursor cursor = null;
        Boolean var = false;
        try {
            String sql = "SELECT * FROM kapchatmessages WHERE stanzaid= ?;";
            String[] selectionArgs = new String[]{String.valueOf(stanzaid)};
            SQLiteDatabase database = this.getWritableDatabase();

            cursor = !(database instanceof SQLiteDatabase)?database.rawQuery(sql, selectionArgs):SQLiteInstrumentation.rawQuery(database,sql, selectionArgs);
            // getCount runs the query, and any number of matches above zero counts as present.
            if (cursor.getCount() > 0) {
                var = true;
            }
        } catch (Exception e) {
            Log.d("kapchat", "exception on updation in chathistory");
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return var;
    }

    /**
     * The table name goes straight into the delete call, so it must be an existing table; an
     * unknown name throws and is only logged.
     */
    public void deleteTables(String table) {
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            if (!(database instanceof SQLiteDatabase)) {
                database.delete(table, null, null);
            } else {
                SQLiteInstrumentation.delete(database, table, null, null);
            }
            // The delete above has already run by the time this transaction begins, so the
            // transaction contains no statements.
            database.beginTransaction();

        } catch (Exception e) {
            Log.d("kapchat", "exception on updating attach message");
            e.printStackTrace();
        } finally {
            try {
                database.setTransactionSuccessful();
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every row of kapchatmessages but keeps the table and its AUTOINCREMENT counter.
     */
    public void deleteMessage() {

        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            String sql = "DELETE FROM kapchatmessages ";
            SQLiteStatement stmt = database.compileStatement(sql);
            database.beginTransaction();
            stmt.clearBindings();
            stmt.execute();
        } catch (Exception e) {
            Log.d("kapchat", "exception on updating grouplast message");
            e.printStackTrace();
        } finally {
            try {
                database.setTransactionSuccessful();
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Deletes one row per conversation id in list order, and an empty list deletes nothing. Each
     * delete runs before the transaction begins, so if one fails the earlier deletions stay
     * applied.
     */
    public void deleteMultiple(ArrayList<String> listarray) {
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();

            for (int i = 0; i < listarray.size(); i++) {
                String convid = listarray.get(i);
                String where = "conversationid = ?";
                String[] whereArgs = new String[]{String.valueOf(convid)};
                if (!(database instanceof SQLiteDatabase)) {
                    database.delete("kapchatmessages", where, whereArgs);
                } else {
                    SQLiteInstrumentation.delete(database, "kapchatmessages", where, whereArgs);
                }
            }
            database.beginTransaction();
        } catch (Exception e) {
            Log.d("kapchat", "exception on updating attach message");
            e.printStackTrace();
        } finally {
            try {
                database.setTransactionSuccessful();
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * The framework calls this when the database file does not exist yet, and onUpgrade calls it
     * after dropping the table; statements run in list order.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Iterator<String> iter = mCreateEntries.iterator();
        while (iter.hasNext()) {
            String mEntry = iter.next();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(mEntry);
            } else {
                SQLiteInstrumentation.execSQL(db, mEntry);
            }
            Log.d("kapcat", "executing  tables " + mEntry);
        }
    }

    /**
     * Any version change drops kapchatmessages with all its rows, so data from version 1 is gone
     * after opening with version 2.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("DROP TABLE IF EXISTS " + "kapchatmessages" + " ");
            } else {
                SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + "kapchatmessages" + " ");
            }
            if (context != null) {
                // Resets lastLogout to an empty string at the same time as the table wipe.
                // commit() writes synchronously, so the value is stored before the table is
                // recreated.
                SharedPreferences kapchatpreference = context.getSharedPreferences("kapchatpreference", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = kapchatpreference.edit();
                edit.putString("lastLogout", "");
                edit.commit();
            }

            onCreate(db);
        }

    }

    static { // add entries. Each entry creates one table with all its columns

        // Thirteen columns in insert order: conversationid auto-assigns, image alone may be NULL,
        // and every text column is NOT NULL, which is why insertMessage stores a missing stanzaid
        // as "0".
        mCreateEntries.add("CREATE TABLE kapchatmessages (conversationid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fromjid TEXT NOT NULL, tojid TEXT NOT NULL, senddate TEXT NOT NULL, message TEXT NOT NULL, messagetype TEXT NOT NULL,messagestatus TEXT NOT NULL , mime TEXT NOT NULL , mimeurl TEXT NOT NULL, download TEXT NOT NULL, downloadpath TEXT NOT NULL, image BLOB, stanzaid TEXT NOT NULL )");
    }

}
