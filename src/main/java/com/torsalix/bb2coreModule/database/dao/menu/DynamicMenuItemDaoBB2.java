/*
 * Declares the Room data-access contract for the dynamic_menu table: insert-or-ignore writes for
 * one item or a list, a read filtered by show_criteria and sorted by two display-order columns, a
 * read of every row, a lookup by sub_menu_id, and deletes by id, by sub_menu_id or of all rows.
 */
package com.torsalix.bb2coreModule.database.dao.menu;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torsalix.bb2coreModule.database.entity.menu.DynamicMenuItemEntityBB2;

import java.util.List;

@Dao
public interface DynamicMenuItemDaoBB2 {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(List<DynamicMenuItemEntityBB2> list);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(DynamicMenuItemEntityBB2 mainMenuItem);

    @Query("SELECT * FROM dynamic_menu WHERE show_criteria IN (:showcriteria) ORDER BY menu_display_order ASC, display_order ASC")
    List<DynamicMenuItemEntityBB2> getMenuItemsForCriteriaSorted(List<String> showcriteria);

    @Query("SELECT * FROM dynamic_menu")
    List<DynamicMenuItemEntityBB2> getAllMainMenuItems();

    /**
     * The parameter is compared against sub_menu_id, not menu_id; if several rows match, only one
     * of them is returned.
     */
    @Query("SELECT * FROM dynamic_menu WHERE sub_menu_id =:menuId")
    DynamicMenuItemEntityBB2 getMenuItemForMenuId(String menuId);

    @Query("DELETE FROM dynamic_menu WHERE id =:sectionId")
    void delete(int sectionId);

    @Query("DELETE FROM dynamic_menu WHERE sub_menu_id =:menuId")
    void delete(String menuId);

    @Query("DELETE FROM dynamic_menu")
    void deleteAll();
}
