/*
 * Implements the banner impression DAO on Room's database object with fixed SQL strings. The
 * constructor builds the write statements once: an insertion adapter for inserts, plus one shared
 * statement for the update and one for the delete. Each write runs in its own transaction, which
 * is marked successful only after the statement returns, so an exception rolls the write back.
 * Reads take a pooled RoomSQLiteQuery and bind arguments by position. The cursor methods hand the
 * live cursor to the caller, while the list method maps every row into an entity and closes
 * everything itself.
 */
package com.torsalix.bb2coreModule.database.analytics.bannerimpression.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torsalix.bb2coreModule.database.analytics.bannerimpression.entry.BannerImpressionEntityBB2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BannerImpressionDaoBB2_Impl implements BannerImpressionDaoBB2 {
    // All statements and queries below run against this database.
    private final RoomDatabase __db;

    // Compiles the INSERT OR REPLACE once, then binds an entity's fields to it on every insert.
    private final EntityInsertionAdapter<BannerImpressionEntityBB2> __insertionAdapterOfBannerImpressionEntityBB2;

    // Shared so the compiled UPDATE is reused; each acquire must be paired with a release, or
    // later calls have to compile fresh statements.
    private final SharedSQLiteStatement __preparedStmtOfUpdateImpressionCount;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public BannerImpressionDaoBB2_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBannerImpressionEntityBB2 = new EntityInsertionAdapter<BannerImpressionEntityBB2>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so that the database picks the key. For
                // example, a new entity with id 0 is stored under a key the database chooses,
                // while id 42 is written as 42 and replaces any row it clashes with.
                return "INSERT OR REPLACE INTO `snowplow_section_item_analytics_data` (`_id`,`section_type`,`section_item_id`,`city_id`,`screen_type`,`screen_type_id`,`screen_slug`,`impressions`,`analytics_attr`,`device_timestamp`,`true_timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BannerImpressionEntityBB2 value) {
                // Parameter positions 1 to 11 follow the column list in the query above;
                // reordering one without the other puts values in the wrong columns.
                stmt.bindLong(1, value.id);
                // Nullable strings go in as SQL NULL through bindNull, because bindString does not
                // accept null.
                if (value.sectionType == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.sectionType);
                }
                if (value.sectionItemId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.sectionItemId);
                }
                if (value.cityId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.cityId);
                }
                if (value.screenType == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.screenType);
                }
                if (value.screenTypeId == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.screenTypeId);
                }
                if (value.screenSlug == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.screenSlug);
                }
                // impressions and both timestamps are primitive fields, so they are always bound
                // as numbers and never as NULL.
                stmt.bindLong(8, value.impressions);
                if (value.analyticsAttrs == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.analyticsAttrs);
                }
                stmt.bindLong(10, value.deviceTimeStamp);
                stmt.bindLong(11, value.trueTimeStamp);
            }
        };
        // The placeholders are filled on each call to updateImpressionCount: first the count, then
        // the row id.
        this.__preparedStmtOfUpdateImpressionCount = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE snowplow_section_item_analytics_data SET impressions=? WHERE _id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM snowplow_section_item_analytics_data";
                return _query;
            }
        };
    }

    @Override
    public long insertAnalyticsData(BannerImpressionEntityBB2 analyticsData) {
        // Fails fast if the caller is inside Room's suspending transaction, which this blocking
        // path cannot join.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If the insert throws, endTransaction runs without setTransactionSuccessful, so
            // nothing is written.
            long _result = __insertionAdapterOfBannerImpressionEntityBB2.insertAndReturnId(analyticsData);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateImpressionCount(int impression, long id) {
        __db.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction starts. The statement is released in finally,
        // so it goes back to the shared slot even if the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImpressionCount.acquire();
        // The int impression count is widened to a long for binding; the id is bound second, to
        // match the WHERE clause.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, impression);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateImpressionCount.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The row count is discarded. The table is emptied in one transaction, so a failure
            // leaves every row in place.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public Cursor getBannerImpressionCursor() {
        final String _sql = "SELECT _id, section_type, section_item_id, city_id, screen_type, screen_type_id, screen_slug,impressions, analytics_attr, device_timestamp, true_timestamp FROM snowplow_section_item_analytics_data ORDER BY device_timestamp DESC ";
        // Zero arguments because the query has no placeholders. The returned cursor stays open,
        // and closing it is the caller's job.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.query(_statement);
    }

    @Override
    public List<BannerImpressionEntityBB2> getBannerImpressionList() {
        final String _sql = "SELECT _id, section_type, section_item_id, city_id, screen_type, screen_type_id, screen_slug,impressions, analytics_attr, device_timestamp, true_timestamp FROM snowplow_section_item_analytics_data ORDER BY device_timestamp DESC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Passing false means the cursor is not copied into memory first, and the null signal
        // means the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // These fixed indexes depend on the SELECT listing its columns in exactly this order;
            // adding or reordering columns in the query means updating the numbers.
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfSectionType = 1;
            final int _cursorIndexOfSectionItemId = 2;
            final int _cursorIndexOfCityId = 3;
            final int _cursorIndexOfScreenType = 4;
            final int _cursorIndexOfScreenTypeId = 5;
            final int _cursorIndexOfScreenSlug = 6;
            final int _cursorIndexOfImpressions = 7;
            final int _cursorIndexOfAnalyticsAttrs = 8;
            final int _cursorIndexOfDeviceTimeStamp = 9;
            final int _cursorIndexOfTrueTimeStamp = 10;
            // Sized to the row count up front. An empty table gives an empty list, never null.
            final List<BannerImpressionEntityBB2> _result = new ArrayList<BannerImpressionEntityBB2>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BannerImpressionEntityBB2 _item;
                final String _tmpSectionType;
                if (_cursor.isNull(_cursorIndexOfSectionType)) {
                    _tmpSectionType = null;
                } else {
                    _tmpSectionType = _cursor.getString(_cursorIndexOfSectionType);
                }
                final String _tmpSectionItemId;
                if (_cursor.isNull(_cursorIndexOfSectionItemId)) {
                    _tmpSectionItemId = null;
                } else {
                    _tmpSectionItemId = _cursor.getString(_cursorIndexOfSectionItemId);
                }
                final String _tmpCityId;
                if (_cursor.isNull(_cursorIndexOfCityId)) {
                    _tmpCityId = null;
                } else {
                    _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
                }
                final String _tmpScreenType;
                if (_cursor.isNull(_cursorIndexOfScreenType)) {
                    _tmpScreenType = null;
                } else {
                    _tmpScreenType = _cursor.getString(_cursorIndexOfScreenType);
                }
                final String _tmpScreenTypeId;
                if (_cursor.isNull(_cursorIndexOfScreenTypeId)) {
                    _tmpScreenTypeId = null;
                } else {
                    _tmpScreenTypeId = _cursor.getString(_cursorIndexOfScreenTypeId);
                }
                final String _tmpScreenSlug;
                if (_cursor.isNull(_cursorIndexOfScreenSlug)) {
                    _tmpScreenSlug = null;
                } else {
                    _tmpScreenSlug = _cursor.getString(_cursorIndexOfScreenSlug);
                }
                // impressions and both timestamps are read without a null check, because the
                // entity stores them as primitives.
                final int _tmpImpressions;
                _tmpImpressions = _cursor.getInt(_cursorIndexOfImpressions);
                final String _tmpAnalyticsAttrs;
                if (_cursor.isNull(_cursorIndexOfAnalyticsAttrs)) {
                    _tmpAnalyticsAttrs = null;
                } else {
                    _tmpAnalyticsAttrs = _cursor.getString(_cursorIndexOfAnalyticsAttrs);
                }
                final long _tmpDeviceTimeStamp;
                _tmpDeviceTimeStamp = _cursor.getLong(_cursorIndexOfDeviceTimeStamp);
                final long _tmpTrueTimeStamp;
                _tmpTrueTimeStamp = _cursor.getLong(_cursorIndexOfTrueTimeStamp);
                // The constructor takes every column except the id, so the key is read separately
                // and assigned to the field afterwards.
                _item = new BannerImpressionEntityBB2(_tmpSectionType,_tmpSectionItemId,_tmpCityId,_tmpScreenType,_tmpScreenTypeId,_tmpScreenSlug,_tmpImpressions,_tmpAnalyticsAttrs,_tmpDeviceTimeStamp,_tmpTrueTimeStamp);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Cursor getBannerImpression(String sectionType,
            String sectionItemId, String cityId, String screenType,
            long dateToday) {
        // screen_type_id is fixed to IS NULL in the SQL, so only five placeholders are bound:
        // type, item id, city, screen type, then the timestamp as a long.
        final String _sql = "SELECT _id, impressions FROM snowplow_section_item_analytics_data WHERE section_type =? AND section_item_id = ? AND city_id =? AND screen_type =? AND screen_type_id  IS NULL AND device_timestamp =?";
        final int _argCount = 5;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (sectionType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sectionType);
        }
        _argIndex = 2;
        if (sectionItemId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sectionItemId);
        }
        _argIndex = 3;
        if (cityId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cityId);
        }
        _argIndex = 4;
        if (screenType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, screenType);
        }
        _argIndex = 5;
        _statement.bindLong(_argIndex, dateToday);
        // The caller owns this cursor and must close it. It holds only the _id and impressions
        // columns, with no rows when nothing matches.
        return __db.query(_statement);
    }

    @Override
    public Cursor getBannerImpression(String sectionType,
            String sectionItemId, String cityId, String screenType,
            String screenTypeId, long dateToday) {
        // The same lookup, but screen_type_id is compared with = at placeholder 5, so six
        // arguments are bound in the order of the WHERE clause.
        final String _sql = "SELECT _id, impressions FROM snowplow_section_item_analytics_data WHERE section_type =? AND section_item_id = ? AND city_id =? AND screen_type =? AND screen_type_id =? AND device_timestamp =?";
        final int _argCount = 6;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (sectionType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sectionType);
        }
        _argIndex = 2;
        if (sectionItemId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sectionItemId);
        }
        _argIndex = 3;
        if (cityId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cityId);
        }
        _argIndex = 4;
        if (screenType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, screenType);
        }
        _argIndex = 5;
        // A null id is bound as NULL, and an = comparison with NULL matches no row.
        if (screenTypeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, screenTypeId);
        }
        _argIndex = 6;
        _statement.bindLong(_argIndex, dateToday);
        // As in the overload above, the caller must close the returned cursor.
        return __db.query(_statement);
    }

    // Returns an empty list: every column is bound as a string or a number, so no type converters
    // are needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
