/*
 * Room DAO for the api_response_json table, which keeps one JSON response string per key: insert
 * stores or overwrites a row, getResponse reads it back, and deleteResponse removes it.
 */
package com.torsalix.bb2coreModule.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torsalix.bb2coreModule.database.entity.ApiResponseJsonEntityBB2;

@Dao
public interface ApiResponseJsonDaoBB2 {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ApiResponseJsonEntityBB2 apiResponseJsonEntity);

    /**
     * Returns null when no row has this key.
     */
    @Query("SELECT response FROM api_response_json WHERE `key`=:key LIMIT 1")
    String getResponse(String key);

    @Query("DELETE FROM api_response_json WHERE `key`=:key")
    void deleteResponse(String key);
}
