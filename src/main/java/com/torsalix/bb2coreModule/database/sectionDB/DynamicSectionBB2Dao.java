/*
 * Room DAO over dynamic_section_api_response_bb2, which stores raw responses by key; insert
 * overwrites a clashing row, and getResponse returns null when nothing matches.
 */
package com.torsalix.bb2coreModule.database.sectionDB;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface DynamicSectionBB2Dao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DynamicSectionEntityBB2 response);

    @Query("DELETE FROM dynamic_section_api_response_bb2")
    void deleteTable();

    @Query("SELECT * FROM dynamic_section_api_response_bb2 WHERE `key`=:whereKey LIMIT 1")
    DynamicSectionEntityBB2 getResponse(String whereKey);
}
