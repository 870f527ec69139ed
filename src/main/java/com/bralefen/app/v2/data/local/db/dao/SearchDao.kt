/*
 * Stores and lists saved search suggestions, deleting them one at a time by generated searchId.
 */
package com.bralefen.app.v2.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bralefen.app.v2.data.local.db.entity.SearchSuggestions

@Dao
interface SearchDao : BaseDao<SearchSuggestions> {

    /**
     * Returns the new row id; with searchId left at 0 a fresh key is generated each time.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOnlySingleRecord(suggestion: SearchSuggestions): Long

    @Query("SELECT * FROM SearchSuggestions")
    fun fetchAllData(): List<SearchSuggestions>

    @Query("DELETE FROM SearchSuggestions WHERE searchId=:id")
    fun deleteRecord(id: Int)
}
