/*
 * Records banner impression counts on a background worker, keeping one row per section item, city,
 * screen and hour bucket. startUpdateBannerImpressionEvent packs the event into an Intent and
 * enqueues it. onHandleWork unpacks it, and handleUpdateAnalyticsEvent either adds to the matching
 * row's count or inserts a new row. getAnalyticsData drains the table by reading every row and
 * then deleting them. Updates and drains hold the same static lock, so within one process a drain
 * cannot fall between an update's read and its write.
 */
package com.torsalix.bb2coreModule.database.analytics.bannerimpression.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.database.BB2Database;
import com.torsalix.bb2coreModule.database.analytics.bannerimpression.entry.BannerImpressionEntityBB2;

import java.util.List;

/**
 * A {@link JobIntentService} that records banner impression counts in the local database.
 */
public class AnalyticsJobIntentServiceBB2 extends JobIntentService {
  /**
   * onHandleWork acts only on intents carrying this action; any other action is ignored.
   */
  private static final String ACTION_UPDATE_ANALYTICS_EVENT = "com.torsalix.mobileapp" +
      ".service.action.ACTION_UPDATE_ANALYTICS_EVENT";
  private static final String EXTRA_SECTION_TYPE = "com.torsalix.mobileapp" +
      ".analytics_service.extra.SECTION_TYPE";
  private static final String EXTRA_SECTION_ITEM_ID = "com.torsalix.mobileapp" +
      ".analytics_service.extra.SECTION_ITEM_ID";
  private static final String EXTRA_IMPS_COUNT = "com.torsalix.mobileapp" +
      ".analytics_service.extra.IMPS_COUNT";
  private static final String EXTRA_CITY_ID = "com.torsalix.mobileapp" +
      ".analytics_service.extra.CITY_ID";
  private static final String EXTRA_SCREEN_TYPE = "com.torsalix.mobileapp" +
      ".analytics_service.extra.SCREEN_TYPE";
  private static final String EXTRA_SCREEN_TYPE_ID = "com.torsalix.mobileapp" +
      ".analytics_service.extra.SCREEN_TYPE_ID";
  private static final String EXTRA_SCREEN_SLUG = "com.torsalix.mobileapp" +
      ".analytics_service.extra.SCREEN_SLUG";
  private static final String EXTRA_ANALYTICS_ATTRIBUTES = "com.torsalix.mobileapp" +
      ".analytics_service.extra.ANALYTICS_ATTRIBUTES";
  /**
   * Static so that every service instance and the static getAnalyticsData share one monitor.
   */
  private static final Object sAnalyticsEventLock = new Object();
  /**
   * JobIntentService expects all work for one service class to use the same job id, so every
   * enqueue here passes this value.
   */
  private static int JOB_ID = 2001;

  public AnalyticsJobIntentServiceBB2() {
  }

  /**
   * Clears the table without taking sAnalyticsEventLock, and does nothing when the database or its
   * DAO is null.
   */
  public static void deleteAll(Context context) {
    BB2Database roomDatabase = BB2Database.getDatabase(context);
    if (roomDatabase != null && roomDatabase.bannerImpressionDao() != null) {
      roomDatabase.bannerImpressionDao().deleteAll();
    }
  }

  /**
   * Queues the given work for this service.
   */
  public static void enqueueWork(Context context, Intent work) {
    // Any exception from enqueueing is logged and swallowed, so the event is dropped and the
    // caller carries on.
    try {
      enqueueWork(context, AnalyticsJobIntentServiceBB2.class, JOB_ID, work);
    } catch (Exception e) {
      LoggerBB2.d("inside", "getappJobIntentServiceBB2 exception caused" + e.getMessage());
      LoggerBB2.logFirebaseException(new Exception("Starting app data dynamic service from " +
          "background"));
    }
  }

  /**
   * Returns all stored rows and then deletes them under the lock, so an update from this process
   * cannot be written between the read and the delete; afterwards the rows exist only in the
   * returned list. A null or empty result skips the delete.
   */
  public static List<BannerImpressionEntityBB2> getAnalyticsData(Context context) {
    synchronized (sAnalyticsEventLock) {
      BB2Database roomDatabase = BB2Database.getDatabase(context);
      List<BannerImpressionEntityBB2> impressionsData =
          roomDatabase.bannerImpressionDao().getBannerImpressionList();
      if (impressionsData != null && !impressionsData.isEmpty()) {
        roomDatabase.bannerImpressionDao().deleteAll();
      }
      return impressionsData;
    }
  }

  public static void startUpdateBannerImpressionEvent(Context context, int impsCount,
                                                      String sectionItemId,
                                                      String cityId, String screenType,
                                                      String screenTypeId,
                                                      String slug, String analyticsAttributes,
                                                      String sectionType) {
    Intent intent = new Intent(context, AnalyticsJobIntentServiceBB2.class);
    intent.setAction(ACTION_UPDATE_ANALYTICS_EVENT);
    intent.putExtra(EXTRA_IMPS_COUNT, impsCount);
    intent.putExtra(EXTRA_SECTION_ITEM_ID, sectionItemId);
    intent.putExtra(EXTRA_CITY_ID, cityId);
    intent.putExtra(EXTRA_SCREEN_TYPE, screenType);
    intent.putExtra(EXTRA_SCREEN_TYPE_ID, screenTypeId);
    intent.putExtra(EXTRA_SCREEN_SLUG, slug);
    intent.putExtra(EXTRA_ANALYTICS_ATTRIBUTES, analyticsAttributes);
    intent.putExtra(EXTRA_SECTION_TYPE, sectionType);
    // The debug log below runs whether or not enqueueing succeeded.
    try {
      enqueueWork(context, intent);
    } catch (Exception e) {
      LoggerBB2.logFirebaseException(e);
    }
    LoggerBB2.d("AnalyticsJobIntentServ", "startUpdateAnalyticsEvent, imps:" + impsCount);
  }

  @Override
  public void onHandleWork(@NonNull Intent intent) {
    LoggerBB2.i("AnalyticsJobIntentService service", "called");
    if (intent != null) {
      final String action = intent.getAction();
      if (ACTION_UPDATE_ANALYTICS_EVENT.equals(action)) {
        // The default of 1 applies only when the extra is absent; startUpdateBannerImpressionEvent
        // always puts it.
        final int impsCount = intent.getIntExtra(EXTRA_IMPS_COUNT, 1);
        final String sectionItemId = intent.getStringExtra(EXTRA_SECTION_ITEM_ID);
        final String cityId = intent.getStringExtra(EXTRA_CITY_ID);
        final String screenType = intent.getStringExtra(EXTRA_SCREEN_TYPE);
        final String screenTypeId = intent.getStringExtra(EXTRA_SCREEN_TYPE_ID);
        final String slug = intent.getStringExtra(EXTRA_SCREEN_SLUG);
        final String analyticsAttributes = intent.getStringExtra(EXTRA_ANALYTICS_ATTRIBUTES);
        final String sectionType = intent.getStringExtra(EXTRA_SECTION_TYPE);
        handleUpdateAnalyticsEvent(getBaseContext(), impsCount, sectionItemId,
            cityId, screenType, screenTypeId, slug, analyticsAttributes,
            sectionType);
      }
    }
  }

  /**
   * Adds the impression count to the matching row for the current hour, or inserts a new row
   * if none exists.
   */
  private void handleUpdateAnalyticsEvent(Context context, int impsCount, String sectionItemId,
                                          String cityId, String screenType, String screenTypeId,
                                          String slug, String analyticsAttributes,
                                          String sectionType) {
    synchronized (sAnalyticsEventLock) {
      // An event without a section item id is dropped without touching the database.
      if (TextUtils.isEmpty(sectionItemId)) {
        return;
      }

      BB2Database roomDatabase = BB2Database.getDatabase(context);

      // A null or empty city falls back to the stored city_id preference, or to an empty string
      // when none is stored, so the lookup and any new row get a non-null city.
      if (TextUtils.isEmpty(cityId)) {
        cityId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
            .getString("city_id", "");
      }
      final Cursor cursor;
      // Events in the same local hour share a bucket: counts at 10:05 and 10:50 go to one row,
      // while one at 11:02 starts a new row.
      long deviceTimeStamp = BannerImpressionEntityBB2.deviceTimestampToday();
      // A null screenTypeId picks the query without a screen type id; an empty string still takes
      // the first branch and matches on that value.
      if (screenTypeId != null) {
        cursor = roomDatabase.bannerImpressionDao().getBannerImpression(sectionType,
            sectionItemId, cityId, screenType, screenTypeId, deviceTimeStamp);
      } else {
        cursor = roomDatabase.bannerImpressionDao().getBannerImpression(sectionType,
            sectionItemId, cityId, screenType, deviceTimeStamp);
      }

      try {
        // Only the first matching row is used; column 0 is read as the row id and column 1 as its
        // count, so the DAO query must return them in that order. A row holding 5 that gets 3 new
        // impressions is updated to 8.
        if (cursor != null && cursor.moveToFirst()) {
          long id = cursor.getLong(0);
          impsCount = cursor.getInt(1) + impsCount;
          int rowUpdated = roomDatabase.bannerImpressionDao().updateImpressionCount(impsCount,
              id);
          Log.d("AnalyticsIntentService", "updated, imps:" + impsCount +
              " sectionItemId: " + sectionItemId + " rows updated: " + rowUpdated);
        } else {
          BannerImpressionEntityBB2 bannerImpressionDbInstance;

          // A new row stores trueTimeStamp as 0; the attributes and slug are written only here,
          // since later updates change just the count.
          bannerImpressionDbInstance = new BannerImpressionEntityBB2(sectionType,
              sectionItemId,
              cityId, screenType,
              screenTypeId, slug,
              impsCount, analyticsAttributes,
              deviceTimeStamp, 0);

          long rowInserted = roomDatabase.bannerImpressionDao().insertAnalyticsData
              (bannerImpressionDbInstance);
          Log.d("AnalyticsJobIntentServ", "BannerImpressionDataInserted NumberOfRows =  " +  rowInserted
          );
          Log.d("AnalyticsJobIntentServ", "insert, imps:" + impsCount +
              " sectionItemId: " + sectionItemId + " screenName: " + screenType);
        }
      } finally {
        // The cursor is closed even when the update or insert throws.
        if (cursor != null) {
          cursor.close();
        }
      }
    }
  }
}
