/*
 * Plain holder for one section item analytics row, using the same column names, projection order
 * and indexes as the Room entity but with no annotations or cursor constructor. Its public fields
 * are filled directly after the no-argument constructor. GroupKey gives the same grouping key over
 * city, screen and hour bucket.
 */
package com.torsalix.bb2coreModule.database.analytics.bannerimpression.service;

import java.util.Calendar;

public class SectionItemAnalyticsDataBB2 {

  public final static String ID = "_id";
  public final static String SECTION_TYPE = "section_type";
  public final static String SECTION_ITEM_ID = "section_item_id";
  public final static String CITY_ID = "city_id";
  public final static String SCREEN_TYPE = "screen_type";
  public final static String SCREEN_TYPE_ID = "screen_type_id";
  public final static String SCREEN_SLUG = "screen_slug";
  public final static String IMPRESSIONS = "impressions";
  public final static String ANALYTICS_ATTRS = "analytics_attr";
  public final static String DEVICE_TIME_STAMP = "device_timestamp";
  public final static String TRUE_TIME_STAMP = "true_timestamp";
  /**
   * Order must match the COLUMN_ indexes below, so position 7 is impressions and 10 is
   * true_timestamp.
   */
  public final static String[] PROJECTION = new String[]{
      ID,
      SECTION_TYPE,
      SECTION_ITEM_ID,
      CITY_ID,
      SCREEN_TYPE,
      SCREEN_TYPE_ID,
      SCREEN_SLUG,
      IMPRESSIONS,
      ANALYTICS_ATTRS,
      DEVICE_TIME_STAMP,
      TRUE_TIME_STAMP
  };
  public static final int COLUMN_ID = 0;
  public static final int COLUMN_SECTION_TYPE = 1;
  public static final int COLUMN_SECTION_ITEM_ID = 2;
  public static final int COLUMN_CITY_ID = 3;
  public static final int COLUMN_SCREEN_TYPE = 4;
  public static final int COLUMN_SCREEN_TYPE_ID = 5;
  public static final int COLUMN_SCREEN_SLUG = 6;
  public static final int COLUMN_IMPRESSIONS = 7;
  public static final int COLUMN_ANALYTICS_ATTRS = 8;
  public static final int COLUMN_DEVICE_TS = 9;
  public static final int COLUMN_TRUE_TS = 10;

  /**
   * Public and unset by any constructor here, so each field keeps its default of null or 0 until a
   * caller assigns it.
   */
  public long id;
  public String sectionType;
  public String sectionItemId;
  public String cityId;
  public String screenType;
  public String screenTypeId;
  public String screenSlug;
  public int impressions;
  public String analyticsAttrs;
  public long deviceTimeStamp;
  public long trueTimeStamp;

  public SectionItemAnalyticsDataBB2() {
  }

  // Current time truncated to the start of the hour.
  public static long deviceTimestampToday() {
    // Uses the device's default time zone and clears minutes, seconds and milliseconds, so
    // 09:59:59.999 maps to 09:00 while 10:00:00.000 starts the next bucket; the result equals the
    // entity's value for the same instant.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis();
  }

  public String getScreenTypeId() {
    return screenTypeId;
  }

  public String getScreenType() {
    return screenType;
  }

  public String getScreenSlug() {
    return screenSlug;
  }

  public long getTrueTimeStamp() {
    return trueTimeStamp;
  }

  public long getDeviceTimeStamp() {
    return deviceTimeStamp;
  }

  public String getAnalyticsAttrs() {
    return analyticsAttrs;
  }

  public int getImpressions() {
    return impressions;
  }

  public String getCityId() {
    return cityId;
  }

  public String getSectionItemId() {
    return sectionItemId;
  }

  public String getSectionType() {
    return sectionType;
  }

  public long getId() {
    return id;
  }

  /**
   * Same key as the entity's GroupKey: sectionType is stored but ignored by equals and hashCode,
   * so keys with different section types and equal other fields land on the same map entry.
   */
  public static class GroupKey {
    private String sectionType;
    private String cityId;
    private String screenType;
    private String screenTypeId;
    private String screenSlug;
    private long deviceTimestamp;

    public GroupKey(String cityId, String screenType, String screenTypeId, String screenSlug,
                    long deviceTimestamp) {
      this.cityId = cityId;
      this.screenType = screenType;
      this.screenTypeId = screenTypeId;
      this.screenSlug = screenSlug;
      this.deviceTimestamp = deviceTimestamp;
    }

    /**
     * sectionType is set only by this six-argument form and stays null otherwise.
     */
    public GroupKey(String sectionType, String cityId, String screenType, String screenTypeId,
                    String screenSlug, long timeStamp) {
      this(cityId, screenType, screenTypeId, screenSlug, timeStamp);
      this.sectionType = sectionType;
    }

    public String getSectionType() {
      return sectionType;
    }

    public long getDeviceTimestamp() {
      return deviceTimestamp;
    }

    public String getScreenSlug() {
      return screenSlug;
    }

    public String getScreenType() {
      return screenType;
    }

    public String getScreenTypeId() {
      return screenTypeId;
    }

    /**
     * Compares the timestamp first, then city, screen type, screen type id and slug, treating two
     * nulls as equal and null against non-null as different.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      GroupKey groupKey = (GroupKey) o;

      if (deviceTimestamp != groupKey.deviceTimestamp) return false;
      if (cityId != null ? !cityId.equals(groupKey.cityId) : groupKey.cityId != null)
        return false;
      if (screenType != null ? !screenType.equals(groupKey.screenType) : groupKey.screenType !=
          null)
        return false;
      if (screenTypeId != null ? !screenTypeId.equals(groupKey.screenTypeId) : groupKey
          .screenTypeId != null)
        return false;
      return screenSlug != null ? screenSlug.equals(groupKey.screenSlug) : groupKey
          .screenSlug == null;
    }

    /**
     * Must stay in step with equals: it mixes the same five fields with a multiplier of 31, nulls
     * as 0, and folds the long timestamp by XOR of its two 32-bit halves.
     */
    @Override
    public int hashCode() {
      int result = cityId != null ? cityId.hashCode() : 0;
      result = 31 * result + (screenType != null ? screenType.hashCode() : 0);
      result = 31 * result + (screenTypeId != null ? screenTypeId.hashCode() : 0);
      result = 31 * result + (screenSlug != null ? screenSlug.hashCode() : 0);
      result = 31 * result + (int) (deviceTimestamp ^ (deviceTimestamp >>> 32));
      return result;
    }
  }
}
