/*
 * Builds search ad impression events under their own schema. The builder stores most setter values
 * in the payload as given, with no empty checks, so null or empty arguments are passed on to
 * payload.add unchanged. The screen type id is the only value converted, and build adds no default
 * fields. Callers choose which of the screen, search and impression fields to set before calling
 * build.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;

import java.util.Map;

public class SearchAdImpressionEventGroup extends BaseEventGroup {

    public static final String EVENT_GROUP_NAME = "SearchAdImpressionsEventGroup";
    public static final String SCHEMA = "iglu:com.torsalix/searchad_impressions/jsonschema/1-0-0";

    public SearchAdImpressionEventGroup(@NonNull SelfDescribingJsonBB eventData,
                                        long deviceCreatedTimestamp,
                                        long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends BaseEventGroup.Builder<SearchAdImpressionEventGroup> {

        public Builder() {
            super();
        }

        @Override
        @NonNull
        public SearchAdImpressionEventGroup build() {
            // No default page template is applied here, unlike the screen-view builder.
            return new SearchAdImpressionEventGroup(createEventData(), deviceCreatedTimestamp, trueTimestamp);
        }

        @Override
        public Builder screenContext(@NonNull Map<String, Object> screenContextMap) {
            // Copies every entry of the screen context map into the payload.
            payload.addMap(screenContextMap);
            return this;
        }

        @Override
        @NonNull
        public String getSchema() {
            return SCHEMA;
        }

        public Builder externalAdId(String externalAdID) {
            // Stored without the empty check that the screen-view builder applies to its
            // ReferrerExternalAdID field.
            payload.add("ExternalAdID", externalAdID);
            return this;
        }

        public Builder externalAdIdProvider(String externalAdIdProvider) {
            payload.add("ExternalAdProvider", externalAdIdProvider);
            return this;
        }

        public Builder productAdImpressions(String [] productAdImps) {
            // Each impression array is handed to payload.add whole, under its own key.
            payload.add("ProductAdImps", productAdImps);
            return this;
        }

        public Builder promoImpressions(String [] promoImps) {
            payload.add("PromoImps", promoImps);
            return this;
        }

        public Builder screenSlug(@NonNull String screenSlug) {
            payload.add("ScreenSlug", screenSlug);
            return this;
        }

        public Builder screenType(@NonNull String screenType) {
            payload.add("ScreenType", screenType);
            return this;
        }

        public Builder screenTypeId(String screenTypeId) {
            // Only non-empty, digits-only strings are parsed to a long: "123" is stored as 123,
            // while "12a" and "-5" are left out. Digit strings too large for a long make
            // Long.parseLong throw NumberFormatException.
            if(!TextUtils.isEmpty(screenTypeId) && TextUtils.isDigitsOnly(screenTypeId)) {
                payload.add("ScreenTypeID", Long.parseLong(screenTypeId));
            }
            return this;
        }

        public Builder screenUrl(@NonNull String screenUrl) {
            payload.add("ScreenURL", screenUrl);
            return this;
        }

        public Builder searchAdImpressions(String [] searchAdImps) {
            payload.add("SearchAdImps", searchAdImps);
            return this;
        }

        public Builder searchQuery(String searchQuery) {
            // The search fields here are stored even when empty, unlike the filtering setters of
            // the screen-view builder.
            payload.add("SearchQuery", searchQuery);
            return this;
        }

        public Builder searchScope(String searchScope) {
            payload.add("SearchScope", searchScope);
            return this;
        }

        public Builder searchTerm(String searchTerm) {
            payload.add("SearchTerm", searchTerm);
            return this;
        }

        public Builder sponsoredAdImpressions(String [] sponsoredAdImps) {
            // The sponsored impressions are stored under the ExternalAdImps key rather than a key
            // matching the method name.
            payload.add("ExternalAdImps", sponsoredAdImps);
            return this;
        }
    }

}
