/*
 * Declares the Room queries over the product impression analytics table. It has two lookups that
 * find one day's row for a product in a screen and section context, an insert, an update of a
 * row's count and attributes by _id, two full reads with the newest first, and three deletes: all
 * rows, one product's row, or a whole section's rows. The lookups return only _id and impressions,
 * which are the values updateProductImpressionCount needs to rewrite a row.
 */
package com.torsalix.bb2coreModule.database.analytics.productImpression.dao;

import android.database.Cursor;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torsalix.bb2coreModule.database.analytics.productImpression.entry.ProductImpressionEntityBB2;

import java.util.List;

@Dao
public interface ProductImpressionDaoBB2 {

    /**
     * Used when the screen has no type id. It matches only rows whose screen_type_id is NULL.
     * section_item_name is compared with IS, so a null name matches a stored NULL, which = never
     * does.
     */
    @WorkerThread
    @Query("SELECT _id, impressions FROM snowplow_product_impression_analytics_data WHERE sku_id =:skuId AND in_page_context =:inPageContext AND section_item_name is:sectionItemName AND section_type =:sectionType AND section_item_id = :sectionItemId AND city_id =:cityId AND screen_type =:screenType AND screen_type_id  IS NULL AND device_timestamp =:dateToday")
    Cursor getProductImpression(String skuId, String inPageContext, String sectionItemName, String sectionType, String sectionItemId, String cityId, String screenType, long dateToday);

    /**
     * Every key here is compared with =, so passing null for any of them, screenTypeId included,
     * finds no row.
     */
    @WorkerThread
    @Query("SELECT _id, impressions FROM snowplow_product_impression_analytics_data WHERE sku_id =:skuId AND in_page_context =:inPageContext AND section_item_name =:sectionItemName AND section_type =:sectionType AND section_item_id = :sectionItemId AND city_id =:cityId AND screen_type =:screenType AND screen_type_id =:screenTypeId AND device_timestamp =:dateToday")
    Cursor getProductImpression(String skuId,String inPageContext, String sectionItemName, String sectionType, String sectionItemId, String cityId, String screenType, String screenTypeId, long dateToday);

    /**
     * REPLACE makes a clash on a key overwrite the old row, and the returned value is the row id.
     */
    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertProductImpressionAnalyticsData(ProductImpressionEntityBB2 productImpressionEntityBB2);

    /**
     * Returns the number of rows changed, which is 0 when no row has this id.
     */
    @WorkerThread
    @Query("UPDATE snowplow_product_impression_analytics_data SET impressions=:impression, analytics_attr=:analyticsAttributes WHERE _id = :id")
    int updateProductImpressionCount(int impression, String analyticsAttributes, long id);

    @WorkerThread
    @Query("SELECT _id, section_type, section_item_id, city_id, screen_type, screen_type_id, screen_slug,impressions, analytics_attr, device_timestamp, true_timestamp FROM snowplow_product_impression_analytics_data ORDER BY device_timestamp DESC ")
    Cursor getProductImpressionCursor();

    @WorkerThread
    @Query("SELECT _id, section_type, section_item_id, city_id, screen_type, screen_type_id, screen_slug,sku_id, in_page_context, section_item_name, impressions, analytics_attr, device_timestamp, true_timestamp  FROM snowplow_product_impression_analytics_data ORDER BY device_timestamp DESC ")
    List<ProductImpressionEntityBB2> getProductImpressionList();

    @Query("DELETE FROM snowplow_product_impression_analytics_data")
    void deleteAll();

    /**
     * dateToday must equal the stored device_timestamp exactly, so rows from other days are kept.
     */
    @WorkerThread
    @Query("DELETE FROM snowplow_product_impression_analytics_data WHERE sku_id =:skuId AND in_page_context =:inPageContext AND section_item_name =:sectionItemName AND section_type =:sectionType AND section_item_id = :sectionItemId AND city_id =:cityId AND screen_type =:screenType AND screen_slug =:screenSlug AND device_timestamp =:dateToday")
    int deleteEntryFromProductImpressionTable(String skuId, String inPageContext, String sectionItemName, String sectionType, String sectionItemId, String cityId, String screenType, String screenSlug, long dateToday);

    /**
     * Leaves out sku_id and section_item_id, so it removes every product row of that section and
     * screen on that day.
     */
    @WorkerThread
    @Query("DELETE FROM snowplow_product_impression_analytics_data WHERE in_page_context =:inPageContext AND section_item_name =:sectionItemName AND section_type =:sectionType AND city_id =:cityId AND screen_type =:screenType AND screen_slug =:screenSlug AND device_timestamp =:dateToday")
    int deleteEntryFromProductImpressionTableForBasketProducts(String inPageContext, String sectionItemName, String sectionType, String cityId, String screenType, String screenSlug, long dateToday);

}
