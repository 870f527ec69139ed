/*
 * Implements the api_response_json DAO over Room. The insert adapter and the delete statement are
 * built once in the constructor and reused, while each read acquires a pooled query, binds the key
 * and releases the query when done. Writes run inside a transaction that commits only if
 * setTransactionSuccessful is reached, so a throwing insert or delete is rolled back.
 */
package com.torsalix.bb2coreModule.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torsalix.bb2coreModule.database.entity.ApiResponseJsonEntityBB2;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ApiResponseJsonDaoBB2_Impl implements ApiResponseJsonDaoBB2 {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ApiResponseJsonEntityBB2> __insertionAdapterOfApiResponseJsonEntityBB2;

  private final SharedSQLiteStatement __preparedStmtOfDeleteResponse;

  public ApiResponseJsonDaoBB2_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds key and response in the order of the two placeholders, binding a null field as SQL
    // NULL.
    this.__insertionAdapterOfApiResponseJsonEntityBB2 = new EntityInsertionAdapter<ApiResponseJsonEntityBB2>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `api_response_json` (`key`,`response`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApiResponseJsonEntityBB2 value) {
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
    // The statement is compiled once and shared. deleteResponse acquires it for each call and must
    // release it afterwards so the next call can reuse it.
    this.__preparedStmtOfDeleteResponse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM api_response_json WHERE `key`=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(ApiResponseJsonEntityBB2 apiResponseJsonEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfApiResponseJsonEntityBB2.insert(apiResponseJsonEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteResponse(String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteResponse.acquire();
    int _argIndex = 1;
    // A null key binds NULL, and because `key`=NULL is never true in SQL, nothing is deleted.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even when the delete throws.
      __preparedStmtOfDeleteResponse.release(_stmt);
    }
  }

  @Override
  public String getResponse(String key) {
    final String _sql = "SELECT response FROM api_response_json WHERE `key`=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in delete, a null key matches no row, so the method returns null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Null is returned both for a missing key and for a row whose response is NULL, so callers
      // cannot tell the two apart.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists the type converters this DAO needs; it needs none.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
