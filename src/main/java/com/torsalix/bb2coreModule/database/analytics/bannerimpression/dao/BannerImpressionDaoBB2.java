/*
 * Declares the Room queries on the banner impression table. They insert or replace a row,
 * overwrite one row's impression count by id, read every row newest first as a cursor or a list,
 * look up the row for one banner, screen and timestamp, and clear the table. The two lookups
 * return only _id and impressions, which are the inputs the update needs.
 */
package com.torsalix.bb2coreModule.database.analytics.bannerimpression.dao;

import android.database.Cursor;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torsalix.bb2coreModule.database.analytics.bannerimpression.entry.BannerImpressionEntityBB2;

import java.util.List;

@Dao
public interface BannerImpressionDaoBB2 {

    /**
     * Returns the row id of the inserted or replacing row; a row that clashes on a unique key is
     * replaced, not rejected.
     */
    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertAnalyticsData(BannerImpressionEntityBB2 analyticsData);

    /**
     * Sets the count outright rather than adding to it, and returns the number of rows changed,
     * which is 0 when no row has that id.
     */
    @WorkerThread
    @Query("UPDATE snowplow_section_item_analytics_data SET impressions=:impression WHERE _id = :id")
    int updateImpressionCount(int impression, long id);

    /**
     * Returns an open cursor that the caller must close; rows come newest device timestamp first.
     */
    @WorkerThread
    @Query("SELECT _id, section_type, section_item_id, city_id, screen_type, screen_type_id, screen_slug," +
            "impressions, analytics_attr, device_timestamp, true_timestamp FROM snowplow_section_item_analytics_data" +
            " ORDER BY device_timestamp DESC ")
    Cursor getBannerImpressionCursor();

    @SuppressWarnings("BaseColumnInLabelledExpression")
    @WorkerThread
    @Query("SELECT _id, section_type, section_item_id, city_id, screen_type, screen_type_id, screen_slug," +
            "impressions, analytics_attr, device_timestamp, true_timestamp FROM snowplow_section_item_analytics_data" +
            " ORDER BY device_timestamp DESC ")
    List<BannerImpressionEntityBB2> getBannerImpressionList();

    /**
     * Use this overload when the screen has no type id: an = test never matches NULL in SQL, so
     * this query tests IS NULL instead. A row matches only if its device_timestamp equals
     * dateToday exactly.
     */
    @SuppressWarnings("BaseColumnInLabelledExpression")
    @WorkerThread
    @Query("SELECT _id, impressions FROM snowplow_section_item_analytics_data WHERE " +
            "section_type =:sectionType AND section_item_id = :sectionItemId AND city_id =:cityId AND " +
            "screen_type =:screenType AND screen_type_id  IS NULL" +
            " AND device_timestamp =:dateToday")
    Cursor getBannerImpression(String sectionType, String sectionItemId, String cityId,
                                                    String screenType, long dateToday);

    /**
     * A null screenTypeId here is bound to an = test and matches nothing, so rows without a type
     * id need the overload above.
     */
    @SuppressWarnings("BaseColumnInLabelledExpression")
    @WorkerThread
    @Query("SELECT _id, impressions FROM snowplow_section_item_analytics_data WHERE " +
            "section_type =:sectionType AND section_item_id = :sectionItemId AND city_id =:cityId AND " +
            "screen_type =:screenType AND screen_type_id =:screenTypeId" +
            " AND device_timestamp =:dateToday")
    Cursor getBannerImpression(String sectionType, String sectionItemId, String cityId,
                                                    String screenType, String screenTypeId, long dateToday);

    @Query("DELETE FROM snowplow_section_item_analytics_data")
    void deleteAll();

}
