/*
 * Persists Product rows in a local SQLite table through Room and reads them back as the cart
 * contents. The constructor builds six reusable statement objects over one RoomDatabase. Two are
 * inserts that differ only in conflict policy, two are a delete and an update keyed by id, and two
 * are fixed DELETE statements. Each write method checks that it is not inside a suspending
 * transaction, opens a transaction, runs one statement, marks success and ends the transaction in
 * a finally block, so a thrown exception rolls the write back. Read methods bind arguments to a
 * pooled query, map cursor columns to Product setters by name, and close the cursor and release
 * the query on every path.
 */
package com.bralefen.app.v2.data.local.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bralefen.app.v2.product.model.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All table access goes through the single database passed to the constructor. The class holds no
 * cart rows of its own, so two instances over the same database see the same rows.
 */
public final class CartDao_Impl implements CartDao {
  /**
   * Database that every adapter and statement below is bound to; it also supplies the begin, mark
   * and end transaction calls that wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter using INSERT OR ABORT; only insert(Product) uses it.
   */
  private final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;

  /**
   * Second insert adapter, whose SQL uses INSERT OR REPLACE; only addProductToCart uses it, so a
   * row that conflicts on a unique column replaces the old row instead of failing.
   */
  private final EntityInsertionAdapter<Product> __insertionAdapterOfProduct_1;

  /**
   * Deletes by the entity's id alone; no other field of the passed Product affects which row is
   * removed.
   */
  private final EntityDeletionOrUpdateAdapter<Product> __deletionAdapterOfProduct;

  /**
   * Full-row update matched on id, shared by update and updateProduct.
   */
  private final EntityDeletionOrUpdateAdapter<Product> __updateAdapterOfProduct;

  /**
   * Shared statement reused through acquire and release; removes one row by a raw id without
   * needing a Product.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveProductFromCart;

  /**
   * Statement with no WHERE clause, so running it empties the whole Product table.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearCart;

  /**
   * Only stores the database and creates the adapter objects; no SQL is executed during
   * construction.
   */
  public CartDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The column-list order sets the placeholder numbering: the Nth column name pairs with
    // placeholder N, which bind fills below. A new Product column must therefore be added at the
    // same position in the list, the placeholders and bind, here and in the other two full-row
    // adapters.
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR ABORT, a new row that breaks a uniqueness constraint makes the statement throw.
        // Because insert() then never reaches setTransactionSuccessful, the enclosing transaction
        // rolls back.
        return "INSERT OR ABORT INTO `Product` (`id`,`orderType`,`name`,`packSize`,`imageUrl`,`description`,`status`,`mrp`,`discountedPrice`,`sellerId`,`sellerName`,`catId`,`catName`,`subCatId`,`stock`,`foodType`,`maxQuant`,`availableForSubscription`,`subPrice`,`subcatName`,`offerID`,`mBrandName`,`quantity`,`sponsoredTag`,`sponsoredImageUrl`,`sponsored`,`sponsoredId`,`isProductSeen`,`maxQuantSubscription`,`discountedPricePerQuantity`,`subscriptionPricePerQuantity`,`offerPrice`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 32 placeholders from the entity. Numeric values are bound directly, each String
      // field goes through a null check, and the boolean is turned into an integer.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Product entity) {
        // Positions 1 and 2 are bound as long values with no null check.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getOrderType());
        // bindString does not accept null, so each String field is checked first and bound as SQL
        // NULL when absent. A null name stays NULL in the table and reads back as null.
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getPackSize() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPackSize());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImageUrl());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDescription());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getStatus());
        }
        // mrp and discountedPrice are bound as doubles. With subPrice and offerPrice these are the
        // four double values in each row, none of them null-checked.
        statement.bindDouble(8, entity.getMrp());
        statement.bindDouble(9, entity.getDiscountedPrice());
        statement.bindLong(10, entity.getSellerId());
        if (entity.getSellerName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getSellerName());
        }
        statement.bindLong(12, entity.getCatId());
        if (entity.getCatName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getCatName());
        }
        statement.bindLong(14, entity.getSubCatId());
        if (entity.getStock() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getStock());
        }
        if (entity.getFoodType() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getFoodType());
        }
        if (entity.getMaxQuant() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getMaxQuant());
        }
        if (entity.getAvailableForSubscription() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getAvailableForSubscription());
        }
        statement.bindDouble(19, entity.getSubPrice());
        if (entity.getSubcatName() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getSubcatName());
        }
        if (entity.getOfferID() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getOfferID());
        }
        if (entity.getMBrandName() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getMBrandName());
        }
        // quantity is bound as an integer, and it is the single column that getQuantity reads
        // back.
        statement.bindLong(23, entity.getQuantity());
        if (entity.getSponsoredTag() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getSponsoredTag());
        }
        if (entity.getSponsoredImageUrl() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getSponsoredImageUrl());
        }
        statement.bindLong(26, entity.getSponsored());
        statement.bindLong(27, entity.getSponsoredId());
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The read methods turn
        // any non-zero value back into true.
        final int _tmp = entity.isProductSeen() ? 1 : 0;
        statement.bindLong(28, _tmp);
        statement.bindLong(29, entity.getMaxQuantSubscription());
        if (entity.getDiscountedPricePerQuantity() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getDiscountedPricePerQuantity());
        }
        if (entity.getSubscriptionPricePerQuantity() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getSubscriptionPricePerQuantity());
        }
        // Position 32 pairs with offerPrice, the last name in the column list above.
        statement.bindDouble(32, entity.getOfferPrice());
      }
    };
    // Same column list and binding as the first adapter; only the conflict clause differs.
    this.__insertionAdapterOfProduct_1 = new EntityInsertionAdapter<Product>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, SQLite deletes any existing row that conflicts on a unique column and
        // then inserts this one. The stored row then holds exactly the passed Product's values,
        // including quantity.
        return "INSERT OR REPLACE INTO `Product` (`id`,`orderType`,`name`,`packSize`,`imageUrl`,`description`,`status`,`mrp`,`discountedPrice`,`sellerId`,`sellerName`,`catId`,`catName`,`subCatId`,`stock`,`foodType`,`maxQuant`,`availableForSubscription`,`subPrice`,`subcatName`,`offerID`,`mBrandName`,`quantity`,`sponsoredTag`,`sponsoredImageUrl`,`sponsored`,`sponsoredId`,`isProductSeen`,`maxQuantSubscription`,`discountedPricePerQuantity`,`subscriptionPricePerQuantity`,`offerPrice`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binding is identical, position for position, to the first insert adapter; a change to one
      // must be copied to the other and to the update adapter.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Product entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getOrderType());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getPackSize() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPackSize());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImageUrl());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDescription());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getStatus());
        }
        statement.bindDouble(8, entity.getMrp());
        statement.bindDouble(9, entity.getDiscountedPrice());
        statement.bindLong(10, entity.getSellerId());
        if (entity.getSellerName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getSellerName());
        }
        statement.bindLong(12, entity.getCatId());
        if (entity.getCatName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getCatName());
        }
        statement.bindLong(14, entity.getSubCatId());
        if (entity.getStock() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getStock());
        }
        if (entity.getFoodType() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getFoodType());
        }
        if (entity.getMaxQuant() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getMaxQuant());
        }
        if (entity.getAvailableForSubscription() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getAvailableForSubscription());
        }
        statement.bindDouble(19, entity.getSubPrice());
        if (entity.getSubcatName() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getSubcatName());
        }
        if (entity.getOfferID() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getOfferID());
        }
        if (entity.getMBrandName() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getMBrandName());
        }
        statement.bindLong(23, entity.getQuantity());
        if (entity.getSponsoredTag() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getSponsoredTag());
        }
        if (entity.getSponsoredImageUrl() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getSponsoredImageUrl());
        }
        statement.bindLong(26, entity.getSponsored());
        statement.bindLong(27, entity.getSponsoredId());
        final int _tmp = entity.isProductSeen() ? 1 : 0;
        statement.bindLong(28, _tmp);
        statement.bindLong(29, entity.getMaxQuantSubscription());
        if (entity.getDiscountedPricePerQuantity() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getDiscountedPricePerQuantity());
        }
        if (entity.getSubscriptionPricePerQuantity() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getSubscriptionPricePerQuantity());
        }
        statement.bindDouble(32, entity.getOfferPrice());
      }
    };
    // Deletion adapter; handle() binds one entity, runs the DELETE and returns the number of rows
    // removed.
    this.__deletionAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id decides the target row; a Product whose id has no stored row deletes nothing
        // and raises no error.
        return "DELETE FROM `Product` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Product entity) {
        // The SQL has a single placeholder, so getId() is the only value read from the entity.
        statement.bindLong(1, entity.getId());
      }
    };
    // Update adapter shared by update and updateProduct; handle() returns the number of rows
    // changed.
    this.__updateAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR ABORT, new values that break a uniqueness constraint make the update throw, and
        // the transaction rolls back. The WHERE placeholder is a 33rd parameter that follows the
        // 32 SET values.
        return "UPDATE OR ABORT `Product` SET `id` = ?,`orderType` = ?,`name` = ?,`packSize` = ?,`imageUrl` = ?,`description` = ?,`status` = ?,`mrp` = ?,`discountedPrice` = ?,`sellerId` = ?,`sellerName` = ?,`catId` = ?,`catName` = ?,`subCatId` = ?,`stock` = ?,`foodType` = ?,`maxQuant` = ?,`availableForSubscription` = ?,`subPrice` = ?,`subcatName` = ?,`offerID` = ?,`mBrandName` = ?,`quantity` = ?,`sponsoredTag` = ?,`sponsoredImageUrl` = ?,`sponsored` = ?,`sponsoredId` = ?,`isProductSeen` = ?,`maxQuantSubscription` = ?,`discountedPricePerQuantity` = ?,`subscriptionPricePerQuantity` = ?,`offerPrice` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Product entity) {
        // Positions 1 to 32 mirror the insert binding, so SET id = ? writes back the same id that
        // the WHERE clause matches.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getOrderType());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getPackSize() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPackSize());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImageUrl());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDescription());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getStatus());
        }
        statement.bindDouble(8, entity.getMrp());
        statement.bindDouble(9, entity.getDiscountedPrice());
        statement.bindLong(10, entity.getSellerId());
        if (entity.getSellerName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getSellerName());
        }
        statement.bindLong(12, entity.getCatId());
        if (entity.getCatName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getCatName());
        }
        statement.bindLong(14, entity.getSubCatId());
        if (entity.getStock() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getStock());
        }
        if (entity.getFoodType() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getFoodType());
        }
        if (entity.getMaxQuant() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getMaxQuant());
        }
        if (entity.getAvailableForSubscription() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getAvailableForSubscription());
        }
        statement.bindDouble(19, entity.getSubPrice());
        if (entity.getSubcatName() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getSubcatName());
        }
        if (entity.getOfferID() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getOfferID());
        }
        if (entity.getMBrandName() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getMBrandName());
        }
        statement.bindLong(23, entity.getQuantity());
        if (entity.getSponsoredTag() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getSponsoredTag());
        }
        if (entity.getSponsoredImageUrl() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getSponsoredImageUrl());
        }
        statement.bindLong(26, entity.getSponsored());
        statement.bindLong(27, entity.getSponsoredId());
        final int _tmp = entity.isProductSeen() ? 1 : 0;
        statement.bindLong(28, _tmp);
        statement.bindLong(29, entity.getMaxQuantSubscription());
        if (entity.getDiscountedPricePerQuantity() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getDiscountedPricePerQuantity());
        }
        if (entity.getSubscriptionPricePerQuantity() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getSubscriptionPricePerQuantity());
        }
        statement.bindDouble(32, entity.getOfferPrice());
        // Position 33 fills WHERE id = ? from getId(). For example, a Product with id 42 runs SET
        // id = 42, ... WHERE id = 42, which changes the rows stored under 42 and changes zero rows
        // if none exist. Because SET and WHERE use the same id, this update cannot move a row to a
        // new id.
        statement.bindLong(33, entity.getId());
      }
    };
    // Reusable delete-by-id statement; removeProductFromCart binds the id on each call.
    this.__preparedStmtOfRemoveProductFromCart = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same effect as the deletion adapter, but driven by a bare id value instead of a Product.
        final String _query = "DELETE FROM Product WHERE id=?";
        return _query;
      }
    };
    // Reusable statement for clearCart; it takes no arguments.
    this.__preparedStmtOfClearCart = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With no WHERE clause every row in Product is deleted. Afterwards fetchCartProducts
        // returns an empty list, getQuantity returns 0 and getProduct returns null for any id.
        final String _query = "DELETE FROM Product";
        return _query;
      }
    };
  }

  /**
   * Adds a row under the ABORT policy, so a conflicting row makes this method throw and nothing is
   * written.
   */
  @Override
  public void insert(final Product order) {
    // Room check that throws if this blocking call runs while a suspending (coroutine) transaction
    // is active; each method in this class makes it before touching the database.
    __db.assertNotSuspendingTransaction();
    // endTransaction commits only if setTransactionSuccessful was reached. An exception from the
    // insert skips that mark, so the insert is rolled back and the exception propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProduct.insert(order);
      __db.setTransactionSuccessful();
    } finally {
      // Runs after both success and failure, so the transaction is never left open on this thread.
      __db.endTransaction();
    }
  }

  /**
   * Uses the REPLACE adapter, so a Product that conflicts with a stored row on a unique column
   * replaces that row instead of failing as insert() would.
   */
  @Override
  public void addProductToCart(final Product order) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProduct_1.insert(order);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the rows whose id matches the given Product; all other fields of the argument are
   * ignored.
   */
  @Override
  public void delete(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows that handle() returns is dropped here, so callers cannot tell
      // whether a row existed.
      __deletionAdapterOfProduct.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes every column of the matching row from the Product; a Product whose id is not stored
   * changes nothing and raises no error.
   */
  @Override
  public void update(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count is discarded; updateProduct runs the same update when the caller needs it.
      __updateAdapterOfProduct.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the same update as update() but returns the count of rows whose id matched, so a result
   * of 0 tells the caller that nothing was stored under that id.
   */
  @Override
  public int updateProduct(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count is taken before success is marked; if the update throws, no value is returned
      // and the transaction rolls back.
      final int _total =  __updateAdapterOfProduct.handle(product);
      __db.setTransactionSuccessful();
      // Returning inside try still runs the finally block, so endTransaction commits before the
      // caller receives the count.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by raw id, with the same effect as delete(Product) but without building an entity; an
   * id with no stored row deletes nothing.
   */
  @Override
  public void removeProductFromCart(final long id) {
    __db.assertNotSuspendingTransaction();
    // acquire() hands out the shared statement; it must be paired with the release() below, which
    // the finally block guarantees.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveProductFromCart.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction starts; binding only sets the parameter and does not
    // touch the table.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The number of deleted rows is ignored here, as in delete(Product).
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, even when an exception was thrown, so the shared statement
      // is free for the next call.
      __preparedStmtOfRemoveProductFromCart.release(_stmt);
    }
  }

  /**
   * Empties the Product table in one transaction; nothing in this class can restore the deleted
   * rows.
   */
  @Override
  public void clearCart() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCart.acquire();
    __db.beginTransaction();
    try {
      // A single DELETE removes all rows inside the transaction, so a failure leaves the table
      // unchanged rather than half cleared.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returning the statement in finally keeps the acquire and release calls paired on every
      // path.
      __preparedStmtOfClearCart.release(_stmt);
    }
  }

  /**
   * Returns the stored quantity for one product id, or 0 when no row matches. The result alone
   * cannot distinguish a missing product from one stored with quantity 0.
   */
  @Override
  public int getQuantity(final long productId) {
    final String _sql = "SELECT quantity FROM Product WHERE id=?";
    // Pooled query object sized for one argument; it is released in finally so the pool gets it
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    // Runs the SELECT outside any explicit transaction. Passing false means the cursor is not
    // copied into memory first, so it must stay open until it is closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Only the first row is read, and getInt(0) is the quantity because the SELECT lists that
      // single column.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // An empty result maps to 0; for example, getQuantity(7) on an empty cart returns 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query goes back to the pool, on both normal return and
      // exception.
      _statement.release();
    }
  }

  /**
   * Reads every Product row into a new list; an empty table gives an empty list, never null.
   */
  @Override
  public List<Product> fetchCartProducts() {
    // There is no ORDER BY, so the list order is whatever order SQLite returns the rows in.
    final String _sql = "SELECT * FROM Product";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once before the loop, so the column order of SELECT * does not
      // matter. If a column is missing, getColumnIndexOrThrow throws IllegalArgumentException
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "orderType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPackSize = CursorUtil.getColumnIndexOrThrow(_cursor, "packSize");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMrp = CursorUtil.getColumnIndexOrThrow(_cursor, "mrp");
      final int _cursorIndexOfDiscountedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "discountedPrice");
      final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sellerId");
      final int _cursorIndexOfSellerName = CursorUtil.getColumnIndexOrThrow(_cursor, "sellerName");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfCatName = CursorUtil.getColumnIndexOrThrow(_cursor, "catName");
      final int _cursorIndexOfSubCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "subCatId");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfFoodType = CursorUtil.getColumnIndexOrThrow(_cursor, "foodType");
      final int _cursorIndexOfMaxQuant = CursorUtil.getColumnIndexOrThrow(_cursor, "maxQuant");
      final int _cursorIndexOfAvailableForSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "availableForSubscription");
      final int _cursorIndexOfSubPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "subPrice");
      final int _cursorIndexOfSubcatName = CursorUtil.getColumnIndexOrThrow(_cursor, "subcatName");
      final int _cursorIndexOfOfferID = CursorUtil.getColumnIndexOrThrow(_cursor, "offerID");
      final int _cursorIndexOfMBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "mBrandName");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfSponsoredTag = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsoredTag");
      final int _cursorIndexOfSponsoredImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsoredImageUrl");
      final int _cursorIndexOfSponsored = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsored");
      final int _cursorIndexOfSponsoredId = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsoredId");
      final int _cursorIndexOfIsProductSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isProductSeen");
      final int _cursorIndexOfMaxQuantSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "maxQuantSubscription");
      final int _cursorIndexOfDiscountedPricePerQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "discountedPricePerQuantity");
      final int _cursorIndexOfSubscriptionPricePerQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionPricePerQuantity");
      final int _cursorIndexOfOfferPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "offerPrice");
      // The list is sized to the cursor's row count up front, so adding the rows never has to grow
      // it.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      // A fresh cursor starts before the first row, so moveToNext visits each row once, including
      // the first.
      while (_cursor.moveToNext()) {
        final Product _item;
        // Each row gets its own new Product filled through setters, so returned items share no
        // state with each other.
        _item = new Product();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpOrderType;
        _tmpOrderType = _cursor.getLong(_cursorIndexOfOrderType);
        _item.setOrderType(_tmpOrderType);
        final String _tmpName;
        // Each nullable text column is checked with isNull, so a SQL NULL becomes a Java null
        // rather than being read through getString.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpPackSize;
        if (_cursor.isNull(_cursorIndexOfPackSize)) {
          _tmpPackSize = null;
        } else {
          _tmpPackSize = _cursor.getString(_cursorIndexOfPackSize);
        }
        _item.setPackSize(_tmpPackSize);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final double _tmpMrp;
        // Numeric columns are read without a NULL check; the adapters in this class always bind a
        // number to them, so rows they wrote never hold NULL there.
        _tmpMrp = _cursor.getDouble(_cursorIndexOfMrp);
        _item.setMrp(_tmpMrp);
        final double _tmpDiscountedPrice;
        _tmpDiscountedPrice = _cursor.getDouble(_cursorIndexOfDiscountedPrice);
        _item.setDiscountedPrice(_tmpDiscountedPrice);
        final long _tmpSellerId;
        _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
        _item.setSellerId(_tmpSellerId);
        final String _tmpSellerName;
        if (_cursor.isNull(_cursorIndexOfSellerName)) {
          _tmpSellerName = null;
        } else {
          _tmpSellerName = _cursor.getString(_cursorIndexOfSellerName);
        }
        _item.setSellerName(_tmpSellerName);
        final long _tmpCatId;
        _tmpCatId = _cursor.getLong(_cursorIndexOfCatId);
        _item.setCatId(_tmpCatId);
        final String _tmpCatName;
        if (_cursor.isNull(_cursorIndexOfCatName)) {
          _tmpCatName = null;
        } else {
          _tmpCatName = _cursor.getString(_cursorIndexOfCatName);
        }
        _item.setCatName(_tmpCatName);
        final long _tmpSubCatId;
        _tmpSubCatId = _cursor.getLong(_cursorIndexOfSubCatId);
        _item.setSubCatId(_tmpSubCatId);
        final String _tmpStock;
        if (_cursor.isNull(_cursorIndexOfStock)) {
          _tmpStock = null;
        } else {
          _tmpStock = _cursor.getString(_cursorIndexOfStock);
        }
        _item.setStock(_tmpStock);
        final String _tmpFoodType;
        if (_cursor.isNull(_cursorIndexOfFoodType)) {
          _tmpFoodType = null;
        } else {
          _tmpFoodType = _cursor.getString(_cursorIndexOfFoodType);
        }
        _item.setFoodType(_tmpFoodType);
        final String _tmpMaxQuant;
        if (_cursor.isNull(_cursorIndexOfMaxQuant)) {
          _tmpMaxQuant = null;
        } else {
          _tmpMaxQuant = _cursor.getString(_cursorIndexOfMaxQuant);
        }
        _item.setMaxQuant(_tmpMaxQuant);
        final String _tmpAvailableForSubscription;
        if (_cursor.isNull(_cursorIndexOfAvailableForSubscription)) {
          _tmpAvailableForSubscription = null;
        } else {
          _tmpAvailableForSubscription = _cursor.getString(_cursorIndexOfAvailableForSubscription);
        }
        _item.setAvailableForSubscription(_tmpAvailableForSubscription);
        final double _tmpSubPrice;
        _tmpSubPrice = _cursor.getDouble(_cursorIndexOfSubPrice);
        _item.setSubPrice(_tmpSubPrice);
        final String _tmpSubcatName;
        if (_cursor.isNull(_cursorIndexOfSubcatName)) {
          _tmpSubcatName = null;
        } else {
          _tmpSubcatName = _cursor.getString(_cursorIndexOfSubcatName);
        }
        _item.setSubcatName(_tmpSubcatName);
        final String _tmpOfferID;
        if (_cursor.isNull(_cursorIndexOfOfferID)) {
          _tmpOfferID = null;
        } else {
          _tmpOfferID = _cursor.getString(_cursorIndexOfOfferID);
        }
        _item.setOfferID(_tmpOfferID);
        final String _tmpMBrandName;
        if (_cursor.isNull(_cursorIndexOfMBrandName)) {
          _tmpMBrandName = null;
        } else {
          _tmpMBrandName = _cursor.getString(_cursorIndexOfMBrandName);
        }
        _item.setMBrandName(_tmpMBrandName);
        final int _tmpQuantity;
        // quantity is read as an int, the same way getQuantity reads it.
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        _item.setQuantity(_tmpQuantity);
        final String _tmpSponsoredTag;
        if (_cursor.isNull(_cursorIndexOfSponsoredTag)) {
          _tmpSponsoredTag = null;
        } else {
          _tmpSponsoredTag = _cursor.getString(_cursorIndexOfSponsoredTag);
        }
        _item.setSponsoredTag(_tmpSponsoredTag);
        final String _tmpSponsoredImageUrl;
        if (_cursor.isNull(_cursorIndexOfSponsoredImageUrl)) {
          _tmpSponsoredImageUrl = null;
        } else {
          _tmpSponsoredImageUrl = _cursor.getString(_cursorIndexOfSponsoredImageUrl);
        }
        _item.setSponsoredImageUrl(_tmpSponsoredImageUrl);
        final int _tmpSponsored;
        _tmpSponsored = _cursor.getInt(_cursorIndexOfSponsored);
        _item.setSponsored(_tmpSponsored);
        final long _tmpSponsoredId;
        _tmpSponsoredId = _cursor.getLong(_cursorIndexOfSponsoredId);
        _item.setSponsoredId(_tmpSponsoredId);
        final boolean _tmpIsProductSeen;
        final int _tmp;
        // The adapters store 0 or 1, and any non-zero value maps to true: 1 reads as true and 0 as
        // false.
        _tmp = _cursor.getInt(_cursorIndexOfIsProductSeen);
        _tmpIsProductSeen = _tmp != 0;
        _item.setProductSeen(_tmpIsProductSeen);
        final int _tmpMaxQuantSubscription;
        _tmpMaxQuantSubscription = _cursor.getInt(_cursorIndexOfMaxQuantSubscription);
        _item.setMaxQuantSubscription(_tmpMaxQuantSubscription);
        final String _tmpDiscountedPricePerQuantity;
        if (_cursor.isNull(_cursorIndexOfDiscountedPricePerQuantity)) {
          _tmpDiscountedPricePerQuantity = null;
        } else {
          _tmpDiscountedPricePerQuantity = _cursor.getString(_cursorIndexOfDiscountedPricePerQuantity);
        }
        _item.setDiscountedPricePerQuantity(_tmpDiscountedPricePerQuantity);
        final String _tmpSubscriptionPricePerQuantity;
        if (_cursor.isNull(_cursorIndexOfSubscriptionPricePerQuantity)) {
          _tmpSubscriptionPricePerQuantity = null;
        } else {
          _tmpSubscriptionPricePerQuantity = _cursor.getString(_cursorIndexOfSubscriptionPricePerQuantity);
        }
        _item.setSubscriptionPricePerQuantity(_tmpSubscriptionPricePerQuantity);
        final double _tmpOfferPrice;
        _tmpOfferPrice = _cursor.getDouble(_cursorIndexOfOfferPrice);
        _item.setOfferPrice(_tmpOfferPrice);
        // Rows are appended in cursor order, and the built list stays usable after the cursor is
        // closed.
        _result.add(_item);
      }
      // The return runs the finally block first, which closes the cursor and releases the pooled
      // query.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the Product with the given id, or null if none exists. The int parameter limits
   * lookups to ids within int range; the value is widened to long when bound.
   */
  @Override
  public Product getProduct(final int id) {
    // SQLite treats == the same as =, so this matches rows whose id equals the bound value.
    final String _sql = "SELECT * FROM Product WHERE id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same name-based column lookup as fetchCartProducts; both must stay in step with the insert
      // column list.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "orderType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPackSize = CursorUtil.getColumnIndexOrThrow(_cursor, "packSize");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMrp = CursorUtil.getColumnIndexOrThrow(_cursor, "mrp");
      final int _cursorIndexOfDiscountedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "discountedPrice");
      final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sellerId");
      final int _cursorIndexOfSellerName = CursorUtil.getColumnIndexOrThrow(_cursor, "sellerName");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfCatName = CursorUtil.getColumnIndexOrThrow(_cursor, "catName");
      final int _cursorIndexOfSubCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "subCatId");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfFoodType = CursorUtil.getColumnIndexOrThrow(_cursor, "foodType");
      final int _cursorIndexOfMaxQuant = CursorUtil.getColumnIndexOrThrow(_cursor, "maxQuant");
      final int _cursorIndexOfAvailableForSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "availableForSubscription");
      final int _cursorIndexOfSubPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "subPrice");
      final int _cursorIndexOfSubcatName = CursorUtil.getColumnIndexOrThrow(_cursor, "subcatName");
      final int _cursorIndexOfOfferID = CursorUtil.getColumnIndexOrThrow(_cursor, "offerID");
      final int _cursorIndexOfMBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "mBrandName");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfSponsoredTag = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsoredTag");
      final int _cursorIndexOfSponsoredImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsoredImageUrl");
      final int _cursorIndexOfSponsored = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsored");
      final int _cursorIndexOfSponsoredId = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsoredId");
      final int _cursorIndexOfIsProductSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isProductSeen");
      final int _cursorIndexOfMaxQuantSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "maxQuantSubscription");
      final int _cursorIndexOfDiscountedPricePerQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "discountedPricePerQuantity");
      final int _cursorIndexOfSubscriptionPricePerQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionPricePerQuantity");
      final int _cursorIndexOfOfferPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "offerPrice");
      final Product _result;
      // Only the first matching row is mapped; any further rows returned for the same id are
      // ignored.
      if (_cursor.moveToFirst()) {
        _result = new Product();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpOrderType;
        _tmpOrderType = _cursor.getLong(_cursorIndexOfOrderType);
        _result.setOrderType(_tmpOrderType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpPackSize;
        if (_cursor.isNull(_cursorIndexOfPackSize)) {
          _tmpPackSize = null;
        } else {
          _tmpPackSize = _cursor.getString(_cursorIndexOfPackSize);
        }
        _result.setPackSize(_tmpPackSize);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _result.setImageUrl(_tmpImageUrl);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _result.setStatus(_tmpStatus);
        final double _tmpMrp;
        _tmpMrp = _cursor.getDouble(_cursorIndexOfMrp);
        _result.setMrp(_tmpMrp);
        final double _tmpDiscountedPrice;
        _tmpDiscountedPrice = _cursor.getDouble(_cursorIndexOfDiscountedPrice);
        _result.setDiscountedPrice(_tmpDiscountedPrice);
        final long _tmpSellerId;
        _tmpSellerId = _cursor.getLong(_cursorIndexOfSellerId);
        _result.setSellerId(_tmpSellerId);
        final String _tmpSellerName;
        if (_cursor.isNull(_cursorIndexOfSellerName)) {
          _tmpSellerName = null;
        } else {
          _tmpSellerName = _cursor.getString(_cursorIndexOfSellerName);
        }
        _result.setSellerName(_tmpSellerName);
        final long _tmpCatId;
        _tmpCatId = _cursor.getLong(_cursorIndexOfCatId);
        _result.setCatId(_tmpCatId);
        final String _tmpCatName;
        if (_cursor.isNull(_cursorIndexOfCatName)) {
          _tmpCatName = null;
        } else {
          _tmpCatName = _cursor.getString(_cursorIndexOfCatName);
        }
        _result.setCatName(_tmpCatName);
        final long _tmpSubCatId;
        _tmpSubCatId = _cursor.getLong(_cursorIndexOfSubCatId);
        _result.setSubCatId(_tmpSubCatId);
        final String _tmpStock;
        if (_cursor.isNull(_cursorIndexOfStock)) {
          _tmpStock = null;
        } else {
          _tmpStock = _cursor.getString(_cursorIndexOfStock);
        }
        _result.setStock(_tmpStock);
        final String _tmpFoodType;
        if (_cursor.isNull(_cursorIndexOfFoodType)) {
          _tmpFoodType = null;
        } else {
          _tmpFoodType = _cursor.getString(_cursorIndexOfFoodType);
        }
        _result.setFoodType(_tmpFoodType);
        final String _tmpMaxQuant;
        if (_cursor.isNull(_cursorIndexOfMaxQuant)) {
          _tmpMaxQuant = null;
        } else {
          _tmpMaxQuant = _cursor.getString(_cursorIndexOfMaxQuant);
        }
        _result.setMaxQuant(_tmpMaxQuant);
        final String _tmpAvailableForSubscription;
        if (_cursor.isNull(_cursorIndexOfAvailableForSubscription)) {
          _tmpAvailableForSubscription = null;
        } else {
          _tmpAvailableForSubscription = _cursor.getString(_cursorIndexOfAvailableForSubscription);
        }
        _result.setAvailableForSubscription(_tmpAvailableForSubscription);
        final double _tmpSubPrice;
        _tmpSubPrice = _cursor.getDouble(_cursorIndexOfSubPrice);
        _result.setSubPrice(_tmpSubPrice);
        final String _tmpSubcatName;
        if (_cursor.isNull(_cursorIndexOfSubcatName)) {
          _tmpSubcatName = null;
        } else {
          _tmpSubcatName = _cursor.getString(_cursorIndexOfSubcatName);
        }
        _result.setSubcatName(_tmpSubcatName);
        final String _tmpOfferID;
        if (_cursor.isNull(_cursorIndexOfOfferID)) {
          _tmpOfferID = null;
        } else {
          _tmpOfferID = _cursor.getString(_cursorIndexOfOfferID);
        }
        _result.setOfferID(_tmpOfferID);
        final String _tmpMBrandName;
        if (_cursor.isNull(_cursorIndexOfMBrandName)) {
          _tmpMBrandName = null;
        } else {
          _tmpMBrandName = _cursor.getString(_cursorIndexOfMBrandName);
        }
        _result.setMBrandName(_tmpMBrandName);
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        _result.setQuantity(_tmpQuantity);
        final String _tmpSponsoredTag;
        if (_cursor.isNull(_cursorIndexOfSponsoredTag)) {
          _tmpSponsoredTag = null;
        } else {
          _tmpSponsoredTag = _cursor.getString(_cursorIndexOfSponsoredTag);
        }
        _result.setSponsoredTag(_tmpSponsoredTag);
        final String _tmpSponsoredImageUrl;
        if (_cursor.isNull(_cursorIndexOfSponsoredImageUrl)) {
          _tmpSponsoredImageUrl = null;
        } else {
          _tmpSponsoredImageUrl = _cursor.getString(_cursorIndexOfSponsoredImageUrl);
        }
        _result.setSponsoredImageUrl(_tmpSponsoredImageUrl);
        final int _tmpSponsored;
        _tmpSponsored = _cursor.getInt(_cursorIndexOfSponsored);
        _result.setSponsored(_tmpSponsored);
        final long _tmpSponsoredId;
        _tmpSponsoredId = _cursor.getLong(_cursorIndexOfSponsoredId);
        _result.setSponsoredId(_tmpSponsoredId);
        final boolean _tmpIsProductSeen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsProductSeen);
        // Same 0/1 decoding of isProductSeen as in fetchCartProducts.
        _tmpIsProductSeen = _tmp != 0;
        _result.setProductSeen(_tmpIsProductSeen);
        final int _tmpMaxQuantSubscription;
        _tmpMaxQuantSubscription = _cursor.getInt(_cursorIndexOfMaxQuantSubscription);
        _result.setMaxQuantSubscription(_tmpMaxQuantSubscription);
        final String _tmpDiscountedPricePerQuantity;
        if (_cursor.isNull(_cursorIndexOfDiscountedPricePerQuantity)) {
          _tmpDiscountedPricePerQuantity = null;
        } else {
          _tmpDiscountedPricePerQuantity = _cursor.getString(_cursorIndexOfDiscountedPricePerQuantity);
        }
        _result.setDiscountedPricePerQuantity(_tmpDiscountedPricePerQuantity);
        final String _tmpSubscriptionPricePerQuantity;
        if (_cursor.isNull(_cursorIndexOfSubscriptionPricePerQuantity)) {
          _tmpSubscriptionPricePerQuantity = null;
        } else {
          _tmpSubscriptionPricePerQuantity = _cursor.getString(_cursorIndexOfSubscriptionPricePerQuantity);
        }
        _result.setSubscriptionPricePerQuantity(_tmpSubscriptionPricePerQuantity);
        final double _tmpOfferPrice;
        _tmpOfferPrice = _cursor.getDouble(_cursorIndexOfOfferPrice);
        _result.setOfferPrice(_tmpOfferPrice);
      } else {
        // No matching row yields null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that this DAO needs no type converters: as the bind methods show, every Product field
   * is stored directly as a SQLite integer, real or text value.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
