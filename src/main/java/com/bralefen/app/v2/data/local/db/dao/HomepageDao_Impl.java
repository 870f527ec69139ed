/*
 * Reads and writes cached home-page API responses in the HomePageCacheDao table of a Room
 * database, one row per id with an api_id, a response string and a carousel sub-category id. The
 * constructor builds the insert, replace, delete and update adapters and two reusable delete
 * statements, all tied to the same database. Each write method runs its adapter or statement in
 * its own transaction, and it commits only if that work finishes without throwing. The two lookups
 * bind their arguments, map the first matching row into a new entity, and return null when nothing
 * matches. Every method that touches the database first asserts that it is not inside a suspending
 * transaction.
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

import com.bralefen.app.v2.data.local.db.entity.HomePageCacheDao;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HomepageDao_Impl implements HomepageDao {
  private final RoomDatabase __db;

  // Backs insert(); with OR ABORT, a row whose id is already taken fails with a constraint error
  // instead of overwriting the stored row.
  private final EntityInsertionAdapter<HomePageCacheDao> __insertionAdapterOfHomePageCacheDao;

  // Backs insertOnlySingleRecord(); with OR REPLACE, a conflicting id makes the stored row be
  // replaced by the new one.
  private final EntityInsertionAdapter<HomePageCacheDao> __insertionAdapterOfHomePageCacheDao_1;

  private final EntityDeletionOrUpdateAdapter<HomePageCacheDao> __deletionAdapterOfHomePageCacheDao;

  private final EntityDeletionOrUpdateAdapter<HomePageCacheDao> __updateAdapterOfHomePageCacheDao;

  private final SharedSQLiteStatement __preparedStmtOfRemoveApiResponse;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTotalData;

  public HomepageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomePageCacheDao = new EntityInsertionAdapter<HomePageCacheDao>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is still 0 is not stored
        // with the literal key 0; an id of 7 is written as 7.
        return "INSERT OR ABORT INTO `HomePageCacheDao` (`id`,`api_id`,`api_response`,`carousel_products_subcat_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomePageCacheDao value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getApi_id());
        // A null response is bound as SQL NULL, and the read methods turn it back into a null
        // field.
        if (value.getApi_response() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getApi_response());
        }
        if (value.getCarousel_products_subcat_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCarousel_products_subcat_id());
        }
      }
    };
    this.__insertionAdapterOfHomePageCacheDao_1 = new EntityInsertionAdapter<HomePageCacheDao>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `HomePageCacheDao` (`id`,`api_id`,`api_response`,`carousel_products_subcat_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomePageCacheDao value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getApi_id());
        if (value.getApi_response() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getApi_response());
        }
        if (value.getCarousel_products_subcat_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCarousel_products_subcat_id());
        }
      }
    };
    this.__deletionAdapterOfHomePageCacheDao = new EntityDeletionOrUpdateAdapter<HomePageCacheDao>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the entity passed to delete() play no part
        // in which row is removed.
        return "DELETE FROM `HomePageCacheDao` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomePageCacheDao value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfHomePageCacheDao = new EntityDeletionOrUpdateAdapter<HomePageCacheDao>(__db) {
      @Override
      public String createQuery() {
        // id appears twice: the SET list takes the new value, and the WHERE clause finds the row.
        // Both are bound from the same getter, so an update never moves a row to a different key.
        return "UPDATE OR ABORT `HomePageCacheDao` SET `id` = ?,`api_id` = ?,`api_response` = ?,`carousel_products_subcat_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomePageCacheDao value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getApi_id());
        if (value.getApi_response() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getApi_response());
        }
        if (value.getCarousel_products_subcat_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCarousel_products_subcat_id());
        }
        // Fifth placeholder is the WHERE id. If no row has this id, the update changes nothing and
        // raises no error.
        stmt.bindLong(5, value.getId());
      }
    };
    // Shared statement that is compiled once and reused. Each acquire() must be matched by
    // release() so later calls can take it again.
    this.__preparedStmtOfRemoveApiResponse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HomePageCacheDao WHERE api_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTotalData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HomePageCacheDao";
        return _query;
      }
    };
  }

  @Override
  public void insert(final HomePageCacheDao model) {
    // The order is begin, run, mark successful, end. If the adapter throws,
    // setTransactionSuccessful is skipped, and endTransaction in finally rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomePageCacheDao.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOnlySingleRecord(final HomePageCacheDao model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the rowid of the new or replacing row, and that value is returned
      // only after the transaction is marked successful.
      long _result = __insertionAdapterOfHomePageCacheDao_1.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final HomePageCacheDao model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() reports how many rows it removed, but delete() discards that count, so deleting a
      // missing id passes silently.
      __deletionAdapterOfHomePageCacheDao.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final HomePageCacheDao model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfHomePageCacheDao.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public HomePageCacheDao getApiResponse(final int api_id) {
    // Matches on api_id alone, so it does not check the carousel sub-category column.
    final String _sql = "SELECT * FROM HomePageCacheDao WHERE api_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, api_id);
    __db.assertNotSuspendingTransaction();
    // The cursor and the pooled query are both released in the finally block below, even if
    // mapping a row throws, for example when a column is missing.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfApiId = CursorUtil.getColumnIndexOrThrow(_cursor, "api_id");
      final int _cursorIndexOfApiResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "api_response");
      final int _cursorIndexOfCarouselProductsSubcatId = CursorUtil.getColumnIndexOrThrow(_cursor, "carousel_products_subcat_id");
      final HomePageCacheDao _result;
      // Only the first row is read. An empty result gives null, and if several rows share an
      // api_id, which one is returned follows SQLite's row order, because there is no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new HomePageCacheDao();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpApi_id;
        _tmpApi_id = _cursor.getInt(_cursorIndexOfApiId);
        _result.setApi_id(_tmpApi_id);
        final String _tmpApi_response;
        // isNull is checked before getString so that NULL columns reach the entity as Java null.
        if (_cursor.isNull(_cursorIndexOfApiResponse)) {
          _tmpApi_response = null;
        } else {
          _tmpApi_response = _cursor.getString(_cursorIndexOfApiResponse);
        }
        _result.setApi_response(_tmpApi_response);
        final String _tmpCarousel_products_subcat_id;
        if (_cursor.isNull(_cursorIndexOfCarouselProductsSubcatId)) {
          _tmpCarousel_products_subcat_id = null;
        } else {
          _tmpCarousel_products_subcat_id = _cursor.getString(_cursorIndexOfCarouselProductsSubcatId);
        }
        _result.setCarousel_products_subcat_id(_tmpCarousel_products_subcat_id);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void removeApiResponse(final int api_id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released after endTransaction,
    // so the shared instance goes back for reuse even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveApiResponse.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, api_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveApiResponse.release(_stmt);
    }
  }

  @Override
  public void deleteTotalData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTotalData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTotalData.release(_stmt);
    }
  }

  @Override
  public HomePageCacheDao getApiResponseWithCorouselSubId(final int api_id,
      final String subCatId) {
    final String _sql = "SELECT * FROM HomePageCacheDao WHERE api_id=? AND carousel_products_subcat_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, api_id);
    _argIndex = 2;
    // A null subCatId is bound as NULL, but "carousel_products_subcat_id = NULL" is never true in
    // SQL, so that call matches no row and returns null.
    if (subCatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subCatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfApiId = CursorUtil.getColumnIndexOrThrow(_cursor, "api_id");
      final int _cursorIndexOfApiResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "api_response");
      final int _cursorIndexOfCarouselProductsSubcatId = CursorUtil.getColumnIndexOrThrow(_cursor, "carousel_products_subcat_id");
      final HomePageCacheDao _result;
      // Same first-row mapping as getApiResponse; a row must match both the api_id and the
      // sub-category to be returned.
      if(_cursor.moveToFirst()) {
        _result = new HomePageCacheDao();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpApi_id;
        _tmpApi_id = _cursor.getInt(_cursorIndexOfApiId);
        _result.setApi_id(_tmpApi_id);
        final String _tmpApi_response;
        if (_cursor.isNull(_cursorIndexOfApiResponse)) {
          _tmpApi_response = null;
        } else {
          _tmpApi_response = _cursor.getString(_cursorIndexOfApiResponse);
        }
        _result.setApi_response(_tmpApi_response);
        final String _tmpCarousel_products_subcat_id;
        if (_cursor.isNull(_cursorIndexOfCarouselProductsSubcatId)) {
          _tmpCarousel_products_subcat_id = null;
        } else {
          _tmpCarousel_products_subcat_id = _cursor.getString(_cursorIndexOfCarouselProductsSubcatId);
        }
        _result.setCarousel_products_subcat_id(_tmpCarousel_products_subcat_id);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO needs no type converters; every column maps to an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
