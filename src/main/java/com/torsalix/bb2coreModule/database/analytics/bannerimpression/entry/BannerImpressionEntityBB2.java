/*
 * Maps one row of a Room table: a count of impressions for one section item within a city, screen
 * and hour bucket. Column names and their cursor indexes are kept as constants so raw Cursor
 * queries can be read back through the Cursor constructor, while Room uses the annotated fields.
 * The values constructor leaves empty screen fields null. GroupKey gives a hashable key over city,
 * screen and hour for grouping rows.
 */
package com.torsalix.bb2coreModule.database.analytics.bannerimpression.entry;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Calendar;

@Entity(tableName = "snowplow_section_item_analytics_data")
public class BannerImpressionEntityBB2 {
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
   * Column order here must match the COLUMN_ indexes below, because the Cursor constructor reads
   * by position; a cursor built with this projection puts _id at 0 and true_timestamp at 10.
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
   * Room assigns the id on insert because autoGenerate is set; instances built with the values
   * constructor hold 0 until then.
   */
  @PrimaryKey(autoGenerate = true)
  @ColumnInfo(name = ID)
  public long id;
  @ColumnInfo(name = SECTION_TYPE)
  public String sectionType;
  @ColumnInfo(name = SECTION_ITEM_ID)
  public String sectionItemId;
  @ColumnInfo(name = CITY_ID)
  public String cityId;
  @ColumnInfo(name = SCREEN_TYPE)
  public String screenType;
  @ColumnInfo(name = SCREEN_TYPE_ID)
  public String screenTypeId;
  @ColumnInfo(name = SCREEN_SLUG)
  public String screenSlug;
  @ColumnInfo(name = IMPRESSIONS)
  public int impressions;
  @ColumnInfo(name = ANALYTICS_ATTRS)
  public String analyticsAttrs;
  @ColumnInfo(name = DEVICE_TIME_STAMP)
  public long deviceTimeStamp;
  @ColumnInfo(name = TRUE_TIME_STAMP)
  public long trueTimeStamp;

  public BannerImpressionEntityBB2(String sectionType, String sectionItemId,
                                   String cityId, String screenType, String screenTypeId,
                                   String screenSlug, int impressions,
                                   String analyticsAttrs, long deviceTimeStamp,
                                   long trueTimeStamp) {
    this.sectionType = sectionType;
    this.sectionItemId = sectionItemId;
    this.cityId = cityId;
    // Null or empty screen fields are left null, so an empty string is stored as SQL NULL rather
    // than as empty text.
    if (!TextUtils.isEmpty(screenType)) {
      this.screenType = screenType;
    }
    if (!TextUtils.isEmpty(screenTypeId)) {
      this.screenTypeId = screenTypeId;
    }
    if (!TextUtils.isEmpty(screenSlug)) {
      this.screenSlug = screenSlug;
    }
    this.impressions = impressions;
    this.analyticsAttrs = analyticsAttrs;
    this.deviceTimeStamp = deviceTimeStamp;
  }

  // Current time truncated to the start of the hour.
  public static long deviceTimestampToday() {
    // Calendar.getInstance uses the device's default time zone, and only minute, second and
    // millisecond are cleared, so 14:37:22.500 local time becomes 14:00:00.000 of the same day;
    // every call within one local hour returns the same value.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis();
  }

  /**
   * Reads by fixed position, so the cursor must have been queried with PROJECTION or the same
   * column order; any other order would put values into the wrong fields.
   */
  public BannerImpressionEntityBB2(Cursor cursor) {
    id = cursor.getLong(COLUMN_ID);
    sectionType = cursor.getString(COLUMN_SECTION_TYPE);
    sectionItemId = cursor.getString(COLUMN_SECTION_ITEM_ID);
    cityId = cursor.getString(COLUMN_CITY_ID);
    // Nullable text columns are read only when not NULL and otherwise leave the field null;
    // section type, item id and city are read directly.
    if (!cursor.isNull(COLUMN_SCREEN_TYPE)) {
      screenType = cursor.getString(COLUMN_SCREEN_TYPE);
    }
    if (!cursor.isNull(COLUMN_SCREEN_TYPE_ID)) {
      screenTypeId = cursor.getString(COLUMN_SCREEN_TYPE_ID);
    }
    if (!cursor.isNull(COLUMN_SCREEN_SLUG)) {
      screenSlug = cursor.getString(COLUMN_SCREEN_SLUG);
    }
    impressions = cursor.getInt(COLUMN_IMPRESSIONS);
    if (!cursor.isNull(COLUMN_ANALYTICS_ATTRS)) {
      analyticsAttrs = cursor.getString(COLUMN_ANALYTICS_ATTRS);
    }
    deviceTimeStamp = cursor.getLong(COLUMN_DEVICE_TS);
    trueTimeStamp = cursor.getLong(COLUMN_TRUE_TS);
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
   * Key for grouping entries that share a city, screen and hour bucket; it also holds sectionType,
   * but that field takes no part in equals or hashCode.
   */
  public static class GroupKey {
    private String sectionType;
    private String cityId;
    private String screenType;
    private String screenTypeId;
    private String screenSlug;
    private long deviceTimestamp;

    public GroupKey(String cityId, String screenType, String screenTypeId,
                    String screenSlug, long deviceTimestamp) {
      this.cityId = cityId;
      this.screenType = screenType;
      this.screenTypeId = screenTypeId;
      this.screenSlug = screenSlug;
      this.deviceTimestamp = deviceTimestamp;
    }

    /**
     * Delegates the shared fields to the five-argument constructor, then sets sectionType, which
     * stays null when the other constructor is used.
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
     * Two keys are equal when timestamp, city, screen type, screen type id and slug all match,
     * with null matching only null; keys that differ only in sectionType are therefore equal.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      GroupKey groupKey = (GroupKey) o;

      if (deviceTimestamp != groupKey.deviceTimestamp) return false;
      if (cityId != null ? !cityId.equals(groupKey.cityId) : groupKey.cityId != null) return false;
      if (screenType != null ? !screenType.equals(groupKey.screenType) : groupKey.screenType != null)
        return false;
      if (screenTypeId != null ? !screenTypeId.equals(groupKey.screenTypeId) : groupKey.screenTypeId != null)
        return false;
      return screenSlug != null ? screenSlug.equals(groupKey.screenSlug) : groupKey.screenSlug == null;
    }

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
