/*
 * Caches homepage API responses in HomePageCacheDao rows, looked up by api_id alone or with a
 * carousel subcategory id.
 */
package com.bralefen.app.v2.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bralefen.app.v2.data.local.db.entity.HomePageCacheDao

@Dao
interface HomepageDao : BaseDao<HomePageCacheDao> {

    /**
     * An unset id of 0 gets a new generated key, so repeat inserts for one api_id add rows unless
     * removeApiResponse runs first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOnlySingleRecord(homePageCacheDao: HomePageCacheDao): Long

    @Query("DELETE FROM HomePageCacheDao")
    fun deleteTotalData()

    @Query("DELETE FROM HomePageCacheDao WHERE api_id=:api_id")
    fun removeApiResponse(api_id: Int)

    @Query("SELECT * FROM HomePageCacheDao WHERE api_id=:api_id")
    fun getApiResponse(api_id: Int): HomePageCacheDao

    /**
     * Rows with a null subcategory id never match, as SQL equality with NULL is never true.
     */
    @Query("SELECT * FROM HomePageCacheDao WHERE api_id=:api_id AND carousel_products_subcat_id=:corouselSubId")
    fun getApiResponseWithCorouselSubId(api_id: Int,corouselSubId:String): HomePageCacheDao
}
