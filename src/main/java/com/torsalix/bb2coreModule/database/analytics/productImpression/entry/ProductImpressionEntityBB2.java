/*
 * Defines the Room row for a stored product impression and two ways to build one: from individual
 * values when an impression is recorded, or from a raw Cursor whose columns follow PROJECTION,
 * with the COLUMN_ indices giving each column's position. Optional strings passed empty to the
 * value constructor are left null rather than stored. deviceTimestampToday supplies a timestamp
 * cut down to the hour. The nested GroupKey bundles screen, city and timestamp values so entries
 * can be grouped by them in hash-based collections. The remaining getters return the stored
 * columns unchanged.
 */
package com.torsalix.bb2coreModule.database.analytics.productImpression.entry;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Calendar;

@Entity(tableName = "snowplow_product_impression_analytics_data")
public class ProductImpressionEntityBB2 {
    public static final String ID = "_id";
    public static final String SCREEN_TYPE = "screen_type";
    public static final String SCREEN_TYPE_ID = "screen_type_id";
    public static final String SCREEN_SLUG = "screen_slug";
    public static final String SKU_ID = "sku_id";
    public static final String SECTION_TYPE = "section_type";
    public static final String SECTION_ITEM_NAME = "section_item_name";
    public static final String SECTION_ITEM_ID = "section_item_id";
    public static final String IN_PAGE_CONTEXT = "in_page_context";
    public static final String CITY_ID = "city_id";
    public static final String IMPRESSIONS = "impressions";
    public static final String ANALYTICS_ATTRS = "analytics_attr";
    public static final String DEVICE_TIME_STAMP = "device_timestamp";
    public static final String TRUE_TIME_STAMP = "true_timestamp";

    /**
     * With autoGenerate, Room treats an id of 0 as unset on insert and lets SQLite assign one; the
     * value constructor never sets id, so new entries get theirs on insert.
     */
    @ColumnInfo(name = ID)
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = SCREEN_TYPE)
    public String screenType;

    @ColumnInfo(name = SCREEN_TYPE_ID)
    public String screenTypeId;

    @ColumnInfo(name = SCREEN_SLUG)
    public String screenSlug;

    @ColumnInfo(name = SKU_ID)
    public String skuId;

    @ColumnInfo(name = SECTION_TYPE)
    public String sectionType;

    @ColumnInfo(name = SECTION_ITEM_NAME)
    public String sectionItemName;

    @ColumnInfo(name = SECTION_ITEM_ID)
    public String sectionItemId;

    @ColumnInfo(name = IN_PAGE_CONTEXT)
    public String inPageContext;

    @ColumnInfo(name = CITY_ID)
    public String cityId;

    @ColumnInfo(name = IMPRESSIONS)
    public int impressions;

    @ColumnInfo(name = ANALYTICS_ATTRS)
    public String analyticsAttrs;

    @ColumnInfo(name = DEVICE_TIME_STAMP)
    public long deviceTimeStamp;

    @ColumnInfo(name = TRUE_TIME_STAMP)
    public long trueTimeStamp;

    /**
     * Parameter order (screenType, screenSlug, screenTypeId, ...) differs from the column order,
     * so callers must match it by position. screenType, screenSlug, skuId, screenTypeId,
     * sectionItemName and inPageContext are assigned only when non-empty, so a null or "" argument
     * leaves them null. sectionType, sectionItemId, cityId, analyticsAttrs and both timestamps are
     * copied as given.
     */
    public ProductImpressionEntityBB2(String screenType, String screenSlug, String screenTypeId, String skuId,
                                                String sectionType, String sectionItemId, String sectionItemName,
                                                String inPageContext, String cityId, int impressions, String analyticsAttrs,
                                                long deviceTimeStamp, long trueTimestamp) {
        if (!TextUtils.isEmpty(screenType)) {
            this.screenType = screenType;
        }
        if (!TextUtils.isEmpty(screenSlug)) {
            this.screenSlug = screenSlug;
        }
        this.sectionItemId = sectionItemId;
        if (!TextUtils.isEmpty(skuId)) {
            this.skuId = skuId;
        }
        this.sectionType = sectionType;
        if (!TextUtils.isEmpty(screenTypeId)) {
            this.screenTypeId = screenTypeId;
        }

        if (!TextUtils.isEmpty(sectionItemName)) {
            this.sectionItemName = sectionItemName;
        }
        if (!TextUtils.isEmpty(inPageContext)) {
            this.inPageContext = inPageContext;
        }
        this.cityId = cityId;
        this.impressions = impressions;
        this.analyticsAttrs = analyticsAttrs;
        this.deviceTimeStamp = deviceTimeStamp;
        this.trueTimeStamp = trueTimestamp;
    }

    /**
     * Returns the current local time with minutes, seconds and milliseconds zeroed, which is the
     * start of the current hour rather than the day. Called at 14:37:12.500 it returns the epoch
     * millis for 14:00:00.000 on the same date, in the device's default time zone.
     */
    public static long deviceTimestampToday() {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * These are zero-based positions of each column in PROJECTION. The cursor constructor reads by
     * these indices, so the constants and the array must be reordered together or values land in
     * the wrong fields.
     */
    public static final int COLUMN_ID = 0;
    public static final int COLUMN_SCREEN_TYPE = 1;
    public static final int COLUMN_SCREEN_TYPE_ID = 2;
    public static final int COLUMN_SCREEN_SLUG = 3;
    public static final int COLUMN_SKU_ID = 4;
    public static final int COLUMN_SECTION_TYPE = 5;
    public static final int COLUMN_SECTION_ITEM_ID = 6;
    public static final int COLUMN_SECTION_ITEM_NAME = 7;
    public static final int COLUMN_IN_PAGE_CONTEXT = 8;
    public static final int COLUMN_CITY_ID = 9;
    public static final int COLUMN_IMPRESSIONS = 10;
    public static final int COLUMN_ANALYTICS_ATTRS = 11;
    public static final int COLUMN_DEVICE_TS = 12;
    public static final int COLUMN_TRUE_TS = 13;

    /**
     * Queries must use this exact array for the cursor constructor to work, since it reads columns
     * by index, not by name.
     */
    public static final String[] PROJECTION = {ID, SCREEN_TYPE,
            SCREEN_TYPE_ID, SCREEN_SLUG, SKU_ID, SECTION_TYPE, SECTION_ITEM_ID, SECTION_ITEM_NAME,
            IN_PAGE_CONTEXT, CITY_ID, IMPRESSIONS, ANALYTICS_ATTRS, DEVICE_TIME_STAMP, TRUE_TIME_STAMP};

    /**
     * Expects a cursor already moved to a row of a query made with PROJECTION. Nullable text
     * columns are checked with isNull so they stay null, while sectionType, sectionItemId and
     * cityId are read without that check.
     */
    public ProductImpressionEntityBB2(final Cursor cursor) {
        id = cursor.getLong(COLUMN_ID);
        if (!cursor.isNull(COLUMN_SCREEN_TYPE)) {
            screenType = cursor.getString(COLUMN_SCREEN_TYPE);
        }
        if (!cursor.isNull(COLUMN_SCREEN_SLUG)) {
            screenSlug = cursor.getString(COLUMN_SCREEN_SLUG);
        }
        if (!cursor.isNull(COLUMN_SCREEN_TYPE_ID)) {
            screenTypeId = cursor.getString(COLUMN_SCREEN_TYPE_ID);
        }
        if (!cursor.isNull(COLUMN_SKU_ID)) {
            skuId = cursor.getString(COLUMN_SKU_ID);
        }
        sectionType = cursor.getString(COLUMN_SECTION_TYPE);
        sectionItemId = cursor.getString(COLUMN_SECTION_ITEM_ID);
        if (!cursor.isNull(COLUMN_SECTION_ITEM_NAME)) {
            sectionItemName = cursor.getString(COLUMN_SECTION_ITEM_NAME);
        }
        if (!cursor.isNull(COLUMN_IN_PAGE_CONTEXT)) {
            inPageContext = cursor.getString(COLUMN_IN_PAGE_CONTEXT);
        }
        cityId = cursor.getString(COLUMN_CITY_ID);
        impressions = cursor.getInt(COLUMN_IMPRESSIONS);
        if (!cursor.isNull(COLUMN_ANALYTICS_ATTRS)) {
            analyticsAttrs = cursor.getString(COLUMN_ANALYTICS_ATTRS);
        }
        deviceTimeStamp = cursor.getLong(COLUMN_DEVICE_TS);
        trueTimeStamp = cursor.getLong(COLUMN_TRUE_TS);

    }

    /**
     * Grouping key whose equals and hashCode use only screenType, screenTypeId, screenSlug, cityId
     * and deviceTimestamp. Two keys that differ only in sectionType are therefore equal and land
     * in the same map entry.
     */
    public static class GroupKey {
        private String screenType;
        private String screenTypeId;
        private String cityId;
        private String screenSlug;
        private String sectionType;
        private long deviceTimestamp;

        /**
         * inPageContext, sectionItemId and sectionItemName are accepted but not stored, and
         * sectionType stays null.
         */
        public GroupKey(String screenType, String screenSlug, String screenTypeId, String inPageContext,
                         String sectionItemId, String sectionItemName, String cityId, long deviceTimestamp) {
            this.screenType = screenType;
            this.screenSlug = screenSlug;
            this.screenTypeId = screenTypeId;
            this.cityId = cityId;
            this.deviceTimestamp = deviceTimestamp;
        }

        /**
         * Delegates to the shorter constructor, then records sectionType, which getSectionType can
         * read but equality ignores.
         */
        public GroupKey(String screenType, String screenSlug, String screenTypeId, String inPageContext,
                        String sectionType, String sectionItemId, String sectionItemName,
                        String cityId, long deviceTimestamp) {
            this(screenType, screenSlug, screenTypeId, inPageContext, sectionItemId, sectionItemName,
                    cityId, deviceTimestamp);
            this.sectionType = sectionType;
        }

        public String getScreenType() {
            return screenType;
        }

        public String getScreenTypeId() {
            return screenTypeId;
        }

        public String getScreenSlug() {
            return screenSlug;
        }

        public long getDeviceTimestamp() {
            return deviceTimestamp;
        }

        public String getSectionType() {
            return sectionType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses getClass rather than instanceof, so an instance of a subclass never equals a
            // plain GroupKey.
            if (o == null || getClass() != o.getClass()) return false;

            GroupKey groupKey = (GroupKey) o;

            if (deviceTimestamp != groupKey.deviceTimestamp) return false;
            // Each string comparison treats two nulls as equal, and null against non-null as
            // different.
            if (cityId != null ? !cityId.equals(groupKey.cityId) : groupKey.cityId != null) return false;
            if (screenType != null ? !screenType.equals(groupKey.screenType) : groupKey.screenType != null) return false;
            if (screenTypeId != null ? !screenTypeId.equals(groupKey.screenTypeId) : groupKey.screenTypeId != null)
                return false;
            return screenSlug != null ? screenSlug.equals(groupKey.screenSlug) : groupKey.screenSlug == null;

        }

        /**
         * Built from the same five fields as equals, so equal keys always hash alike. The
         * timestamp is folded into an int by XOR-ing its high and low 32 bits.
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

    /**
     * These plain accessors return values exactly as stored, with null for optional columns that
     * were empty or NULL.
     */
    public String getAnalyticsAttrs() {
        return analyticsAttrs;
    }

    public String getCityId() {
        return cityId;
    }

    public long getDeviceTimeStamp() {
        return deviceTimeStamp;
    }

    public long getId() {
        return id;
    }

    public int getImpressions() {
        return impressions;
    }

    public String getInPageContext() {
        return inPageContext;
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

    public String getSectionItemId() {
        return sectionItemId;
    }

    public String getSectionItemName() {
        return sectionItemName;
    }

    public String getSectionType() {
        return sectionType;
    }

    public String getSkuId() {
        return skuId;
    }

    public long getTrueTimeStamp() {
        return trueTimeStamp;
    }
}
