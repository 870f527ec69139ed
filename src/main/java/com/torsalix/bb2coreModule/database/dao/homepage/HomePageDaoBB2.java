/*
 * Room DAO for the cached dynamic screen in the dynamicScreen table and for Javelin section data.
 * The plain methods write and read the screen on the calling thread, while the Single variants
 * defer the work until subscription.
 */
package com.torsalix.bb2coreModule.database.dao.homepage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torsalix.bb2coreModule.database.entity.homepage.HomePageApiResponseEntityBB2;
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinDBData;

import io.reactivex.Single;

@Dao
public interface HomePageDaoBB2 {

    /**
     * REPLACE overwrites a row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertHomePageDataInTable(HomePageApiResponseEntityBB2 homePageApiResponseEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Single<Long> insertPageBuilderDataInTable(HomePageApiResponseEntityBB2 homePageApiResponseEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Single<Long> insertJavelinDataInTable(JavelinDBData javelinDBData);

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM dynamicScreen LIMIT 1")
    HomePageApiResponseEntityBB2 getHomePageApiResponse();

    /**
     * Fails with an error when the table is empty.
     */
    @Query("SELECT * FROM dynamicScreen LIMIT 1")
    Single<HomePageApiResponseEntityBB2> getPageBuilderApiResponse();

    /**
     * Empties dynamicScreen only, so javelin_section rows are kept.
     */
    @Query("DELETE FROM dynamicScreen")
    void deleteAll();
}
