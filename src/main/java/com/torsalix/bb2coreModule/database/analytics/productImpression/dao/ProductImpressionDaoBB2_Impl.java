/*
 * Implements the impression DAO on a RoomDatabase. Data-changing statements are built once in the
 * constructor as reusable shared statements or an insertion adapter. Each call then acquires one,
 * binds its arguments, runs it in its own transaction and releases it. Reads build a fresh
 * RoomSQLiteQuery per call. The two lookups and getProductImpressionCursor hand the open Cursor to
 * the caller, while getProductImpressionList copies every row into entities and closes its cursor
 * itself. Null string arguments are bound as SQL NULL throughout.
 */
package com.torsalix.bb2coreModule.database.analytics.productImpression.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torsalix.bb2coreModule.database.analytics.productImpression.entry.ProductImpressionEntityBB2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductImpressionDaoBB2_Impl implements ProductImpressionDaoBB2 {
  // Every statement and query runs against this database, and all transactions here begin and end
  // on it.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement used by insertProductImpressionAnalyticsData.
  private final EntityInsertionAdapter<ProductImpressionEntityBB2> __insertionAdapterOfProductImpressionEntityBB2;

  // Each SharedSQLiteStatement field holds one compiled write. It is acquired per call and must be
  // released afterwards so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProductImpressionCount;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEntryFromProductImpressionTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEntryFromProductImpressionTableForBasketProducts;

  public ProductImpressionDaoBB2_Impl(RoomDatabase __db) {
    this.__db = __db;
    // bind fills positions 1 to 14 in the same order as the column list in createQuery, so the two
    // must change together.
    this.__insertionAdapterOfProductImpressionEntityBB2 = new EntityInsertionAdapter<ProductImpressionEntityBB2>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is still 0 gets a new
        // rowid from SQLite instead of replacing row 0.
        return "INSERT OR REPLACE INTO `snowplow_product_impression_analytics_data` (`_id`,`screen_type`,`screen_slug`,`screen_type_id`,`sku_id`,`section_type`,`section_item_id`,`city_id`,`section_item_name`,`in_page_context`,`impressions`,`analytics_attr`,`device_timestamp`,`true_timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductImpressionEntityBB2 value) {
        stmt.bindLong(1, value.id);
        // Each nullable string field is bound as NULL when null, because bindString rejects a null
        // value.
        if (value.screenType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.screenType);
        }
        if (value.screenSlug == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.screenSlug);
        }
        if (value.screenTypeId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.screenTypeId);
        }
        if (value.skuId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.skuId);
        }
        if (value.sectionType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.sectionType);
        }
        if (value.sectionItemId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.sectionItemId);
        }
        if (value.cityId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.cityId);
        }
        if (value.sectionItemName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.sectionItemName);
        }
        if (value.inPageContext == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.inPageContext);
        }
        // impressions, deviceTimeStamp and trueTimeStamp are primitives, so they are bound
        // directly with no null check.
        stmt.bindLong(11, value.impressions);
        if (value.analyticsAttrs == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.analyticsAttrs);
        }
        stmt.bindLong(13, value.deviceTimeStamp);
        stmt.bindLong(14, value.trueTimeStamp);
      }
    };
    this.__preparedStmtOfUpdateProductImpressionCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE snowplow_product_impression_analytics_data SET impressions=?, analytics_attr=? WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM snowplow_product_impression_analytics_data";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEntryFromProductImpressionTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM snowplow_product_impression_analytics_data WHERE sku_id =? AND in_page_context =? AND section_item_name =? AND section_type =? AND section_item_id = ? AND city_id =? AND screen_type =? AND screen_slug =? AND device_timestamp =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEntryFromProductImpressionTableForBasketProducts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM snowplow_product_impression_analytics_data WHERE in_page_context =? AND section_item_name =? AND section_type =? AND city_id =? AND screen_type =? AND screen_slug =? AND device_timestamp =?";
        return _query;
      }
    };
  }

  // Runs the insert in its own transaction. If insertAndReturnId throws, endTransaction runs
  // without setTransactionSuccessful, so the insert is rolled back and the exception propagates.
  @Override
  public long insertProductImpressionAnalyticsData(ProductImpressionEntityBB2 productImpressionEntityBB2) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted or replacing row, for example a fresh id when the
      // entity's id was 0.
      long _result = __insertionAdapterOfProductImpressionEntityBB2.insertAndReturnId(productImpressionEntityBB2);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateProductImpressionCount(int impression, String analyticsAttributes, long id) {
    __db.assertNotSuspendingTransaction();
    // Positions 1 to 3 follow the placeholders in the UPDATE: impressions, analytics_attr, then
    // _id.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProductImpressionCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, impression);
    _argIndex = 2;
    if (analyticsAttributes == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, analyticsAttributes);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete gives the number of rows changed, which is 0 when no row has this id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The release runs in the finally block after endTransaction, so the shared statement is
      // returned for reuse even when the update throws.
      __preparedStmtOfUpdateProductImpressionCount.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Binds nothing, since the statement has no placeholders, and removes every row in one
    // transaction.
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
  public int deleteEntryFromProductImpressionTable(String skuId, String inPageContext,
      String sectionItemName, String sectionType, String sectionItemId, String cityId,
      String screenType, String screenSlug, long dateToday) {
    __db.assertNotSuspendingTransaction();
    // There are nine placeholders in query order: eight key strings, then dateToday, which is
    // compared with device_timestamp.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEntryFromProductImpressionTable.acquire();
    int _argIndex = 1;
    // A null key binds NULL. Because the WHERE clause uses =, that key then matches no row and
    // nothing is deleted.
    if (skuId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, skuId);
    }
    _argIndex = 2;
    if (inPageContext == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, inPageContext);
    }
    _argIndex = 3;
    if (sectionItemName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sectionItemName);
    }
    _argIndex = 4;
    if (sectionType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sectionType);
    }
    _argIndex = 5;
    if (sectionItemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sectionItemId);
    }
    _argIndex = 6;
    if (cityId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cityId);
    }
    _argIndex = 7;
    if (screenType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, screenType);
    }
    _argIndex = 8;
    if (screenSlug == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, screenSlug);
    }
    _argIndex = 9;
    _stmt.bindLong(_argIndex, dateToday);
    __db.beginTransaction();
    try {
      // Returns how many rows matched all nine keys and were removed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEntryFromProductImpressionTable.release(_stmt);
    }
  }

  @Override
  public int deleteEntryFromProductImpressionTableForBasketProducts(String inPageContext,
      String sectionItemName, String sectionType, String cityId, String screenType,
      String screenSlug, long dateToday) {
    __db.assertNotSuspendingTransaction();
    // Binds seven values: the section and screen keys, without sku_id or section_item_id. Every
    // product row of that context and day is removed, so two rows that differ only in sku_id are
    // both deleted.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEntryFromProductImpressionTableForBasketProducts.acquire();
    int _argIndex = 1;
    if (inPageContext == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, inPageContext);
    }
    _argIndex = 2;
    if (sectionItemName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sectionItemName);
    }
    _argIndex = 3;
    if (sectionType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sectionType);
    }
    _argIndex = 4;
    if (cityId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cityId);
    }
    _argIndex = 5;
    if (screenType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, screenType);
    }
    _argIndex = 6;
    if (screenSlug == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, screenSlug);
    }
    _argIndex = 7;
    _stmt.bindLong(_argIndex, dateToday);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEntryFromProductImpressionTableForBasketProducts.release(_stmt);
    }
  }

  @Override
  public Cursor getProductImpression(String skuId, String inPageContext, String sectionItemName,
      String sectionType, String sectionItemId, String cityId, String screenType,
      long dateToday) {
    // section_item_name uses IS, so a null sectionItemName binds NULL and matches rows that store
    // NULL there. screen_type_id IS NULL is fixed in the SQL and takes no argument, which is why
    // there are 8 placeholders rather than 9.
    final String _sql = "SELECT _id, impressions FROM snowplow_product_impression_analytics_data WHERE sku_id =? AND in_page_context =? AND section_item_name is? AND section_type =? AND section_item_id = ? AND city_id =? AND screen_type =? AND screen_type_id  IS NULL AND device_timestamp =?";
    // The count passed to acquire must equal the number of placeholders in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    if (skuId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, skuId);
    }
    _argIndex = 2;
    if (inPageContext == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inPageContext);
    }
    _argIndex = 3;
    if (sectionItemName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sectionItemName);
    }
    _argIndex = 4;
    if (sectionType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sectionType);
    }
    _argIndex = 5;
    if (sectionItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sectionItemId);
    }
    _argIndex = 6;
    if (cityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cityId);
    }
    _argIndex = 7;
    if (screenType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, screenType);
    }
    _argIndex = 8;
    _statement.bindLong(_argIndex, dateToday);
    // The returned Cursor is still open. The caller reads _id at column 0 and impressions at
    // column 1, and must close it.
    return __db.query(_statement);
  }

  @Override
  public Cursor getProductImpression(String skuId, String inPageContext, String sectionItemName,
      String sectionType, String sectionItemId, String cityId, String screenType,
      String screenTypeId, long dateToday) {
    // Here every key uses =, screen_type_id included, so a null argument at any position yields an
    // empty cursor.
    final String _sql = "SELECT _id, impressions FROM snowplow_product_impression_analytics_data WHERE sku_id =? AND in_page_context =? AND section_item_name =? AND section_type =? AND section_item_id = ? AND city_id =? AND screen_type =? AND screen_type_id =? AND device_timestamp =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    if (skuId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, skuId);
    }
    _argIndex = 2;
    if (inPageContext == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inPageContext);
    }
    _argIndex = 3;
    if (sectionItemName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sectionItemName);
    }
    _argIndex = 4;
    if (sectionType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sectionType);
    }
    _argIndex = 5;
    if (sectionItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sectionItemId);
    }
    _argIndex = 6;
    if (cityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cityId);
    }
    _argIndex = 7;
    if (screenType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, screenType);
    }
    _argIndex = 8;
    if (screenTypeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, screenTypeId);
    }
    _argIndex = 9;
    _statement.bindLong(_argIndex, dateToday);
    return __db.query(_statement);
  }

  @Override
  public Cursor getProductImpressionCursor() {
    // Returns an open cursor with eleven columns in the SELECT order, without sku_id,
    // in_page_context or section_item_name. impressions sits at index 7, and rows come newest
    // device_timestamp first.
    final String _sql = "SELECT _id, section_type, section_item_id, city_id, screen_type, screen_type_id, screen_slug,impressions, analytics_attr, device_timestamp, true_timestamp FROM snowplow_product_impression_analytics_data ORDER BY device_timestamp DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.query(_statement);
  }

  @Override
  public List<ProductImpressionEntityBB2> getProductImpressionList() {
    // The column indices read below follow this SELECT order, so adding or moving a column here
    // shifts every index in the loop.
    final String _sql = "SELECT _id, section_type, section_item_id, city_id, screen_type, screen_type_id, screen_slug,sku_id, in_page_context, section_item_name, impressions, analytics_attr, device_timestamp, true_timestamp  FROM snowplow_product_impression_analytics_data ORDER BY device_timestamp DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Opens the cursor. It is closed in the finally block below whether mapping succeeds or
    // throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count. An empty table gives an empty list, never null.
      final List<ProductImpressionEntityBB2> _result = new ArrayList<ProductImpressionEntityBB2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpSectionType;
        // Each string column is read as null when it is SQL NULL, and as its text otherwise.
        if (_cursor.isNull(1)) {
          _tmpSectionType = null;
        } else {
          _tmpSectionType = _cursor.getString(1);
        }
        final String _tmpSectionItemId;
        if (_cursor.isNull(2)) {
          _tmpSectionItemId = null;
        } else {
          _tmpSectionItemId = _cursor.getString(2);
        }
        final String _tmpCityId;
        if (_cursor.isNull(3)) {
          _tmpCityId = null;
        } else {
          _tmpCityId = _cursor.getString(3);
        }
        final String _tmpScreenType;
        if (_cursor.isNull(4)) {
          _tmpScreenType = null;
        } else {
          _tmpScreenType = _cursor.getString(4);
        }
        final String _tmpScreenTypeId;
        if (_cursor.isNull(5)) {
          _tmpScreenTypeId = null;
        } else {
          _tmpScreenTypeId = _cursor.getString(5);
        }
        final String _tmpScreenSlug;
        if (_cursor.isNull(6)) {
          _tmpScreenSlug = null;
        } else {
          _tmpScreenSlug = _cursor.getString(6);
        }
        final String _tmpSkuId;
        if (_cursor.isNull(7)) {
          _tmpSkuId = null;
        } else {
          _tmpSkuId = _cursor.getString(7);
        }
        final String _tmpInPageContext;
        if (_cursor.isNull(8)) {
          _tmpInPageContext = null;
        } else {
          _tmpInPageContext = _cursor.getString(8);
        }
        final String _tmpSectionItemName;
        if (_cursor.isNull(9)) {
          _tmpSectionItemName = null;
        } else {
          _tmpSectionItemName = _cursor.getString(9);
        }
        final int _tmpImpressions;
        // impressions, device_timestamp and true_timestamp are read straight into primitives
        // without a null check.
        _tmpImpressions = _cursor.getInt(10);
        final String _tmpAnalyticsAttrs;
        if (_cursor.isNull(11)) {
          _tmpAnalyticsAttrs = null;
        } else {
          _tmpAnalyticsAttrs = _cursor.getString(11);
        }
        final long _tmpDeviceTimeStamp;
        _tmpDeviceTimeStamp = _cursor.getLong(12);
        final long _tmpTrueTimeStamp;
        _tmpTrueTimeStamp = _cursor.getLong(13);
        final ProductImpressionEntityBB2 _item;
        // The constructor arguments follow the entity's parameter order, not the column order.
        // Screen type and slug come first, and city id comes after in_page_context.
        _item = new ProductImpressionEntityBB2(_tmpScreenType,_tmpScreenSlug,_tmpScreenTypeId,_tmpSkuId,_tmpSectionType,_tmpSectionItemId,_tmpSectionItemName,_tmpInPageContext,_tmpCityId,_tmpImpressions,_tmpAnalyticsAttrs,_tmpDeviceTimeStamp,_tmpTrueTimeStamp);
        final long _tmpId;
        _tmpId = _cursor.getLong(0);
        // The id is not a constructor argument, so it is set on the field after construction, from
        // column 0.
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query statement frees both even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty because every mapped field is a String, int or long, and Room needs no type
  // converter for those.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }
}
