/*
 * Builds LocalDatabase's SQLite schema and keeps it matched to the entities. createOpenHelper
 * hands SQLite a RoomOpenHelper whose delegate creates the three tables and the master row on a
 * new file. On an existing file the delegate checks each table column by column before use, and on
 * each open it stores the database and starts change tracking. The invalidation tracker watches
 * the same three tables, so queries observing them are refreshed after writes. clearAllTables
 * empties them in one transaction, and each of the three DAO getters builds its DAO once, on first
 * call, and shares it with every caller.
 */
package com.bralefen.app.v2.data.local.db;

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

import com.bralefen.app.v2.data.local.db.dao.CartDao;
import com.bralefen.app.v2.data.local.db.dao.CartDao_Impl;
import com.bralefen.app.v2.data.local.db.dao.HomepageDao;
import com.bralefen.app.v2.data.local.db.dao.HomepageDao_Impl;
import com.bralefen.app.v2.data.local.db.dao.SearchDao;
import com.bralefen.app.v2.data.local.db.dao.SearchDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's generated implementation of LocalDatabase (version 8): the tables of its three entities,
 * SearchSuggestions, HomePageCacheDao and Product (the cart), and one lazily made instance of each
 * DAO.
 */
public final class LocalDatabase_Impl extends LocalDatabase {
  /**
   * Volatile so that the unlocked read in getCartDao sees an instance that another thread fully
   * assigned under the lock; the other two DAO fields work the same way.
   */
  private volatile CartDao _cartDao;

  private volatile HomepageDao _homepageDao;

  private volatile SearchDao _searchDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // RoomOpenHelper compares the file's version with 8. If they differ, it runs the migrations
    // from config, or drops and recreates the tables when destructive migration is allowed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted suggestion rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchSuggestions` (`searchId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mSearchTerm` TEXT, `mFilterData` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HomePageCacheDao` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `api_id` INTEGER NOT NULL, `api_response` TEXT, `carousel_products_subcat_id` TEXT)");
        // Product is keyed by its own id with no autoincrement, so a second row with the same id
        // conflicts with the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Product` (`id` INTEGER NOT NULL, `orderType` INTEGER NOT NULL, `name` TEXT, `packSize` TEXT, `imageUrl` TEXT, `description` TEXT, `status` TEXT, `mrp` REAL NOT NULL, `discountedPrice` REAL NOT NULL, `sellerId` INTEGER NOT NULL, `sellerName` TEXT, `catId` INTEGER NOT NULL, `catName` TEXT, `subCatId` INTEGER NOT NULL, `stock` TEXT, `foodType` TEXT, `maxQuant` TEXT, `availableForSubscription` TEXT, `subPrice` REAL NOT NULL, `subcatName` TEXT, `offerID` TEXT, `mBrandName` TEXT, `quantity` INTEGER NOT NULL, `sponsoredTag` TEXT, `sponsoredImageUrl` TEXT, `sponsored` INTEGER NOT NULL, `sponsoredId` INTEGER NOT NULL, `isProductSeen` INTEGER NOT NULL, `maxQuantSubscription` INTEGER NOT NULL, `discountedPricePerQuantity` TEXT, `subscriptionPricePerQuantity` TEXT, `offerPrice` REAL NOT NULL, PRIMARY KEY(`id`))");
        // Holds a single row, id 42, with the schema's identity hash. RoomOpenHelper reads it on
        // open and compares it with the first hash passed below, to tell whether the file matches
        // this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '186a29e1eb32f670c539a7559774184b')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Drops only the three entity tables, not room_master_table, and then tells each
        // registered callback that a destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `SearchSuggestions`");
        _db.execSQL("DROP TABLE IF EXISTS `HomePageCacheDao`");
        _db.execSQL("DROP TABLE IF EXISTS `Product`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        // Runs only when the file is newly created, after createAllTables, so callbacks can seed
        // data into empty tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        // The database must be stored before the invalidation tracker starts, because the tracker
        // sets up its tracking on this open connection.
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
        // Removes the FTS content-sync triggers before any migration runs, so migrations do not
        // trip over them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // There are no FTS tables or triggers to restore after a migration, so this is left empty.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
      }

      /**
       * An existing database must hold each table with exactly these columns, else it is not
       * opened.
       */
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase _db) {
        // The capacity equals the column count. Each Column holds the name, the type, whether it
        // is NOT NULL, its position in the primary key (1 for the key, 0 otherwise), the default
        // value and its origin.
        final HashMap<String, TableInfo.Column> _columnsSearchSuggestions = new HashMap<String, TableInfo.Column>(3);
        _columnsSearchSuggestions.put("searchId", new TableInfo.Column("searchId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchSuggestions.put("mSearchTerm", new TableInfo.Column("mSearchTerm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchSuggestions.put("mFilterData", new TableInfo.Column("mFilterData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoSearchSuggestions = new TableInfo("SearchSuggestions", _columnsSearchSuggestions, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // TableInfo.read reads the file's actual table. equals compares columns, foreign keys and
        // indices, so a missing table or any differing column fails.
        final TableInfo _existingSearchSuggestions = TableInfo.read(_db, "SearchSuggestions");
        if (!_infoSearchSuggestions.equals(_existingSearchSuggestions)) {
          // An invalid result makes the open fail with this message, which prints the expected and
          // the found table side by side.
          return new RoomOpenHelper.ValidationResult(false, "SearchSuggestions(com.bralefen.app.v2.data.local.db.entity.SearchSuggestions).\n"
                  + " Expected:\n" + _infoSearchSuggestions + "\n"
                  + " Found:\n" + _existingSearchSuggestions);
        }
        final HashMap<String, TableInfo.Column> _columnsHomePageCacheDao = new HashMap<String, TableInfo.Column>(4);
        _columnsHomePageCacheDao.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull true here must agree with the NOT NULL in the CREATE statement above, or every
        // existing file fails validation.
        _columnsHomePageCacheDao.put("api_id", new TableInfo.Column("api_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomePageCacheDao.put("api_response", new TableInfo.Column("api_response", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomePageCacheDao.put("carousel_products_subcat_id", new TableInfo.Column("carousel_products_subcat_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoHomePageCacheDao = new TableInfo("HomePageCacheDao", _columnsHomePageCacheDao, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingHomePageCacheDao = TableInfo.read(_db, "HomePageCacheDao");
        if (!_infoHomePageCacheDao.equals(_existingHomePageCacheDao)) {
          return new RoomOpenHelper.ValidationResult(false, "HomePageCacheDao(com.bralefen.app.v2.data.local.db.entity.HomePageCacheDao).\n"
                  + " Expected:\n" + _infoHomePageCacheDao + "\n"
                  + " Found:\n" + _existingHomePageCacheDao);
        }
        // The capacity of 32 matches the 32 columns that follow and the 32 in the Product CREATE
        // statement. A column added to one list must be added to the other and to a migration.
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(32);
        _columnsProduct.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("orderType", new TableInfo.Column("orderType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("packSize", new TableInfo.Column("packSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("mrp", new TableInfo.Column("mrp", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("discountedPrice", new TableInfo.Column("discountedPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("sellerId", new TableInfo.Column("sellerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("sellerName", new TableInfo.Column("sellerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("catId", new TableInfo.Column("catId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("catName", new TableInfo.Column("catName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("subCatId", new TableInfo.Column("subCatId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("stock", new TableInfo.Column("stock", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("foodType", new TableInfo.Column("foodType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("maxQuant", new TableInfo.Column("maxQuant", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("availableForSubscription", new TableInfo.Column("availableForSubscription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("subPrice", new TableInfo.Column("subPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("subcatName", new TableInfo.Column("subcatName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("offerID", new TableInfo.Column("offerID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("mBrandName", new TableInfo.Column("mBrandName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("sponsoredTag", new TableInfo.Column("sponsoredTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("sponsoredImageUrl", new TableInfo.Column("sponsoredImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("sponsored", new TableInfo.Column("sponsored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("sponsoredId", new TableInfo.Column("sponsoredId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("isProductSeen", new TableInfo.Column("isProductSeen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("maxQuantSubscription", new TableInfo.Column("maxQuantSubscription", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("discountedPricePerQuantity", new TableInfo.Column("discountedPricePerQuantity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("subscriptionPricePerQuantity", new TableInfo.Column("subscriptionPricePerQuantity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProduct.put("offerPrice", new TableInfo.Column("offerPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoProduct = new TableInfo("Product", _columnsProduct, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingProduct = TableInfo.read(_db, "Product");
        if (!_infoProduct.equals(_existingProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "Product(com.bralefen.app.v2.product.model.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        // Reached only when all three tables matched, so the database can be handed out.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "186a29e1eb32f670c539a7559774184b", "769bf950715b22b74b4587445acc8f17");
    // The file name comes from the builder configuration. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS shadow tables and no views to map onto base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only writes to these three tables invalidate observers; a table missing from this list would
    // never refresh its observing queries.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SearchSuggestions", "HomePageCacheDao", "Product");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed in the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SearchSuggestions`");
      _db.execSQL("DELETE FROM `HomePageCacheDao`");
      _db.execSQL("DELETE FROM `Product`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends, moving the write-ahead log into the main
      // file so that VACUUM can reclaim the space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller still holds an outer
      // one open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the type converters it needs, so that Room can check they were all supplied
    // when the database was built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CartDao.class, CartDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HomepageDao.class, HomepageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SearchDao.class, SearchDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because the schema declares no auto-migrations; getAutoMigrations returns an empty
    // list for the same reason.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public CartDao getCartDao() {
    // Double-checked locking: the fast path skips the lock, and the check under the lock makes
    // sure two racing threads still share one instance.
    if (_cartDao != null) {
      return _cartDao;
    } else {
      synchronized(this) {
        if(_cartDao == null) {
          _cartDao = new CartDao_Impl(this);
        }
        return _cartDao;
      }
    }
  }

  @Override
  public HomepageDao getHomepageDao() {
    // Same lazy single instance as getCartDao, for the homepage cache DAO.
    if (_homepageDao != null) {
      return _homepageDao;
    } else {
      synchronized(this) {
        if(_homepageDao == null) {
          _homepageDao = new HomepageDao_Impl(this);
        }
        return _homepageDao;
      }
    }
  }

  @Override
  public SearchDao getSearchDao() {
    // Same lazy single instance as getCartDao, for the search DAO.
    if (_searchDao != null) {
      return _searchDao;
    } else {
      synchronized(this) {
        if(_searchDao == null) {
          _searchDao = new SearchDao_Impl(this);
        }
        return _searchDao;
      }
    }
  }
}
