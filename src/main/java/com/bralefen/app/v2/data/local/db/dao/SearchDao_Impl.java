/*
 * Keeps search suggestions, each a search term and a filter string keyed by searchId, in the
 * SearchSuggestions table of a Room database. The constructor prepares insert, replace, delete and
 * update adapters and one reusable delete-by-id statement, all on the same database. Each write
 * runs in its own transaction that commits only when the work completes. fetchAllData reads every
 * row into a new list.
 */
package com.bralefen.app.v2.data.local.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bralefen.app.v2.data.local.db.entity.SearchSuggestions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDao_Impl implements SearchDao {
  private final RoomDatabase __db;

  // Backs insert(); OR ABORT makes a duplicate searchId fail rather than overwrite the existing
  // suggestion.
  private final EntityInsertionAdapter<SearchSuggestions> __insertionAdapterOfSearchSuggestions;

  // Backs insertOnlySingleRecord(); OR REPLACE swaps out any row with the same searchId.
  private final EntityInsertionAdapter<SearchSuggestions> __insertionAdapterOfSearchSuggestions_1;

  private final EntityDeletionOrUpdateAdapter<SearchSuggestions> __deletionAdapterOfSearchSuggestions;

  private final EntityDeletionOrUpdateAdapter<SearchSuggestions> __updateAdapterOfSearchSuggestions;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRecord;

  public SearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchSuggestions = new EntityInsertionAdapter<SearchSuggestions>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a searchId of 0 into NULL, so an unsaved suggestion is not stored
        // under the key 0.
        return "INSERT OR ABORT INTO `SearchSuggestions` (`searchId`,`mSearchTerm`,`mFilterData`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchSuggestions value) {
        stmt.bindLong(1, value.getSearchId());
        if (value.getMSearchTerm() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMSearchTerm());
        }
        if (value.getMFilterData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMFilterData());
        }
      }
    };
    this.__insertionAdapterOfSearchSuggestions_1 = new EntityInsertionAdapter<SearchSuggestions>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SearchSuggestions` (`searchId`,`mSearchTerm`,`mFilterData`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchSuggestions value) {
        stmt.bindLong(1, value.getSearchId());
        if (value.getMSearchTerm() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMSearchTerm());
        }
        if (value.getMFilterData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMFilterData());
        }
      }
    };
    this.__deletionAdapterOfSearchSuggestions = new EntityDeletionOrUpdateAdapter<SearchSuggestions>(__db) {
      @Override
      public String createQuery() {
        // Deletes by searchId only; the term and filter values of the passed entity are ignored.
        return "DELETE FROM `SearchSuggestions` WHERE `searchId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchSuggestions value) {
        stmt.bindLong(1, value.getSearchId());
      }
    };
    this.__updateAdapterOfSearchSuggestions = new EntityDeletionOrUpdateAdapter<SearchSuggestions>(__db) {
      @Override
      public String createQuery() {
        // searchId is bound both as the new value and as the WHERE key, so an update rewrites only
        // the term and filter of the row it finds.
        return "UPDATE OR ABORT `SearchSuggestions` SET `searchId` = ?,`mSearchTerm` = ?,`mFilterData` = ? WHERE `searchId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchSuggestions value) {
        stmt.bindLong(1, value.getSearchId());
        if (value.getMSearchTerm() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMSearchTerm());
        }
        if (value.getMFilterData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMFilterData());
        }
        stmt.bindLong(4, value.getSearchId());
      }
    };
    // Lets deleteRecord remove a row by id without building an entity first; the effect is the
    // same as delete(model) for that id.
    this.__preparedStmtOfDeleteRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SearchSuggestions WHERE searchId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SearchSuggestions model) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, the transaction is never marked successful, so endTransaction rolls
    // the change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchSuggestions.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOnlySingleRecord(final SearchSuggestions model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned rowid comes from the replacing row when the searchId was already present.
      long _result = __insertionAdapterOfSearchSuggestions_1.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SearchSuggestions model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSearchSuggestions.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SearchSuggestions model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSearchSuggestions.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(final int searchId) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, after endTransaction, so the shared
    // statement can be taken again even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecord.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, searchId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRecord.release(_stmt);
    }
  }

  @Override
  public List<SearchSuggestions> fetchAllData() {
    // There is no WHERE or ORDER BY, so every suggestion is returned in whatever order SQLite
    // scans the table.
    final String _sql = "SELECT * FROM SearchSuggestions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSearchId = CursorUtil.getColumnIndexOrThrow(_cursor, "searchId");
      final int _cursorIndexOfMSearchTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "mSearchTerm");
      final int _cursorIndexOfMFilterData = CursorUtil.getColumnIndexOrThrow(_cursor, "mFilterData");
      // The list is sized from the row count. An empty table returns an empty list, not null.
      final List<SearchSuggestions> _result = new ArrayList<SearchSuggestions>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // stops after the last.
      while(_cursor.moveToNext()) {
        final SearchSuggestions _item;
        _item = new SearchSuggestions();
        final int _tmpSearchId;
        _tmpSearchId = _cursor.getInt(_cursorIndexOfSearchId);
        _item.setSearchId(_tmpSearchId);
        final String _tmpMSearchTerm;
        // NULL columns become null fields instead of going through getString.
        if (_cursor.isNull(_cursorIndexOfMSearchTerm)) {
          _tmpMSearchTerm = null;
        } else {
          _tmpMSearchTerm = _cursor.getString(_cursorIndexOfMSearchTerm);
        }
        _item.setMSearchTerm(_tmpMSearchTerm);
        final String _tmpMFilterData;
        if (_cursor.isNull(_cursorIndexOfMFilterData)) {
          _tmpMFilterData = null;
        } else {
          _tmpMFilterData = _cursor.getString(_cursorIndexOfMFilterData);
        }
        _item.setMFilterData(_tmpMFilterData);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because searchId is an int and both text columns are Strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
