/*
 * Implements the dynamic section DAO directly on Room's runtime. The constructor prepares a
 * reusable insert adapter and a shared delete statement over one RoomDatabase. Each method first
 * asserts it is not running inside a suspending transaction. Writes run in their own transaction,
 * which commits only once setTransactionSuccessful is reached, so an exception rolls the write
 * back. The read binds the key, takes the first cursor row and turns its two string columns into a
 * DynamicSectionEntityBB2, then closes the cursor and releases the pooled query.
 */
package com.torsalix.bb2coreModule.database.sectionDB;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DynamicSectionBB2Dao_Impl implements DynamicSectionBB2Dao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DynamicSectionEntityBB2> __insertionAdapterOfDynamicSectionEntityBB2;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTable;

  public DynamicSectionBB2Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDynamicSectionEntityBB2 = new EntityInsertionAdapter<DynamicSectionEntityBB2>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes any row that clashes on a unique or primary key before
        // inserting, which matches the REPLACE strategy the interface declares.
        return "INSERT OR REPLACE INTO `dynamic_section_api_response_bb2` (`key`,`response`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DynamicSectionEntityBB2 value) {
        // Placeholders are 1-based (1 is key, 2 is response), and null fields are bound as SQL
        // NULL because bindString rejects null.
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.response == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.response);
        }
      }
    };
    this.__preparedStmtOfDeleteTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dynamic_section_api_response_bb2";
        return _query;
      }
    };
  }

  @Override
  public void insert(DynamicSectionEntityBB2 response) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDynamicSectionEntityBB2.insert(response);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, after
    // endTransaction, so it goes back to the shared pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTable.release(_stmt);
    }
  }

  @Override
  public DynamicSectionEntityBB2 getResponse(String whereKey) {
    final String _sql = "SELECT * FROM dynamic_section_api_response_bb2 WHERE `key`=? LIMIT 1";
    // Takes a pooled query with one argument slot; release in the finally block returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (whereKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, whereKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name and throw if a column is absent, so a mismatched
      // schema fails here instead of reading the wrong column.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      final DynamicSectionEntityBB2 _result;
      // Only the first row is read; when no row matches, the method returns null and callers must
      // check for it.
      if(_cursor.moveToFirst()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpResponse;
        if (_cursor.isNull(_cursorIndexOfResponse)) {
          _tmpResponse = null;
        } else {
          _tmpResponse = _cursor.getString(_cursorIndexOfResponse);
        }
        _result = new DynamicSectionEntityBB2(_tmpKey,_tmpResponse);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because both entity columns are plain strings that need no type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
