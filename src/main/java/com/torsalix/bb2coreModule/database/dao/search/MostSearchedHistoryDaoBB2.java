/*
 * Declares the Room queries for a search-history table: read the rows with the highest ids up to a
 * limit, insert one row or many with replace on conflict, and delete every row or only those whose
 * user_query equals a term.
 */
package com.torsalix.bb2coreModule.database.dao.search;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torsalix.bb2coreModule.database.entity.search.MostSearchedHistoryEntityBB2;

import java.util.List;

@Dao
public interface MostSearchedHistoryDaoBB2 {

    @Query("SELECT * FROM mostSearchedHistory ORDER BY id DESC LIMIT :limit")
    List<MostSearchedHistoryEntityBB2> getMostSearchedHistory(int limit);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MostSearchedHistoryEntityBB2 mostSearchedHistoryEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<MostSearchedHistoryEntityBB2> mostSearchedHistoryEntity);

    @Query("DELETE FROM mostSearchedHistory")
    public void deleteAll();

    @Query("DELETE FROM mostSearchedHistory WHERE `user_query` =:userQuery")
    public void deleteForSearchTerm(String userQuery);
}
