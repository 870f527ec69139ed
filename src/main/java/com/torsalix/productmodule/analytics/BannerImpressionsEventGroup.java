/*
 * Builds the banner-impressions analytics event. A Builder collects screen fields and banner
 * impression/click strings into a payload under fixed keys. build() then wraps createEventData()
 * in the event group, together with the builder's timestamps and the IST-format flag. SCHEMA is
 * the schema URI the builder reports through getSchema().
 */
package com.torsalix.productmodule.analytics;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.BaseEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;

import java.util.Map;

public class BannerImpressionsEventGroup extends BaseEventGroup {

    public static final String SCHEMA = "iglu:com.torsalix/banner_impressions/jsonschema/1-0-0";
    public static final String EVENT_GROUP_NAME = "BannerImpressionsEventGroup";

    public BannerImpressionsEventGroup(@NonNull SelfDescribingJsonBB eventData, long deviceCreatedTimestamp, long trueTimestamp, boolean canUseDeviceTimeStampIstFormat) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
        // The IST-format flag is not a base-constructor argument, so it is applied through the
        // inherited setter right after super() has set the event data and timestamps.
        super.setCanUseDeviceTimeStampIstFormat(canUseDeviceTimeStampIstFormat);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends BaseEventGroup.Builder<BannerImpressionsEventGroup> {

        @NonNull
        @Override
        public String getSchema() {
            return SCHEMA;
        }

        public Builder screenUrl(@NonNull String url) {
            // Each builder setter writes one payload entry under its schema key and returns this,
            // so calls can be chained in any order before build().
            payload.add("ScreenURL", url);
            return this;
        }

        public Builder screenType(@NonNull String screenType) {
            payload.add("ScreenType", screenType);
            return this;
        }

        public Builder screenSlug(@NonNull String screenSlug) {
            payload.add("ScreenSlug", screenSlug);
            return this;
        }

        public Builder bannerImpressionClicks(String[] impressionClicks) {
            payload.add("BannerImpsClicks",impressionClicks);
            return this;
        }

        public Builder additionalFiled1(String additionalFiled1) {
            payload.add("AdditionalInfo2",additionalFiled1);
            return this;
        }

        public Builder screenTypeId(String screenTypeId){
            // Only a non-empty, all-digit id is added, and it is stored as a number rather than
            // text. For example, "42" becomes 42L, while "" or "4a" leaves ScreenTypeID out. A
            // digit string beyond the Long range makes parseLong throw NumberFormatException.
            if (!TextUtils.isEmpty(screenTypeId) && TextUtils.isDigitsOnly(screenTypeId)) {
                payload.add("ScreenTypeID", Long.parseLong(screenTypeId));
            }
            return this;
        }

        @Override
        public BannerImpressionsEventGroup build() {
            // The timestamps and canUseDeviceTimeStampIstFormat are fields inherited from
            // BaseEventGroup.Builder, so whatever was set on the builder before build() is carried
            // into the event.
            return new BannerImpressionsEventGroup(createEventData(), deviceCreatedTimestamp, trueTimestamp,canUseDeviceTimeStampIstFormat);
        }

        @Override
        public Builder screenContext(@NonNull Map<String, Object> screenContextAttrs) {
            // Merges every screen-context attribute into the same payload as the banner fields,
            // rather than nesting them.
            payload.addMap(screenContextAttrs);
            return this;
        }
    }
}
