/*
 * Implements the search-history DAO against a RoomDatabase handed in at construction. The
 * constructor builds one insert adapter and two reusable delete statements. Each write runs inside
 * a transaction that commits only when execution reaches setTransactionSuccessful, and each delete
 * borrows its statement and hands it back afterwards. The read binds the limit, walks a cursor and
 * rebuilds entities column by column. It closes the cursor and releases the query in every case.
 */
package com.torsalix.bb2coreModule.database.dao.search;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torsalix.bb2coreModule.database.entity.search.MostSearchedHistoryEntityBB2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MostSearchedHistoryDaoBB2_Impl implements MostSearchedHistoryDaoBB2 {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MostSearchedHistoryEntityBB2> __insertionAdapterOfMostSearchedHistoryEntityBB2;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteForSearchTerm;

  public MostSearchedHistoryDaoBB2_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMostSearchedHistoryEntityBB2 = new EntityInsertionAdapter<MostSearchedHistoryEntityBB2>(__db) {
      @Override
      public String createQuery() {
        // Columns and placeholders are listed in the same order in which bind fills indices 1 to
        // 10. nullif turns an insertionId of 0 into NULL, so an entity left at 0 is written with a
        // NULL id instead of 0. OR REPLACE removes a clashing row before inserting, so a conflict
        // overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `mostSearchedHistory` (`id`,`user_query`,`corrected_term`,`categories_url`,`slug`,`type`,`analyticsScopeTerm`,`userEnteredSearchQuery`,`scopeType`,`scopeTermName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MostSearchedHistoryEntityBB2 value) {
        // Index 1 is the id and the string fields follow in column order. Each null field is bound
        // as SQL NULL rather than passed to bindString.
        stmt.bindLong(1, value.insertionId);
        if (value.searchQueryTerm == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.searchQueryTerm);
        }
        if (value.searchQueryCorrectedTerm == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.searchQueryCorrectedTerm);
        }
        if (value.searchCatUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.searchCatUrl);
        }
        if (value.slug == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.slug);
        }
        if (value.type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.type);
        }
        if (value.analyticsScopeTerm == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.analyticsScopeTerm);
        }
        if (value.userEnteredSearchQuery == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.userEnteredSearchQuery);
        }
        if (value.scopeType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.scopeType);
        }
        if (value.scopeTermName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.scopeTermName);
        }
      }
    };
    // The delete statements are reused across calls through acquire and release, so the only
    // per-call state they carry is the bound argument.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mostSearchedHistory";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteForSearchTerm = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mostSearchedHistory WHERE `user_query` =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(MostSearchedHistoryEntityBB2 mostSearchedHistoryEntity) {
    // The check rejects calls made while a suspending transaction is open. beginTransaction and
    // endTransaction then bracket the insert, so it commits only if setTransactionSuccessful was
    // reached, and an exception rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMostSearchedHistoryEntityBB2.insert(mostSearchedHistoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<MostSearchedHistoryEntityBB2> mostSearchedHistoryEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A list goes in inside one transaction, so if any row throws, none of the rows are kept. An
      // empty list commits nothing.
      __insertionAdapterOfMostSearchedHistoryEntityBB2.insert(mostSearchedHistoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the shared slot whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteForSearchTerm(String userQuery) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForSearchTerm.acquire();
    int _argIndex = 1;
    // A null term is bound as SQL NULL. Because user_query = NULL is never true in SQL, that call
    // deletes no rows, not even rows whose user_query is null.
    if (userQuery == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userQuery);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForSearchTerm.release(_stmt);
    }
  }

  @Override
  public List<MostSearchedHistoryEntityBB2> getMostSearchedHistory(int limit) {
    // Rows come back highest id first. For example, with limit 5 and ids 1 to 8 stored, the result
    // holds ids 8, 7, 6, 5 and 4. SQLite treats a negative limit as no limit.
    final String _sql = "SELECT * FROM mostSearchedHistory ORDER BY id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop. A missing column throws here
      // instead of yielding partly filled entities.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSearchQueryTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "user_query");
      final int _cursorIndexOfSearchQueryCorrectedTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "corrected_term");
      final int _cursorIndexOfSearchCatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "categories_url");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAnalyticsScopeTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "analyticsScopeTerm");
      final int _cursorIndexOfUserEnteredSearchQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "userEnteredSearchQuery");
      final int _cursorIndexOfScopeType = CursorUtil.getColumnIndexOrThrow(_cursor, "scopeType");
      final int _cursorIndexOfScopeTermName = CursorUtil.getColumnIndexOrThrow(_cursor, "scopeTermName");
      // The list is sized from the cursor's row count. With no rows the loop never runs, and an
      // empty list, not null, is returned.
      final List<MostSearchedHistoryEntityBB2> _result = new ArrayList<MostSearchedHistoryEntityBB2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MostSearchedHistoryEntityBB2 _item;
        final String _tmpSearchQueryTerm;
        if (_cursor.isNull(_cursorIndexOfSearchQueryTerm)) {
          _tmpSearchQueryTerm = null;
        } else {
          _tmpSearchQueryTerm = _cursor.getString(_cursorIndexOfSearchQueryTerm);
        }
        final String _tmpSearchQueryCorrectedTerm;
        if (_cursor.isNull(_cursorIndexOfSearchQueryCorrectedTerm)) {
          _tmpSearchQueryCorrectedTerm = null;
        } else {
          _tmpSearchQueryCorrectedTerm = _cursor.getString(_cursorIndexOfSearchQueryCorrectedTerm);
        }
        final String _tmpSearchCatUrl;
        if (_cursor.isNull(_cursorIndexOfSearchCatUrl)) {
          _tmpSearchCatUrl = null;
        } else {
          _tmpSearchCatUrl = _cursor.getString(_cursorIndexOfSearchCatUrl);
        }
        final String _tmpSlug;
        if (_cursor.isNull(_cursorIndexOfSlug)) {
          _tmpSlug = null;
        } else {
          _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpAnalyticsScopeTerm;
        if (_cursor.isNull(_cursorIndexOfAnalyticsScopeTerm)) {
          _tmpAnalyticsScopeTerm = null;
        } else {
          _tmpAnalyticsScopeTerm = _cursor.getString(_cursorIndexOfAnalyticsScopeTerm);
        }
        final String _tmpUserEnteredSearchQuery;
        if (_cursor.isNull(_cursorIndexOfUserEnteredSearchQuery)) {
          _tmpUserEnteredSearchQuery = null;
        } else {
          _tmpUserEnteredSearchQuery = _cursor.getString(_cursorIndexOfUserEnteredSearchQuery);
        }
        final String _tmpScopeType;
        if (_cursor.isNull(_cursorIndexOfScopeType)) {
          _tmpScopeType = null;
        } else {
          _tmpScopeType = _cursor.getString(_cursorIndexOfScopeType);
        }
        final String _tmpScopeTermName;
        if (_cursor.isNull(_cursorIndexOfScopeTermName)) {
          _tmpScopeTermName = null;
        } else {
          _tmpScopeTermName = _cursor.getString(_cursorIndexOfScopeTermName);
        }
        // The constructor takes type before slug and userEnteredSearchQuery last, which differs
        // from the column order. The arguments here must follow the constructor's parameter order,
        // not the table's.
        _item = new MostSearchedHistoryEntityBB2(_tmpSearchQueryTerm,_tmpSearchQueryCorrectedTerm,_tmpSearchCatUrl,_tmpType,_tmpSlug,_tmpAnalyticsScopeTerm,_tmpScopeType,_tmpScopeTermName,_tmpUserEnteredSearchQuery);
        // The id is not a constructor argument, so it is set afterwards, read as an int from the
        // id column.
        _item.insertionId = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both run even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Every mapped column is a string or a number bound directly, so no type converters are
    // needed.
    return Collections.emptyList();
  }
}
