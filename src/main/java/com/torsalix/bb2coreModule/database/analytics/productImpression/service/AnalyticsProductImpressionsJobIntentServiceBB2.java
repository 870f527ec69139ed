/*
 * Keeps daily product impression counts in the local analytics database and does the writes on a
 * JobIntentService worker thread instead of the caller's thread. The public static starters pack
 * screen, section and city fields into an Intent with one fixed action and enqueue it under a
 * fixed job id. onHandleWork reads those extras back and either adds to the impression row for the
 * same keys and day, inserting it if none exists, or deletes rows, chosen by an optional
 * query-type extra. The update, delete and read-and-clear paths share one static lock, and
 * getAnalyticsData returns the stored rows and empties the table in one locked step.
 */
package com.torsalix.bb2coreModule.database.analytics.productImpression.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.database.BB2Database;
import com.torsalix.bb2coreModule.database.analytics.productImpression.entry.ProductImpressionEntityBB2;

import java.util.List;

/**
 * A JobIntentService subclass for handling actions to update the analytics DB
 */
public class AnalyticsProductImpressionsJobIntentServiceBB2 extends JobIntentService {

    /**
     * onHandleWork ignores any intent whose action differs from this one, so every starter sets
     * it.
     */
    private static final String ACTION_UPDATE_ANALYTICS_EVENT = "com.torsalix.mobileapp.service.action.ACTION_UPDATE_ANALYTICS_EVENT";

    /**
     * Values for the query-type extra, compared case-insensitively in onHandleWork. With no query
     * type the intent takes the update/insert path. DELETE_SINGLE_ENTRY deletes rows matched on
     * the section item id. DELETE_MULTIPLE_ENTRIES uses the basket-product delete.
     */
    private static final String DELETE_SINGLE_ENTRY = "DELETE_SINGLE_ENTRY";
    private static final String DELETE_MULTIPLE_ENTRIES = "DELETE_MULTIPLE_ENTRIES";

    /**
     * Extra keys shared by getIntentWithQueryParams, which writes them, and onHandleWork, which
     * reads them back, so both sides must use these same constants.
     */
    private static final String EXTRA_SCREEN_TYPE =
            "com.torsalix.mobileapp.analytics_service.extra.SCREEN_TYPE";
    private static final String EXTRA_SCREEN_SLUG =
            "com.torsalix.mobileapp.analytics_service.extra.SCREEN_SLUG";
    private static final String EXTRA_SCREEN_TYPE_ID =
            "com.torsalix.mobileapp.analytics_service.extra.SCREEN_TYPE_ID";
    private static final String EXTRA_SCREEN_SKU_ID =
            "com.torsalix.mobileapp.analytics_service.extra.SCREEN_SKU_ID";
    private static final String EXTRA_SECTION_TYPE =
            "com.torsalix.mobileapp.analytics_service.extra.SECTION_TYPE";
    private static final String EXTRA_SECTION_ITEM_ID =
            "com.torsalix.mobileapp.analytics_service.extra.SECTION_ITEM_ID";
    private static final String EXTRA_SECTION_ITEM_NAME =
            "com.torsalix.mobileapp.analytics_service.extra.SECTION_ITEM_NAME";
    private static final String EXTRA_IN_PAGE_CONTEXT =
            "com.torsalix.mobileapp.analytics_service.extra.IN_PAGE_CONTEXT";
    private static final String EXTRA_CITY_ID =
            "com.torsalix.mobileapp.analytics_service.extra.CITY_ID";
    /**
     * Stored as an int extra. onHandleWork reads it with a default of 1 when it is absent.
     */
    private static final String EXTRA_IMPS_COUNT =
            "com.torsalix.mobileapp.analytics_service.extra.IMPS_COUNT";
    private static final String EXTRA_ANALYTICS_ATTRIBUTES =
            "com.torsalix.mobileapp.analytics_service.extra.ANALYTICS_ATTRIBUTES";
    private static final String EXTRA_ANALYTICS_DATABASE_DML_QUERY_TYPE =
            "com.torsalix.mobileapp.analytics_service.extra.DATABASE_DML_QUERY_TYPE";


    private static final String TAG = "ProductImpressionsJobIntentServiceBB2";

    /**
     * Static so that service instances and the static getAnalyticsData all synchronise on one
     * monitor.
     */
    private static final Object sAnalyticsEventLock = new Object();

    /**
     * JobIntentService expects the same job id on every enqueue for one service class, so all
     * starters pass this value.
     */
    private static int JOB_ID = 2003;

    /**
     * Enqueues an upsert: the worker adds impsCount to today's row for these keys, or inserts a
     * row with that count. It sets no query-type extra, which is what routes it to
     * handleUpdateAnalyticsEvent.
     */
    public static void startUpdateProductImpressionEvent(Context context, String screenType,
                                                         String screenSlug, String screenTypeId,
                                                         String screenSkuId,
                                                         String sectionType, String sectionItemId,
                                                         String sectionItemName, String inPageContext,
                                                         String cityId, int impsCount,
                                                         String analyticsAttributes) {
        Intent intent = getIntentWithQueryParams(context, screenType, screenSlug, screenTypeId, screenSkuId, sectionType, sectionItemId, sectionItemName, inPageContext, cityId, impsCount, analyticsAttributes, false);

        startProductImpressionsEventService(context, intent, impsCount);
    }

    /**
     * Every field is written as an extra even when null, and getStringExtra then returns null for
     * it on the worker side.
     */
    private static Intent getIntentWithQueryParams(Context context, String screenType,
                                                   String screenSlug, String screenTypeId,
                                                   String screenSkuId,
                                                   String sectionType, String sectionItemId,
                                                   String sectionItemName, String inPageContext,
                                                   String cityId, int impsCount,
                                                   String analyticsAttributes, boolean basketOnly) {
        Intent intent = new Intent(context, AnalyticsProductImpressionsJobIntentServiceBB2.class);
        intent.setAction(ACTION_UPDATE_ANALYTICS_EVENT);
        intent.putExtra(EXTRA_SCREEN_TYPE, screenType);
        intent.putExtra(EXTRA_SCREEN_SLUG, screenSlug);
        intent.putExtra(EXTRA_SCREEN_TYPE_ID, screenTypeId);
        intent.putExtra(EXTRA_SCREEN_SKU_ID, screenSkuId);
        intent.putExtra(EXTRA_SECTION_TYPE, sectionType);
        intent.putExtra(EXTRA_SECTION_ITEM_ID, sectionItemId);
        intent.putExtra(EXTRA_SECTION_ITEM_NAME, sectionItemName);
        intent.putExtra(EXTRA_IN_PAGE_CONTEXT, inPageContext);
        intent.putExtra(EXTRA_CITY_ID, cityId);
        intent.putExtra(EXTRA_IMPS_COUNT, impsCount);
        intent.putExtra(EXTRA_ANALYTICS_ATTRIBUTES, analyticsAttributes);

        return intent;
    }

    /**
     * Exceptions are logged and not rethrown, so callers never see an enqueue failure. The debug
     * log runs whether or not enqueuing succeeded.
     */
    private static void startProductImpressionsEventService(Context context, Intent intent, int impsCount) {
        try {
            enqueueWork(context, intent);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
        LoggerBB2.d(TAG, "startUpdateAnalyticsEvent, imps:" + impsCount);
    }

    /**
     * The null screenTypeId and the count of 1 only fill the shared intent builder. The worker
     * deletes only when sectionItemId is non-empty.
     */
    public static void startDeleteProductImpressionEvent(Context context, String screenType,
                                                         String screenSlug,
                                                         String screenSkuId,
                                                         String sectionType, String sectionItemId,
                                                         String sectionItemName, String inPageContext,
                                                         String cityId) {
        Intent intent = getIntentWithQueryParams(context, screenType, screenSlug, null, screenSkuId, sectionType, sectionItemId, sectionItemName, inPageContext, cityId, 1, null, true);
        intent.putExtra(EXTRA_ANALYTICS_DATABASE_DML_QUERY_TYPE, DELETE_SINGLE_ENTRY);

        startProductImpressionsEventService(context,intent, 1);
    }

    /**
     * Without a sku or item id, the worker takes the basket-product delete. It matches on item
     * name, section type, page context, city, screen type, slug and today's timestamp.
     */
    public static void startDeleteProductImpressionEvent(Context context, String screenType,
                                                         String screenSlug,
                                                         String sectionType, String sectionItemName,
                                                         String inPageContext,
                                                         String cityId) {
        Intent intent = getIntentWithQueryParams(context, screenType, screenSlug, null, null, sectionType, null, sectionItemName, inPageContext, cityId, 1, null, true);
        intent.putExtra(EXTRA_ANALYTICS_DATABASE_DML_QUERY_TYPE, DELETE_MULTIPLE_ENTRIES);
        startProductImpressionsEventService(context,intent, 1);
    }

    /**
     * JobIntentService.enqueueWork can throw, for example when the service may not be started from
     * the background. The failure is logged under a fixed message about a background start instead
     * of the caught exception.
     */
    private static void enqueueWork(Context context, Intent intent) {
        try {
            JobIntentService.enqueueWork(context, AnalyticsProductImpressionsJobIntentServiceBB2.class, JOB_ID, intent);
        } catch (Exception e) {
            LoggerBB2.d(TAG, "AnalyticsProductImpressionsJobIntentServiceBB2 exception caused " + e.getMessage());
            LoggerBB2.logFirebaseException(new Exception("Starting AnalyticsProductImpressionsJobIntentServiceBB2 from background"));
        }
    }

    /**
     * Runs on the JobIntentService worker thread, one queued intent at a time. A non-empty query
     * type that matches neither delete value does nothing.
     */
    @Override
    public void onHandleWork(@NonNull Intent intent) {
        LoggerBB2.i(TAG, "called");
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPDATE_ANALYTICS_EVENT.equals(action)) {

                String queryType = intent.getStringExtra(EXTRA_ANALYTICS_DATABASE_DML_QUERY_TYPE);
                // An empty or missing query type means the intent came from
                // startUpdateProductImpressionEvent.
                if (!TextUtils.isEmpty(queryType)) {
                    if (DELETE_SINGLE_ENTRY.equalsIgnoreCase(queryType)) {
                        deleteEntryFromAnalyticsTable(getBaseContext(),
                                intent.getStringExtra(EXTRA_SCREEN_TYPE),
                                intent.getStringExtra(EXTRA_SCREEN_SLUG),
                                intent.getStringExtra(EXTRA_SCREEN_SKU_ID),
                                intent.getStringExtra(EXTRA_SECTION_TYPE),
                                intent.getStringExtra(EXTRA_SECTION_ITEM_ID),
                                intent.getStringExtra(EXTRA_SECTION_ITEM_NAME),
                                intent.getStringExtra(EXTRA_IN_PAGE_CONTEXT),
                                intent.getStringExtra(EXTRA_CITY_ID),
                                false);
                    } else if (DELETE_MULTIPLE_ENTRIES.equalsIgnoreCase(queryType)) {
                        // Passing true selects the basket-product delete. That delete ignores the
                        // sku and item id extras, which this starter leaves null anyway.
                        deleteEntryFromAnalyticsTable(getBaseContext(),
                                intent.getStringExtra(EXTRA_SCREEN_TYPE),
                                intent.getStringExtra(EXTRA_SCREEN_SLUG),
                                intent.getStringExtra(EXTRA_SCREEN_SKU_ID),
                                intent.getStringExtra(EXTRA_SECTION_TYPE),
                                intent.getStringExtra(EXTRA_SECTION_ITEM_ID),
                                intent.getStringExtra(EXTRA_SECTION_ITEM_NAME),
                                intent.getStringExtra(EXTRA_IN_PAGE_CONTEXT),
                                intent.getStringExtra(EXTRA_CITY_ID),
                                true);
                    }
                } else {
                    // If the count extra is missing, 1 is used, so an intent without it still
                    // counts one impression.
                    handleUpdateAnalyticsEvent(getBaseContext(),
                            intent.getStringExtra(EXTRA_SCREEN_TYPE),
                            intent.getStringExtra(EXTRA_SCREEN_SLUG),
                            intent.getStringExtra(EXTRA_SCREEN_TYPE_ID),
                            intent.getStringExtra(EXTRA_SCREEN_SKU_ID),
                            intent.getStringExtra(EXTRA_SECTION_TYPE),
                            intent.getStringExtra(EXTRA_SECTION_ITEM_ID),
                            intent.getStringExtra(EXTRA_SECTION_ITEM_NAME),
                            intent.getStringExtra(EXTRA_IN_PAGE_CONTEXT),
                            intent.getStringExtra(EXTRA_CITY_ID),
                            intent.getIntExtra(EXTRA_IMPS_COUNT, 1),
                            intent.getStringExtra(EXTRA_ANALYTICS_ATTRIBUTES));
                }
            }
        }
    }

    /**
     * Looks up today's row for the same key fields and either adds impsCount to its stored count
     * or inserts a new row. It holds the shared lock so that the read-then-write cannot interleave
     * with a delete or with getAnalyticsData clearing the table.
     */
    private void handleUpdateAnalyticsEvent(Context context, String screenType,
                                            String screenSlug, String screenTypeId,
                                            String screenSkuId,
                                            String sectionType, String sectionItemId,
                                            String sectionItemName, String inPageContext,
                                            String cityId, int impsCount,
                                            String analyticsAttributes) {
        synchronized (sAnalyticsEventLock) {
            // Rows are keyed partly on the section item id, so an impression without one is
            // dropped and nothing is written.
            if (TextUtils.isEmpty(sectionItemId)) {
                return;
            }
            BB2Database database = BB2Database.getDatabase(context);

            // A missing city falls back to the "city_id" default preference, or to an empty string
            // if that preference was never stored.
            cityId = TextUtils.isEmpty(cityId) ?
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).
                            getString("city_id", "") : cityId;

            Cursor cursor = null;
            // Rows are matched on this day value, so each day gets its own row for the same
            // product and section.
            long nowDate = ProductImpressionEntityBB2.deviceTimestampToday();
            // A null screenTypeId selects the query overload without that column, so the screen
            // type id does not take part in the match.
            if (screenTypeId != null)
                cursor = database.productImpressionDaoBB2().getProductImpression(screenSkuId, inPageContext, sectionItemName, sectionType, sectionItemId, cityId, screenType, screenTypeId, nowDate);
            else
                cursor = database.productImpressionDaoBB2().getProductImpression(screenSkuId, inPageContext, sectionItemName, sectionType, sectionItemId, cityId, screenType, nowDate);
            try {
                // Column 0 is the row id and column 1 the stored count. For example, a stored
                // count of 3 plus an impsCount of 2 is written back as 5, and analyticsAttributes
                // replaces the stored value.
                if (cursor != null && cursor.moveToFirst()) {
                    long idDB = cursor.getLong(0);
                    int impsDB = cursor.getInt(1);
                    int updatedImps = impsDB + impsCount;
                    int count = database.productImpressionDaoBB2().updateProductImpressionCount(updatedImps, analyticsAttributes, idDB);
                    LoggerBB2.d(TAG, "updated, imps:" + updatedImps + " skuId: " + screenSkuId + " sectionItemId: " + sectionItemId + " rows updated: " + count);
                } else {

                    if (cursor != null) {
                        cursor.close();
                    }

                    // A new row starts at impsCount with today's day value. The final 0 is passed
                    // as given.
                    ProductImpressionEntityBB2 entity = new ProductImpressionEntityBB2(screenType, screenSlug, screenTypeId, screenSkuId, sectionType, sectionItemId, sectionItemName, inPageContext, cityId, impsCount, analyticsAttributes, nowDate, 0);
                    long numberOfRows = database.productImpressionDaoBB2().insertProductImpressionAnalyticsData(entity);

                    LoggerBB2.d(TAG, "ProductImpressionDataInserted NumberOfRows =  " + numberOfRows);
                    LoggerBB2.d(TAG, "insert, imps:" + impsCount + " skuId: " + screenSkuId + " sectionItemId: " + sectionItemId + " screenName: " + screenType);
                }
            } finally { // Close cursor in any case
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Deletes today's matching impression rows under the shared lock. basketOnly chooses between
     * the basket-product delete and the delete keyed on the section item id.
     */
    private void deleteEntryFromAnalyticsTable(Context context, String screenType,
                                               String screenSlug,
                                               String screenSkuId, String sectionType,
                                               String sectionItemId,
                                               String sectionItemName, String inPageContext,
                                               String cityId, boolean basketOnly) {
        synchronized (sAnalyticsEventLock) {
            try {
                BB2Database database = BB2Database.getDatabase(context);
                int count = 0;
                // Uses the same city fallback as the update path, so deletes find rows that were
                // inserted with the preference value.
                cityId = TextUtils.isEmpty(cityId) ?
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).
                                getString("city_id", "") : cityId;
                long nowTimestamp = ProductImpressionEntityBB2.deviceTimestampToday();
                // The basket delete runs whatever sectionItemId holds. The other delete needs a
                // non-empty item id. Without one, count stays 0 and only the log line runs.
                if (basketOnly) {
                    count = database.productImpressionDaoBB2().deleteEntryFromProductImpressionTableForBasketProducts(inPageContext, sectionItemName, sectionType, cityId, screenType, screenSlug, nowTimestamp);
                } else if (!TextUtils.isEmpty(sectionItemId)) {
                    count = database.productImpressionDaoBB2().deleteEntryFromProductImpressionTable(screenSkuId, inPageContext, sectionItemName, sectionType, sectionItemId, cityId, screenType, screenSlug, nowTimestamp);
                }
                LoggerBB2.d(TAG, "deletedEntry, Count:" + count + " skuId: " + screenSkuId + " sectionItemId: " + sectionItemId);
            } catch (Exception e) {
               LoggerBB2.logFirebaseException(e);
            }
        }
    }

    /**
     * Reads all stored impressions and then clears the table while holding the shared lock, so no
     * insert can land between the read and the delete and be lost. The table is cleared only when
     * rows came back. If the DAO returns null, null is returned.
     */
    public static List<ProductImpressionEntityBB2> getAnalyticsData(Context context) {
        synchronized (sAnalyticsEventLock) {
            BB2Database database = BB2Database.getDatabase(context);
            List<ProductImpressionEntityBB2> impressionEvents = database.productImpressionDaoBB2().getProductImpressionList();
            if (impressionEvents != null && !impressionEvents.isEmpty()) {
                database.productImpressionDaoBB2().deleteAll();
            }
            return impressionEvents;
        }
    }

    /**
     * Clears the table after checking that the database and its DAO are non-null.
     */
    public static void deleteAll(Context context) {
        BB2Database database = BB2Database.getDatabase(context);
        if (database != null) {
            if (database.productImpressionDaoBB2() != null)
                database.productImpressionDaoBB2().deleteAll();
        }
    }
}
