/*
 * Defines the concrete database for eight tables plus the table that stores the schema's identity
 * hash: it creates them, drops them, checks them against the expected schema, empties them and
 * hands out one data-access object per DAO type. Each SQL statement first passes an instanceof
 * test that sends it either straight to the SupportSQLiteDatabase or through
 * SQLiteInstrumentation. createOpenHelper wires a RoomOpenHelper delegate, for schema version 10,
 * into the configured open-helper factory; when the file opens, onOpen stores the handle in
 * mDatabase and starts the invalidation tracker, which watches the same eight tables. The table
 * list appears in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables, so a table added or renamed must change in all five, together with both hash
 * strings passed beside the delegate. The DAO getters build each implementation lazily, at most
 * once per database object, and cache it in a volatile field.
 */
package com.torsalix.bb2coreModule.database;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.torsalix.bb2coreModule.database.analytics.bannerimpression.dao.BannerImpressionDaoBB2;
import com.torsalix.bb2coreModule.database.analytics.bannerimpression.dao.BannerImpressionDaoBB2_Impl;
import com.torsalix.bb2coreModule.database.analytics.productImpression.dao.ProductImpressionDaoBB2;
import com.torsalix.bb2coreModule.database.analytics.productImpression.dao.ProductImpressionDaoBB2_Impl;
import com.torsalix.bb2coreModule.database.dao.ApiResponseJsonDaoBB2;
import com.torsalix.bb2coreModule.database.dao.ApiResponseJsonDaoBB2_Impl;
import com.torsalix.bb2coreModule.database.dao.homepage.HomePageDaoBB2;
import com.torsalix.bb2coreModule.database.dao.homepage.HomePageDaoBB2_Impl;
import com.torsalix.bb2coreModule.database.dao.menu.DynamicMenuItemDaoBB2;
import com.torsalix.bb2coreModule.database.dao.menu.DynamicMenuItemDaoBB2_Impl;
import com.torsalix.bb2coreModule.database.dao.search.MostSearchedHistoryDaoBB2;
import com.torsalix.bb2coreModule.database.dao.search.MostSearchedHistoryDaoBB2_Impl;
import com.torsalix.bb2coreModule.database.sectionDB.DynamicSectionBB2Dao;
import com.torsalix.bb2coreModule.database.sectionDB.DynamicSectionBB2Dao_Impl;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclass of BB2Database that supplies what Room needs at runtime: the open helper with create,
 * drop and validate steps, the invalidation tracker, a clear-all routine, the migration and
 * type-converter lists, and the DAO accessors that BB2Database declares.
 */
@Instrumented
public final class BB2Database_Impl extends BB2Database {
  /**
   * Each DAO field below stays null until its getter is first called and then holds one instance
   * for the life of this object; volatile lets the unsynchronized first check in the getter see a
   * fully built instance published by another thread.
   */
  private volatile ApiResponseJsonDaoBB2 _apiResponseJsonDaoBB2;

  private volatile BannerImpressionDaoBB2 _bannerImpressionDaoBB2;

  private volatile DynamicMenuItemDaoBB2 _dynamicMenuItemDaoBB2;

  private volatile DynamicSectionBB2Dao _dynamicSectionBB2Dao;

  private volatile HomePageDaoBB2 _homePageDaoBB2;

  private volatile MostSearchedHistoryDaoBB2 _mostSearchedHistoryDaoBB2;

  private volatile ProductImpressionDaoBB2 _productImpressionDaoBB2;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 10 passed to the delegate is the schema version; when a file with a lower version is
    // opened, RoomOpenHelper runs the configured migrations, or the destructive path through
    // dropAllTables, and then checks the result with onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Statements on a framework SQLiteDatabase are routed through New Relic instrumentation.
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // The four INTEGER NOT NULL columns (type, expand_behavior, menu_display_order,
          // display_order) reject a row that leaves any of them null, and the text id is the whole
          // primary key, so two rows cannot share an id.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `dynamic_menu` (`id` TEXT NOT NULL, `title` TEXT, `menu_id` TEXT, `type` INTEGER NOT NULL, `description` TEXT, `sub_menu_id` TEXT, `dest_type` TEXT, `dest_slug` TEXT, `show_criteria` TEXT, `annotation` TEXT, `expand_behavior` INTEGER NOT NULL, `menu_display_order` INTEGER NOT NULL, `display_order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `dynamic_menu` (`id` TEXT NOT NULL, `title` TEXT, `menu_id` TEXT, `type` INTEGER NOT NULL, `description` TEXT, `sub_menu_id` TEXT, `dest_type` TEXT, `dest_slug` TEXT, `show_criteria` TEXT, `annotation` TEXT, `expand_behavior` INTEGER NOT NULL, `menu_display_order` INTEGER NOT NULL, `display_order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        };
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // The INTEGER PRIMARY KEY id has no AUTOINCREMENT, so it is SQLite's rowid alias;
          // section_info is a nullable BLOB, while cache_duration must always be given.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `dynamicScreen` (`id` INTEGER NOT NULL, `section_info` BLOB, `cache_duration` INTEGER NOT NULL, `last_updated` TEXT, PRIMARY KEY(`id`))");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `dynamicScreen` (`id` INTEGER NOT NULL, `section_info` BLOB, `cache_duration` INTEGER NOT NULL, `last_updated` TEXT, PRIMARY KEY(`id`))");
        };
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // A two-column key/value store: the primary key on key allows one response per key, and
          // whether a second write with the same key fails or replaces the row depends on the
          // conflict strategy of the DAO that writes it.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `api_response_json` (`key` TEXT NOT NULL, `response` TEXT, PRIMARY KEY(`key`))");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `api_response_json` (`key` TEXT NOT NULL, `response` TEXT, PRIMARY KEY(`key`))");
        };
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // AUTOINCREMENT means SQLite never hands out an id again after its row is deleted,
          // keeping its counter in the sqlite_sequence table; user_query is the only required text
          // column.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `mostSearchedHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_query` TEXT NOT NULL, `corrected_term` TEXT, `categories_url` TEXT, `slug` TEXT, `type` TEXT, `analyticsScopeTerm` TEXT, `userEnteredSearchQuery` TEXT, `scopeType` TEXT, `scopeTermName` TEXT)");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `mostSearchedHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_query` TEXT NOT NULL, `corrected_term` TEXT, `categories_url` TEXT, `slug` TEXT, `type` TEXT, `analyticsScopeTerm` TEXT, `userEnteredSearchQuery` TEXT, `scopeType` TEXT, `scopeTermName` TEXT)");
        };
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // The unique index allows each user_query text only once, so inserting a query already
          // stored hits a constraint conflict; its name, uniqueness and column must match the
          // TableInfo.Index that onValidateSchema expects for this table.
          _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_mostSearchedHistory_user_query` ON `mostSearchedHistory` (`user_query`)");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_mostSearchedHistory_user_query` ON `mostSearchedHistory` (`user_query`)");
        };
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // Each row counts impressions for one section item together with two required
          // timestamps; _id auto-increments, so rows inserted in order get rising ids.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `snowplow_section_item_analytics_data` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `section_type` TEXT, `section_item_id` TEXT, `city_id` TEXT, `screen_type` TEXT, `screen_type_id` TEXT, `screen_slug` TEXT, `impressions` INTEGER NOT NULL, `analytics_attr` TEXT, `device_timestamp` INTEGER NOT NULL, `true_timestamp` INTEGER NOT NULL)");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `snowplow_section_item_analytics_data` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `section_type` TEXT, `section_item_id` TEXT, `city_id` TEXT, `screen_type` TEXT, `screen_type_id` TEXT, `screen_slug` TEXT, `impressions` INTEGER NOT NULL, `analytics_attr` TEXT, `device_timestamp` INTEGER NOT NULL, `true_timestamp` INTEGER NOT NULL)");
        };
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // Same layout as the section-item table plus sku_id, section_item_name and
          // in_page_context, for 14 columns; impressions and both timestamps are again NOT NULL.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `snowplow_product_impression_analytics_data` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `screen_type` TEXT, `screen_slug` TEXT, `screen_type_id` TEXT, `sku_id` TEXT, `section_type` TEXT, `section_item_id` TEXT, `city_id` TEXT, `section_item_name` TEXT, `in_page_context` TEXT, `impressions` INTEGER NOT NULL, `analytics_attr` TEXT, `device_timestamp` INTEGER NOT NULL, `true_timestamp` INTEGER NOT NULL)");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `snowplow_product_impression_analytics_data` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `screen_type` TEXT, `screen_slug` TEXT, `screen_type_id` TEXT, `sku_id` TEXT, `section_type` TEXT, `section_item_id` TEXT, `city_id` TEXT, `section_item_name` TEXT, `in_page_context` TEXT, `impressions` INTEGER NOT NULL, `analytics_attr` TEXT, `device_timestamp` INTEGER NOT NULL, `true_timestamp` INTEGER NOT NULL)");
        };
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // Identical in shape to api_response_json but a separate table, so the same key can hold
          // different responses in the two tables.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `dynamic_section_api_response_bb2` (`key` TEXT NOT NULL, `response` TEXT, PRIMARY KEY(`key`))");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `dynamic_section_api_response_bb2` (`key` TEXT NOT NULL, `response` TEXT, PRIMARY KEY(`key`))");
        };
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // The uppercase column name SECTION_DATA must be spelled with the same case in the
          // validation map, since the check compares column names as keys of a map.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `javelin_section` (`id` TEXT NOT NULL, `SECTION_DATA` BLOB, PRIMARY KEY(`id`))");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `javelin_section` (`id` TEXT NOT NULL, `SECTION_DATA` BLOB, PRIMARY KEY(`id`))");
        };
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // Room keeps the schema's identity hash here; the table is created after the entity
          // tables but is never dropped by dropAllTables, and clearAllTables never empties it.
          _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        };
        if (!((Object) _db instanceof SQLiteDatabase)) {
          // INSERT OR REPLACE on the fixed id keeps exactly one row however often this runs; the
          // stored hash must equal the first string passed to RoomOpenHelper, because on later
          // opens Room compares the two and refuses a file whose hash differs.
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a7526c4ec80873ef4371f1ad4ccde8fd')");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a7526c4ec80873ef4371f1ad4ccde8fd')");
        };
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("DROP TABLE IF EXISTS `dynamic_menu`");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `dynamic_menu`");
        };
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("DROP TABLE IF EXISTS `dynamicScreen`");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `dynamicScreen`");
        };
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("DROP TABLE IF EXISTS `api_response_json`");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `api_response_json`");
        };
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("DROP TABLE IF EXISTS `mostSearchedHistory`");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `mostSearchedHistory`");
        };
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("DROP TABLE IF EXISTS `snowplow_section_item_analytics_data`");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `snowplow_section_item_analytics_data`");
        };
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("DROP TABLE IF EXISTS `snowplow_product_impression_analytics_data`");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `snowplow_product_impression_analytics_data`");
        };
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("DROP TABLE IF EXISTS `dynamic_section_api_response_bb2`");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `dynamic_section_api_response_bb2`");
        };
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("DROP TABLE IF EXISTS `javelin_section`");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `javelin_section`");
        };
        // mCallbacks comes from the builder and stays null when no callbacks were registered; the
        // loops here and below walk the list by index and notify each callback in registration
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase _db) {
        // The capacity 13 equals the column count; the Column arguments are name, type affinity,
        // not-null flag, position in the primary key (1 for the first key column, 0 for a non-key
        // column), default value (none here) and origin, so the id entry mirrors `id` TEXT NOT
        // NULL with PRIMARY KEY(`id`).
        final HashMap<String, TableInfo.Column> _columnsDynamicMenu = new HashMap<String, TableInfo.Column>(13);
        _columnsDynamicMenu.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicMenu.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicMenu.put("menu_id", new TableInfo.Column("menu_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicMenu.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicMenu.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicMenu.put("sub_menu_id", new TableInfo.Column("sub_menu_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicMenu.put("dest_type", new TableInfo.Column("dest_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicMenu.put("dest_slug", new TableInfo.Column("dest_slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicMenu.put("show_criteria", new TableInfo.Column("show_criteria", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicMenu.put("annotation", new TableInfo.Column("annotation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicMenu.put("expand_behavior", new TableInfo.Column("expand_behavior", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicMenu.put("menu_display_order", new TableInfo.Column("menu_display_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicMenu.put("display_order", new TableInfo.Column("display_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This table declares no foreign keys and no indices, so both expected sets are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDynamicMenu = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDynamicMenu = new TableInfo("dynamic_menu", _columnsDynamicMenu, _foreignKeysDynamicMenu, _indicesDynamicMenu);
        // If the table is missing from the file, the description read back has no columns, so the
        // comparison below fails instead of throwing.
        final TableInfo _existingDynamicMenu = TableInfo.read(_db, "dynamic_menu");
        // Equality covers the table name, every column's type, nullability and key position, the
        // foreign keys and the indices; for example, an on-device dynamic_menu whose `type` column
        // allows null would fail here.
        if (!_infoDynamicMenu.equals(_existingDynamicMenu)) {
          // The message names the table and, in parentheses, the entity class it maps to, then
          // prints the expected and found descriptions one after the other so a failed migration
          // can be diagnosed from the difference.
          return new RoomOpenHelper.ValidationResult(false, "dynamic_menu(com.torsalix.bb2coreModule.database.entity.menu.DynamicMenuItemEntityBB2).\n"
                  + " Expected:\n" + _infoDynamicMenu + "\n"
                  + " Found:\n" + _existingDynamicMenu);
        }
        // dynamicScreen: id is primary-key position 1 and NOT NULL, matching the INTEGER PRIMARY
        // KEY declaration in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsDynamicScreen = new HashMap<String, TableInfo.Column>(4);
        _columnsDynamicScreen.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicScreen.put("section_info", new TableInfo.Column("section_info", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicScreen.put("cache_duration", new TableInfo.Column("cache_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicScreen.put("last_updated", new TableInfo.Column("last_updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicScreen = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDynamicScreen = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDynamicScreen = new TableInfo("dynamicScreen", _columnsDynamicScreen, _foreignKeysDynamicScreen, _indicesDynamicScreen);
        final TableInfo _existingDynamicScreen = TableInfo.read(_db, "dynamicScreen");
        if (!_infoDynamicScreen.equals(_existingDynamicScreen)) {
          return new RoomOpenHelper.ValidationResult(false, "dynamicScreen(com.torsalix.bb2coreModule.database.entity.homepage.HomePageApiResponseEntityBB2).\n"
                  + " Expected:\n" + _infoDynamicScreen + "\n"
                  + " Found:\n" + _existingDynamicScreen);
        }
        // api_response_json: only key is required; response may hold null.
        final HashMap<String, TableInfo.Column> _columnsApiResponseJson = new HashMap<String, TableInfo.Column>(2);
        _columnsApiResponseJson.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApiResponseJson.put("response", new TableInfo.Column("response", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApiResponseJson = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApiResponseJson = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApiResponseJson = new TableInfo("api_response_json", _columnsApiResponseJson, _foreignKeysApiResponseJson, _indicesApiResponseJson);
        final TableInfo _existingApiResponseJson = TableInfo.read(_db, "api_response_json");
        if (!_infoApiResponseJson.equals(_existingApiResponseJson)) {
          return new RoomOpenHelper.ValidationResult(false, "api_response_json(com.torsalix.bb2coreModule.database.entity.ApiResponseJsonEntityBB2).\n"
                  + " Expected:\n" + _infoApiResponseJson + "\n"
                  + " Found:\n" + _existingApiResponseJson);
        }
        // mostSearchedHistory: id is listed as not-null because the CREATE statement declares it
        // NOT NULL, and the table info read from the file reports columns as declared.
        final HashMap<String, TableInfo.Column> _columnsMostSearchedHistory = new HashMap<String, TableInfo.Column>(10);
        _columnsMostSearchedHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMostSearchedHistory.put("user_query", new TableInfo.Column("user_query", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMostSearchedHistory.put("corrected_term", new TableInfo.Column("corrected_term", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMostSearchedHistory.put("categories_url", new TableInfo.Column("categories_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMostSearchedHistory.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMostSearchedHistory.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMostSearchedHistory.put("analyticsScopeTerm", new TableInfo.Column("analyticsScopeTerm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMostSearchedHistory.put("userEnteredSearchQuery", new TableInfo.Column("userEnteredSearchQuery", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMostSearchedHistory.put("scopeType", new TableInfo.Column("scopeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMostSearchedHistory.put("scopeTermName", new TableInfo.Column("scopeTermName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMostSearchedHistory = new HashSet<TableInfo.ForeignKey>(0);
        // This is the only table with an expected index, so the set is sized for one entry.
        final HashSet<TableInfo.Index> _indicesMostSearchedHistory = new HashSet<TableInfo.Index>(1);
        // The entry states the index name, unique as true, the single column user_query and ASC
        // order; the CREATE INDEX in createAllTables gives no order, and SQLite's default is
        // ascending, so the two descriptions agree.
        _indicesMostSearchedHistory.add(new TableInfo.Index("index_mostSearchedHistory_user_query", true, Arrays.asList("user_query"), Arrays.asList("ASC")));
        final TableInfo _infoMostSearchedHistory = new TableInfo("mostSearchedHistory", _columnsMostSearchedHistory, _foreignKeysMostSearchedHistory, _indicesMostSearchedHistory);
        final TableInfo _existingMostSearchedHistory = TableInfo.read(_db, "mostSearchedHistory");
        if (!_infoMostSearchedHistory.equals(_existingMostSearchedHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "mostSearchedHistory(com.torsalix.bb2coreModule.database.entity.search.MostSearchedHistoryEntityBB2).\n"
                  + " Expected:\n" + _infoMostSearchedHistory + "\n"
                  + " Found:\n" + _existingMostSearchedHistory);
        }
        // snowplow_section_item_analytics_data: 11 columns, with _id as the primary key and
        // impressions and both timestamps required.
        final HashMap<String, TableInfo.Column> _columnsSnowplowSectionItemAnalyticsData = new HashMap<String, TableInfo.Column>(11);
        _columnsSnowplowSectionItemAnalyticsData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowSectionItemAnalyticsData.put("section_type", new TableInfo.Column("section_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowSectionItemAnalyticsData.put("section_item_id", new TableInfo.Column("section_item_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowSectionItemAnalyticsData.put("city_id", new TableInfo.Column("city_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowSectionItemAnalyticsData.put("screen_type", new TableInfo.Column("screen_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowSectionItemAnalyticsData.put("screen_type_id", new TableInfo.Column("screen_type_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowSectionItemAnalyticsData.put("screen_slug", new TableInfo.Column("screen_slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowSectionItemAnalyticsData.put("impressions", new TableInfo.Column("impressions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowSectionItemAnalyticsData.put("analytics_attr", new TableInfo.Column("analytics_attr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowSectionItemAnalyticsData.put("device_timestamp", new TableInfo.Column("device_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowSectionItemAnalyticsData.put("true_timestamp", new TableInfo.Column("true_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSnowplowSectionItemAnalyticsData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSnowplowSectionItemAnalyticsData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSnowplowSectionItemAnalyticsData = new TableInfo("snowplow_section_item_analytics_data", _columnsSnowplowSectionItemAnalyticsData, _foreignKeysSnowplowSectionItemAnalyticsData, _indicesSnowplowSectionItemAnalyticsData);
        final TableInfo _existingSnowplowSectionItemAnalyticsData = TableInfo.read(_db, "snowplow_section_item_analytics_data");
        if (!_infoSnowplowSectionItemAnalyticsData.equals(_existingSnowplowSectionItemAnalyticsData)) {
          return new RoomOpenHelper.ValidationResult(false, "snowplow_section_item_analytics_data(com.torsalix.bb2coreModule.database.analytics.bannerimpression.entry.BannerImpressionEntityBB2).\n"
                  + " Expected:\n" + _infoSnowplowSectionItemAnalyticsData + "\n"
                  + " Found:\n" + _existingSnowplowSectionItemAnalyticsData);
        }
        // snowplow_product_impression_analytics_data: 14 columns, with the same required set as
        // the section-item table.
        final HashMap<String, TableInfo.Column> _columnsSnowplowProductImpressionAnalyticsData = new HashMap<String, TableInfo.Column>(14);
        _columnsSnowplowProductImpressionAnalyticsData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowProductImpressionAnalyticsData.put("screen_type", new TableInfo.Column("screen_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowProductImpressionAnalyticsData.put("screen_slug", new TableInfo.Column("screen_slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowProductImpressionAnalyticsData.put("screen_type_id", new TableInfo.Column("screen_type_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowProductImpressionAnalyticsData.put("sku_id", new TableInfo.Column("sku_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowProductImpressionAnalyticsData.put("section_type", new TableInfo.Column("section_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowProductImpressionAnalyticsData.put("section_item_id", new TableInfo.Column("section_item_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowProductImpressionAnalyticsData.put("city_id", new TableInfo.Column("city_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowProductImpressionAnalyticsData.put("section_item_name", new TableInfo.Column("section_item_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowProductImpressionAnalyticsData.put("in_page_context", new TableInfo.Column("in_page_context", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowProductImpressionAnalyticsData.put("impressions", new TableInfo.Column("impressions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowProductImpressionAnalyticsData.put("analytics_attr", new TableInfo.Column("analytics_attr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowProductImpressionAnalyticsData.put("device_timestamp", new TableInfo.Column("device_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnowplowProductImpressionAnalyticsData.put("true_timestamp", new TableInfo.Column("true_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSnowplowProductImpressionAnalyticsData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSnowplowProductImpressionAnalyticsData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSnowplowProductImpressionAnalyticsData = new TableInfo("snowplow_product_impression_analytics_data", _columnsSnowplowProductImpressionAnalyticsData, _foreignKeysSnowplowProductImpressionAnalyticsData, _indicesSnowplowProductImpressionAnalyticsData);
        final TableInfo _existingSnowplowProductImpressionAnalyticsData = TableInfo.read(_db, "snowplow_product_impression_analytics_data");
        if (!_infoSnowplowProductImpressionAnalyticsData.equals(_existingSnowplowProductImpressionAnalyticsData)) {
          return new RoomOpenHelper.ValidationResult(false, "snowplow_product_impression_analytics_data(com.torsalix.bb2coreModule.database.analytics.productImpression.entry.ProductImpressionEntityBB2).\n"
                  + " Expected:\n" + _infoSnowplowProductImpressionAnalyticsData + "\n"
                  + " Found:\n" + _existingSnowplowProductImpressionAnalyticsData);
        }
        // dynamic_section_api_response_bb2 has the same two columns as api_response_json but is
        // described separately because it is a distinct table.
        final HashMap<String, TableInfo.Column> _columnsDynamicSectionApiResponseBb2 = new HashMap<String, TableInfo.Column>(2);
        _columnsDynamicSectionApiResponseBb2.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicSectionApiResponseBb2.put("response", new TableInfo.Column("response", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicSectionApiResponseBb2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDynamicSectionApiResponseBb2 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDynamicSectionApiResponseBb2 = new TableInfo("dynamic_section_api_response_bb2", _columnsDynamicSectionApiResponseBb2, _foreignKeysDynamicSectionApiResponseBb2, _indicesDynamicSectionApiResponseBb2);
        final TableInfo _existingDynamicSectionApiResponseBb2 = TableInfo.read(_db, "dynamic_section_api_response_bb2");
        if (!_infoDynamicSectionApiResponseBb2.equals(_existingDynamicSectionApiResponseBb2)) {
          return new RoomOpenHelper.ValidationResult(false, "dynamic_section_api_response_bb2(com.torsalix.bb2coreModule.database.sectionDB.DynamicSectionEntityBB2).\n"
                  + " Expected:\n" + _infoDynamicSectionApiResponseBb2 + "\n"
                  + " Found:\n" + _existingDynamicSectionApiResponseBb2);
        }
        // javelin_section: text id as key and a nullable BLOB, named with the exact case used in
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsJavelinSection = new HashMap<String, TableInfo.Column>(2);
        _columnsJavelinSection.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJavelinSection.put("SECTION_DATA", new TableInfo.Column("SECTION_DATA", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJavelinSection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJavelinSection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJavelinSection = new TableInfo("javelin_section", _columnsJavelinSection, _foreignKeysJavelinSection, _indicesJavelinSection);
        final TableInfo _existingJavelinSection = TableInfo.read(_db, "javelin_section");
        if (!_infoJavelinSection.equals(_existingJavelinSection)) {
          return new RoomOpenHelper.ValidationResult(false, "javelin_section(com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinDBData).\n"
                  + " Expected:\n" + _infoJavelinSection + "\n"
                  + " Found:\n" + _existingJavelinSection);
        }
        // Reached only when all eight tables matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a7526c4ec80873ef4371f1ad4ccde8fd", "f0b93615fa03912cf5cb28cf89c62163");
    // Passes the context and file name from Room's configuration; with the platform open helper, a
    // null name gives an in-memory database that disappears when it is closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder, so the helper type depends on how the database was
    // built; this method only returns it.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables and no views are declared; the tracker
    // therefore watches only the eight tables listed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers of a query are told of changes only through the tables named here, so a table left
    // off this list would never trigger a refresh of queries that read it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dynamic_menu","dynamicScreen","api_response_json","mostSearchedHistory","snowplow_section_item_analytics_data","snowplow_product_impression_analytics_data","dynamic_section_api_response_bb2","javelin_section");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // the deletes and the VACUUM below can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is opened through the base class rather than on _db directly, so the base
      // class can do its own transaction bookkeeping, such as the invalidation tracker's.
      super.beginTransaction();
      if (!((Object) _db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `dynamic_menu`");
      } else {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `dynamic_menu`");
      };
      if (!((Object) _db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `dynamicScreen`");
      } else {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `dynamicScreen`");
      };
      if (!((Object) _db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `api_response_json`");
      } else {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `api_response_json`");
      };
      if (!((Object) _db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `mostSearchedHistory`");
      } else {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `mostSearchedHistory`");
      };
      if (!((Object) _db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `snowplow_section_item_analytics_data`");
      } else {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `snowplow_section_item_analytics_data`");
      };
      if (!((Object) _db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `snowplow_product_impression_analytics_data`");
      } else {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `snowplow_product_impression_analytics_data`");
      };
      if (!((Object) _db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `dynamic_section_api_response_bb2`");
      } else {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `dynamic_section_api_response_bb2`");
      };
      if (!((Object) _db instanceof SQLiteDatabase)) {
        _db.execSQL("DELETE FROM `javelin_section`");
      } else {
        SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `javelin_section`");
      };
      // Without this mark, endTransaction would roll back every delete above; if a delete throws,
      // the mark is skipped and none of the tables is emptied.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded, committing them or rolling them back.
      super.endTransaction();
      // A full checkpoint copies the write-ahead log into the main file so the following VACUUM
      // can shrink it; the returned cursor is closed at once because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If the caller had opened an outer transaction, the connection is still inside one after
      // endTransaction, and SQLite does not allow VACUUM inside a transaction, so compaction is
      // skipped.
      if (!_db.inTransaction()) {
        if (!((Object) _db instanceof SQLiteDatabase)) {
          _db.execSQL("VACUUM");
        } else {
          SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "VACUUM");
        };
      }
    }
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are declared, so Room gets an empty list and relies on the
    // migrations supplied to the builder or on the destructive fallback.
    return Arrays.asList();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because there are no automatic migrations that would need a spec object.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converters its implementation needs, so Room can check
    // that every required converter instance was supplied to the builder; all seven DAOs appear
    // here.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DynamicMenuItemDaoBB2.class, DynamicMenuItemDaoBB2_Impl.getRequiredConverters());
    _typeConvertersMap.put(HomePageDaoBB2.class, HomePageDaoBB2_Impl.getRequiredConverters());
    _typeConvertersMap.put(ApiResponseJsonDaoBB2.class, ApiResponseJsonDaoBB2_Impl.getRequiredConverters());
    _typeConvertersMap.put(MostSearchedHistoryDaoBB2.class, MostSearchedHistoryDaoBB2_Impl.getRequiredConverters());
    _typeConvertersMap.put(BannerImpressionDaoBB2.class, BannerImpressionDaoBB2_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductImpressionDaoBB2.class, ProductImpressionDaoBB2_Impl.getRequiredConverters());
    _typeConvertersMap.put(DynamicSectionBB2Dao.class, DynamicSectionBB2Dao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DynamicMenuItemDaoBB2 dynamicMenuItemDao() {
    // The fast path reads the volatile field without locking; only the first callers find null and
    // take the lock.
    if (_dynamicMenuItemDaoBB2 != null) {
      return _dynamicMenuItemDaoBB2;
    } else {
      // The second null check inside the lock matters: two threads that both saw null would
      // otherwise each build an instance, and one caller would keep a DAO different from the
      // cached one.
      synchronized(this) {
        if(_dynamicMenuItemDaoBB2 == null) {
          // The DAO gets this database, so its queries run through this object's open helper,
          // transactions and invalidation tracker.
          _dynamicMenuItemDaoBB2 = new DynamicMenuItemDaoBB2_Impl(this);
        }
        return _dynamicMenuItemDaoBB2;
      }
    }
  }

  @Override
  public HomePageDaoBB2 getHomePageDao() {
    // Same double-checked pattern, cached in _homePageDaoBB2; every getter locks on this same
    // object, so concurrent first calls to different getters wait for one another briefly.
    if (_homePageDaoBB2 != null) {
      return _homePageDaoBB2;
    } else {
      synchronized(this) {
        if(_homePageDaoBB2 == null) {
          _homePageDaoBB2 = new HomePageDaoBB2_Impl(this);
        }
        return _homePageDaoBB2;
      }
    }
  }

  @Override
  public ApiResponseJsonDaoBB2 apiResponseJsonDao() {
    // Same lazy pattern; after the first call, the same ApiResponseJsonDaoBB2 instance is returned
    // on every later call to this database object.
    if (_apiResponseJsonDaoBB2 != null) {
      return _apiResponseJsonDaoBB2;
    } else {
      synchronized(this) {
        if(_apiResponseJsonDaoBB2 == null) {
          _apiResponseJsonDaoBB2 = new ApiResponseJsonDaoBB2_Impl(this);
        }
        return _apiResponseJsonDaoBB2;
      }
    }
  }

  @Override
  public MostSearchedHistoryDaoBB2 mostSearchedHistoryDao() {
    // Same lazy pattern for the search-history DAO; holding the lock only while building keeps
    // later calls free of locking.
    if (_mostSearchedHistoryDaoBB2 != null) {
      return _mostSearchedHistoryDaoBB2;
    } else {
      synchronized(this) {
        if(_mostSearchedHistoryDaoBB2 == null) {
          _mostSearchedHistoryDaoBB2 = new MostSearchedHistoryDaoBB2_Impl(this);
        }
        return _mostSearchedHistoryDaoBB2;
      }
    }
  }

  @Override
  public BannerImpressionDaoBB2 bannerImpressionDao() {
    // Same lazy pattern for the banner-impression DAO, cached in _bannerImpressionDaoBB2.
    if (_bannerImpressionDaoBB2 != null) {
      return _bannerImpressionDaoBB2;
    } else {
      synchronized(this) {
        if(_bannerImpressionDaoBB2 == null) {
          _bannerImpressionDaoBB2 = new BannerImpressionDaoBB2_Impl(this);
        }
        return _bannerImpressionDaoBB2;
      }
    }
  }

  @Override
  public ProductImpressionDaoBB2 productImpressionDaoBB2() {
    // Same lazy pattern; this getter's name differs from the field-name style of the others but
    // follows the method declared in BB2Database.
    if (_productImpressionDaoBB2 != null) {
      return _productImpressionDaoBB2;
    } else {
      synchronized(this) {
        if(_productImpressionDaoBB2 == null) {
          _productImpressionDaoBB2 = new ProductImpressionDaoBB2_Impl(this);
        }
        return _productImpressionDaoBB2;
      }
    }
  }

  @Override
  public DynamicSectionBB2Dao dynamicSectionDao() {
    // Same lazy pattern for the dynamic-section DAO, the last of the seven accessors; each has its
    // own field, so building one never builds another.
    if (_dynamicSectionBB2Dao != null) {
      return _dynamicSectionBB2Dao;
    } else {
      synchronized(this) {
        if(_dynamicSectionBB2Dao == null) {
          _dynamicSectionBB2Dao = new DynamicSectionBB2Dao_Impl(this);
        }
        return _dynamicSectionBB2Dao;
      }
    }
  }
}
