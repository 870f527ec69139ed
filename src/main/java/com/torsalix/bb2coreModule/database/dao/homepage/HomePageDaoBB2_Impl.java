/*
 * Implements the dynamic-screen DAO. The constructor builds one insert adapter per table and a
 * shared delete statement, and both reads go through readEntity, which maps the first cursor row
 * by column name. The synchronous methods run on the caller's thread. The Single methods wrap the
 * same work in Single.fromCallable, so nothing touches the database until subscription, and each
 * subscription repeats the work. Every write is wrapped in a transaction that rolls back if the
 * insert or delete throws.
 */
package com.torsalix.bb2coreModule.database.dao.homepage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torsalix.bb2coreModule.database.entity.homepage.HomePageApiResponseEntityBB2;
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinDBData;

import io.reactivex.Single;

import java.lang.Exception;
import java.lang.Long;
import java.lang.Override;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HomePageDaoBB2_Impl implements HomePageDaoBB2 {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HomePageApiResponseEntityBB2> __insertionAdapterOfHomePageApiResponseEntityBB2;

  private final EntityInsertionAdapter<JavelinDBData> __insertionAdapterOfJavelinDBData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HomePageDaoBB2_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomePageApiResponseEntityBB2 = new EntityInsertionAdapter<HomePageApiResponseEntityBB2>(__db) {
      @Override
      public String createQuery() {
        // The four placeholders follow the column list, and bind fills them in that order.
        return "INSERT OR REPLACE INTO `dynamicScreen` (`id`,`section_info`,`cache_duration`,`last_updated`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomePageApiResponseEntityBB2 value) {
        // Id and cache duration are ints, so they are always bound. Section data and last-updated
        // may be null and are then bound as NULL.
        stmt.bindLong(1, value.dynamicScreenId);
        if (value.compressedSectionData == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.compressedSectionData);
        }
        stmt.bindLong(3, value.cacheDuration);
        if (value.lastUpdated == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.lastUpdated);
        }
      }
    };
    // Writes to javelin_section, a different table from the other adapter, binding a string id and
    // the compressed section bytes.
    this.__insertionAdapterOfJavelinDBData = new EntityInsertionAdapter<JavelinDBData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `javelin_section` (`id`,`SECTION_DATA`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JavelinDBData value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.compressedSectionData == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.compressedSectionData);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dynamicScreen";
        return _query;
      }
    };
  }

  @Override
  public void insertHomePageDataInTable(final HomePageApiResponseEntityBB2 homePageApiResponseEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomePageApiResponseEntityBB2.insert(homePageApiResponseEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Long> insertPageBuilderDataInTable(final HomePageApiResponseEntityBB2 homePageApiResponseEntity) {
    // Deferred: the insert runs on whichever thread subscribes, and subscribing twice inserts
    // twice.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The Single emits the row id of the inserted or replacing row.
          long _result = __insertionAdapterOfHomePageApiResponseEntityBB2.insertAndReturnId(homePageApiResponseEntity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Long> insertJavelinDataInTable(final JavelinDBData javelinDBData) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfJavelinDBData.insertAndReturnId(javelinDBData);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired for each call and released after the transaction, so the one compiled statement can
    // be reused.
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
  public HomePageApiResponseEntityBB2 getHomePageApiResponse() {
    final String _sql = "SELECT * FROM dynamicScreen LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final HomePageApiResponseEntityBB2 _result = readEntity(_cursor);
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<HomePageApiResponseEntityBB2> getPageBuilderApiResponse() {
    final String _sql = "SELECT * FROM dynamicScreen LIMIT 1";
    // Acquired once here, so every subscription to the returned Single runs the same pooled query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // room-rxjava2 (RxRoom, EmptyResultSetException) is not available to this build, so the Single
    // is made here as RxRoom.createSingle would: run on subscribe, error when no row exists.
    return Single.fromCallable(new Callable<HomePageApiResponseEntityBB2>() {
      @Override
      public HomePageApiResponseEntityBB2 call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final HomePageApiResponseEntityBB2 _result = readEntity(_cursor);
          // An empty table becomes an error signal rather than a null value, since an RxJava
          // Single cannot emit null.
          if(_result == null) {
            throw new IllegalStateException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to the pool only when the callable is garbage-collected, not
        // after each run.
        _statement.release();
      }
    });
  }

  private static HomePageApiResponseEntityBB2 readEntity(final Cursor _cursor) {
    // Column indexes are looked up by name, so the column order of SELECT * does not matter, and a
    // missing column throws at once.
    final int _cursorIndexOfDynamicScreenId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfCompressedSectionData = CursorUtil.getColumnIndexOrThrow(_cursor, "section_info");
    final int _cursorIndexOfCacheDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_duration");
    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
    final HomePageApiResponseEntityBB2 _result;
    // Only the first row is read. An empty cursor gives null, which getHomePageApiResponse returns
    // and getPageBuilderApiResponse turns into an error.
    if(_cursor.moveToFirst()) {
      final int _tmpDynamicScreenId;
      _tmpDynamicScreenId = _cursor.getInt(_cursorIndexOfDynamicScreenId);
      final byte[] _tmpCompressedSectionData;
      if (_cursor.isNull(_cursorIndexOfCompressedSectionData)) {
        _tmpCompressedSectionData = null;
      } else {
        _tmpCompressedSectionData = _cursor.getBlob(_cursorIndexOfCompressedSectionData);
      }
      final int _tmpCacheDuration;
      _tmpCacheDuration = _cursor.getInt(_cursorIndexOfCacheDuration);
      final String _tmpLastUpdated;
      if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
        _tmpLastUpdated = null;
      } else {
        _tmpLastUpdated = _cursor.getString(_cursorIndexOfLastUpdated);
      }
      // Built through the four-argument constructor in column order: id, section data, cache
      // duration, last updated.
      _result = new HomePageApiResponseEntityBB2(_tmpDynamicScreenId,_tmpCompressedSectionData,_tmpCacheDuration,_tmpLastUpdated);
    } else {
      _result = null;
    }
    return _result;
  }

  // Lists the type converters this DAO needs; it needs none.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
