/*
 * Implements the menu-item DAO directly against a Room database. Each write method runs one SQL
 * statement inside its own transaction. Each read method runs a query, walks the returned cursor
 * and builds DynamicMenuItemEntityBB2 objects column by column. The constructor prepares one
 * insertion adapter and three reusable delete statements, which every call on this instance shares
 * and releases after use. Reads go through pooled RoomSQLiteQuery objects that are released in
 * finally blocks, and the column names and bind positions used here must stay in step with the
 * dynamic_menu table and the entity constructor.
 */
package com.torsalix.bb2coreModule.database.dao.menu;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torsalix.bb2coreModule.database.entity.menu.DynamicMenuItemEntityBB2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DynamicMenuItemDaoBB2_Impl implements DynamicMenuItemDaoBB2 {
  // Database handle through which every transaction and query in this class runs.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR IGNORE statement used by both insert overloads.
  private final EntityInsertionAdapter<DynamicMenuItemEntityBB2> __insertionAdapterOfDynamicMenuItemEntityBB2;

  // Reusable statement that empties the whole table; used by deleteAll().
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement that deletes by the numeric id; used by delete(int).
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Reusable statement that deletes by sub_menu_id; used by delete(String).
  private final SharedSQLiteStatement __preparedStmtOfDelete_1;

  public DynamicMenuItemDaoBB2_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs the INSERT text below with bind(), which copies one entity's fields into
    // the statement's thirteen positions for each row inserted.
    this.__insertionAdapterOfDynamicMenuItemEntityBB2 = new EntityInsertionAdapter<DynamicMenuItemEntityBB2>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that would break a uniqueness constraint and leave the
        // stored row unchanged, so re-inserting an existing item never updates it. The thirteen
        // columns are listed in the order bind() fills positions 1 to 13.
        return "INSERT OR IGNORE INTO `dynamic_menu` (`id`,`title`,`menu_id`,`type`,`description`,`sub_menu_id`,`dest_type`,`dest_slug`,`show_criteria`,`annotation`,`expand_behavior`,`menu_display_order`,`display_order`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DynamicMenuItemEntityBB2 value) {
        // Each nullable string field is bound as SQL NULL when null and as text otherwise, at the
        // position of its column in the INSERT list.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.menuTitle == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.menuTitle);
        }
        if (value.menuId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.menuId);
        }
        // menuType is a primitive int, so it has no null case and is bound as a long.
        stmt.bindLong(4, value.menuType);
        if (value.menuDescription == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.menuDescription);
        }
        if (value.submenuId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.submenuId);
        }
        if (value.destinationType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.destinationType);
        }
        if (value.destinationSlug == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.destinationSlug);
        }
        if (value.menuShowCriteria == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.menuShowCriteria);
        }
        if (value.menuAnnotation == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.menuAnnotation);
        }
        // The last three int fields fill positions 11 to 13; swapping any two would store values
        // in the wrong columns without any error.
        stmt.bindLong(11, value.menuExpandBehaviour);
        stmt.bindLong(12, value.menuDisplayOrder);
        stmt.bindLong(13, value.displayOrder);
      }
    };
    // Each shared statement compiles its SQL and hands it out through acquire(), so repeated calls
    // can reuse it as long as every caller releases it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dynamic_menu";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dynamic_menu WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dynamic_menu WHERE sub_menu_id =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<DynamicMenuItemEntityBB2> list) {
    // The whole list is inserted inside one transaction, so either every non-conflicting row is
    // committed or, if an exception escapes, none are.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDynamicMenuItemEntityBB2.insert(list);
      // Without this call, endTransaction() in the finally block rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(DynamicMenuItemEntityBB2 mainMenuItem) {
    // Same transaction pattern as the list overload, applied to a single row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDynamicMenuItemEntityBB2.insert(mainMenuItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction(),
    // so the next caller can reuse it even when execution throws.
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
  public void delete(int sectionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // The id is bound on every call, replacing whatever value the shared statement kept from its
    // previous use.
    _stmt.bindLong(_argIndex, sectionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void delete(String menuId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_1.acquire();
    int _argIndex = 1;
    // A null menuId binds NULL, and because sub_menu_id = NULL is never true in SQL, no rows are
    // deleted in that case.
    if (menuId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, menuId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete_1.release(_stmt);
    }
  }

  @Override
  public List<DynamicMenuItemEntityBB2> getMenuItemsForCriteriaSorted(List<String> showcriteria) {
    // The SQL is built per call because the IN list needs one placeholder for each criterion
    // passed in.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM dynamic_menu WHERE show_criteria IN (");
    final int _inputSize = showcriteria.size();
    // Appends one comma-separated placeholder per criterion: for ["a","b"] the clause becomes IN
    // (?,?). An empty list gives IN (), which SQLite accepts and which matches no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Sorting is by menu_display_order first, then display_order within ties: rows (1,2), (1,1)
    // and (0,5) come back as (0,5), (1,1), (1,2).
    _stringBuilder.append(") ORDER BY menu_display_order ASC, display_order ASC");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the placeholder count, so the pooled query has a slot for each
    // binding below.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Bind positions start at 1 and follow the list's iteration order; a null entry binds NULL,
    // which never equals any stored value in the IN test.
    for (String _item : showcriteria) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal; the cursor and the pooled statement are both
    // released in the finally block, even if reading a row throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a column that is missing from
      // the result throws here rather than letting a wrong column be read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMenuTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
      final int _cursorIndexOfMenuType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMenuDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSubmenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_menu_id");
      final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "dest_type");
      final int _cursorIndexOfDestinationSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "dest_slug");
      final int _cursorIndexOfMenuShowCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "show_criteria");
      final int _cursorIndexOfMenuAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "annotation");
      final int _cursorIndexOfMenuExpandBehaviour = CursorUtil.getColumnIndexOrThrow(_cursor, "expand_behavior");
      final int _cursorIndexOfMenuDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_display_order");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      // The list is presized to the cursor's row count, so it never has to grow while rows are
      // added.
      final List<DynamicMenuItemEntityBB2> _result = new ArrayList<DynamicMenuItemEntityBB2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DynamicMenuItemEntityBB2 _item_1;
        final String _tmpId;
        // String columns are checked with isNull before reading, so a NULL cell becomes a null
        // field on the entity.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpMenuTitle;
        if (_cursor.isNull(_cursorIndexOfMenuTitle)) {
          _tmpMenuTitle = null;
        } else {
          _tmpMenuTitle = _cursor.getString(_cursorIndexOfMenuTitle);
        }
        final String _tmpMenuId;
        if (_cursor.isNull(_cursorIndexOfMenuId)) {
          _tmpMenuId = null;
        } else {
          _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        }
        final int _tmpMenuType;
        // Int columns are read with getInt and no null check.
        _tmpMenuType = _cursor.getInt(_cursorIndexOfMenuType);
        final String _tmpMenuDescription;
        if (_cursor.isNull(_cursorIndexOfMenuDescription)) {
          _tmpMenuDescription = null;
        } else {
          _tmpMenuDescription = _cursor.getString(_cursorIndexOfMenuDescription);
        }
        final String _tmpSubmenuId;
        if (_cursor.isNull(_cursorIndexOfSubmenuId)) {
          _tmpSubmenuId = null;
        } else {
          _tmpSubmenuId = _cursor.getString(_cursorIndexOfSubmenuId);
        }
        final String _tmpDestinationType;
        if (_cursor.isNull(_cursorIndexOfDestinationType)) {
          _tmpDestinationType = null;
        } else {
          _tmpDestinationType = _cursor.getString(_cursorIndexOfDestinationType);
        }
        final String _tmpDestinationSlug;
        if (_cursor.isNull(_cursorIndexOfDestinationSlug)) {
          _tmpDestinationSlug = null;
        } else {
          _tmpDestinationSlug = _cursor.getString(_cursorIndexOfDestinationSlug);
        }
        final String _tmpMenuShowCriteria;
        if (_cursor.isNull(_cursorIndexOfMenuShowCriteria)) {
          _tmpMenuShowCriteria = null;
        } else {
          _tmpMenuShowCriteria = _cursor.getString(_cursorIndexOfMenuShowCriteria);
        }
        final String _tmpMenuAnnotation;
        if (_cursor.isNull(_cursorIndexOfMenuAnnotation)) {
          _tmpMenuAnnotation = null;
        } else {
          _tmpMenuAnnotation = _cursor.getString(_cursorIndexOfMenuAnnotation);
        }
        final int _tmpMenuExpandBehaviour;
        _tmpMenuExpandBehaviour = _cursor.getInt(_cursorIndexOfMenuExpandBehaviour);
        final int _tmpMenuDisplayOrder;
        _tmpMenuDisplayOrder = _cursor.getInt(_cursorIndexOfMenuDisplayOrder);
        final int _tmpDisplayOrder;
        _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
        // Arguments must follow the entity constructor's order; the compiler catches a type
        // mismatch but not two swapped String or int arguments.
        _item_1 = new DynamicMenuItemEntityBB2(_tmpId,_tmpMenuTitle,_tmpMenuId,_tmpMenuType,_tmpMenuDescription,_tmpSubmenuId,_tmpDestinationType,_tmpDestinationSlug,_tmpMenuShowCriteria,_tmpMenuAnnotation,_tmpMenuExpandBehaviour,_tmpMenuDisplayOrder,_tmpDisplayOrder);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, so the pooled object is never
      // reused while a cursor still depends on it.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DynamicMenuItemEntityBB2> getAllMainMenuItems() {
    // No WHERE or ORDER BY is applied, so every row comes back in whatever order SQLite returns
    // it.
    final String _sql = "SELECT * FROM dynamic_menu";
    // Zero arguments, because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMenuTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
      final int _cursorIndexOfMenuType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMenuDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSubmenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_menu_id");
      final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "dest_type");
      final int _cursorIndexOfDestinationSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "dest_slug");
      final int _cursorIndexOfMenuShowCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "show_criteria");
      final int _cursorIndexOfMenuAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "annotation");
      final int _cursorIndexOfMenuExpandBehaviour = CursorUtil.getColumnIndexOrThrow(_cursor, "expand_behavior");
      final int _cursorIndexOfMenuDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_display_order");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      // Same column lookup and row mapping as the criteria query, applied to the unfiltered
      // result.
      final List<DynamicMenuItemEntityBB2> _result = new ArrayList<DynamicMenuItemEntityBB2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DynamicMenuItemEntityBB2 _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpMenuTitle;
        if (_cursor.isNull(_cursorIndexOfMenuTitle)) {
          _tmpMenuTitle = null;
        } else {
          _tmpMenuTitle = _cursor.getString(_cursorIndexOfMenuTitle);
        }
        final String _tmpMenuId;
        if (_cursor.isNull(_cursorIndexOfMenuId)) {
          _tmpMenuId = null;
        } else {
          _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        }
        final int _tmpMenuType;
        _tmpMenuType = _cursor.getInt(_cursorIndexOfMenuType);
        final String _tmpMenuDescription;
        if (_cursor.isNull(_cursorIndexOfMenuDescription)) {
          _tmpMenuDescription = null;
        } else {
          _tmpMenuDescription = _cursor.getString(_cursorIndexOfMenuDescription);
        }
        final String _tmpSubmenuId;
        if (_cursor.isNull(_cursorIndexOfSubmenuId)) {
          _tmpSubmenuId = null;
        } else {
          _tmpSubmenuId = _cursor.getString(_cursorIndexOfSubmenuId);
        }
        final String _tmpDestinationType;
        if (_cursor.isNull(_cursorIndexOfDestinationType)) {
          _tmpDestinationType = null;
        } else {
          _tmpDestinationType = _cursor.getString(_cursorIndexOfDestinationType);
        }
        final String _tmpDestinationSlug;
        if (_cursor.isNull(_cursorIndexOfDestinationSlug)) {
          _tmpDestinationSlug = null;
        } else {
          _tmpDestinationSlug = _cursor.getString(_cursorIndexOfDestinationSlug);
        }
        final String _tmpMenuShowCriteria;
        if (_cursor.isNull(_cursorIndexOfMenuShowCriteria)) {
          _tmpMenuShowCriteria = null;
        } else {
          _tmpMenuShowCriteria = _cursor.getString(_cursorIndexOfMenuShowCriteria);
        }
        final String _tmpMenuAnnotation;
        if (_cursor.isNull(_cursorIndexOfMenuAnnotation)) {
          _tmpMenuAnnotation = null;
        } else {
          _tmpMenuAnnotation = _cursor.getString(_cursorIndexOfMenuAnnotation);
        }
        final int _tmpMenuExpandBehaviour;
        _tmpMenuExpandBehaviour = _cursor.getInt(_cursorIndexOfMenuExpandBehaviour);
        final int _tmpMenuDisplayOrder;
        _tmpMenuDisplayOrder = _cursor.getInt(_cursorIndexOfMenuDisplayOrder);
        final int _tmpDisplayOrder;
        _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
        // Constructor argument order matches the criteria query's mapping and must change with it
        // if the entity changes.
        _item = new DynamicMenuItemEntityBB2(_tmpId,_tmpMenuTitle,_tmpMenuId,_tmpMenuType,_tmpMenuDescription,_tmpSubmenuId,_tmpDestinationType,_tmpDestinationSlug,_tmpMenuShowCriteria,_tmpMenuAnnotation,_tmpMenuExpandBehaviour,_tmpMenuDisplayOrder,_tmpDisplayOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DynamicMenuItemEntityBB2 getMenuItemForMenuId(String menuId) {
    // The lookup key is sub_menu_id, not menu_id, despite the parameter name.
    final String _sql = "SELECT * FROM dynamic_menu WHERE sub_menu_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null menuId binds NULL, which matches no row, so the method then returns null.
    if (menuId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, menuId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMenuTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_id");
      final int _cursorIndexOfMenuType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMenuDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSubmenuId = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_menu_id");
      final int _cursorIndexOfDestinationType = CursorUtil.getColumnIndexOrThrow(_cursor, "dest_type");
      final int _cursorIndexOfDestinationSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "dest_slug");
      final int _cursorIndexOfMenuShowCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "show_criteria");
      final int _cursorIndexOfMenuAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "annotation");
      final int _cursorIndexOfMenuExpandBehaviour = CursorUtil.getColumnIndexOrThrow(_cursor, "expand_behavior");
      final int _cursorIndexOfMenuDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "menu_display_order");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      final DynamicMenuItemEntityBB2 _result;
      // Only the first row is read; when several rows share the sub_menu_id, which one comes first
      // is not fixed, because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpMenuTitle;
        if (_cursor.isNull(_cursorIndexOfMenuTitle)) {
          _tmpMenuTitle = null;
        } else {
          _tmpMenuTitle = _cursor.getString(_cursorIndexOfMenuTitle);
        }
        final String _tmpMenuId;
        if (_cursor.isNull(_cursorIndexOfMenuId)) {
          _tmpMenuId = null;
        } else {
          _tmpMenuId = _cursor.getString(_cursorIndexOfMenuId);
        }
        final int _tmpMenuType;
        _tmpMenuType = _cursor.getInt(_cursorIndexOfMenuType);
        final String _tmpMenuDescription;
        if (_cursor.isNull(_cursorIndexOfMenuDescription)) {
          _tmpMenuDescription = null;
        } else {
          _tmpMenuDescription = _cursor.getString(_cursorIndexOfMenuDescription);
        }
        final String _tmpSubmenuId;
        if (_cursor.isNull(_cursorIndexOfSubmenuId)) {
          _tmpSubmenuId = null;
        } else {
          _tmpSubmenuId = _cursor.getString(_cursorIndexOfSubmenuId);
        }
        final String _tmpDestinationType;
        if (_cursor.isNull(_cursorIndexOfDestinationType)) {
          _tmpDestinationType = null;
        } else {
          _tmpDestinationType = _cursor.getString(_cursorIndexOfDestinationType);
        }
        final String _tmpDestinationSlug;
        if (_cursor.isNull(_cursorIndexOfDestinationSlug)) {
          _tmpDestinationSlug = null;
        } else {
          _tmpDestinationSlug = _cursor.getString(_cursorIndexOfDestinationSlug);
        }
        final String _tmpMenuShowCriteria;
        if (_cursor.isNull(_cursorIndexOfMenuShowCriteria)) {
          _tmpMenuShowCriteria = null;
        } else {
          _tmpMenuShowCriteria = _cursor.getString(_cursorIndexOfMenuShowCriteria);
        }
        final String _tmpMenuAnnotation;
        if (_cursor.isNull(_cursorIndexOfMenuAnnotation)) {
          _tmpMenuAnnotation = null;
        } else {
          _tmpMenuAnnotation = _cursor.getString(_cursorIndexOfMenuAnnotation);
        }
        final int _tmpMenuExpandBehaviour;
        _tmpMenuExpandBehaviour = _cursor.getInt(_cursorIndexOfMenuExpandBehaviour);
        final int _tmpMenuDisplayOrder;
        _tmpMenuDisplayOrder = _cursor.getInt(_cursorIndexOfMenuDisplayOrder);
        final int _tmpDisplayOrder;
        _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
        _result = new DynamicMenuItemEntityBB2(_tmpId,_tmpMenuTitle,_tmpMenuId,_tmpMenuType,_tmpMenuDescription,_tmpSubmenuId,_tmpDestinationType,_tmpDestinationSlug,_tmpMenuShowCriteria,_tmpMenuAnnotation,_tmpMenuExpandBehaviour,_tmpMenuDisplayOrder,_tmpDisplayOrder);
      } else {
        // When no row matches, the method returns null rather than throwing, so callers must check
        // the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that this DAO needs no type converters, since every column maps directly to a String
  // or an int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
