/*
 * Describes the product impressions analytics event. A Builder collects screen fields, search
 * fields and the array of SKU impressions into the inherited payload. build() then pairs the data
 * from createEventData() with the device and true timestamps in a ProductImpressionsEventGroup.
 * The nested interfaces hold fixed values, such as in-page context codes and the defaults "$" and
 * -1 for names and positions that are not known.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;

import java.util.Map;

public class ProductImpressionsEventGroup extends BaseEventGroup {

    public static final String EVENT_GROUP_NAME = "ProductImpressionsEventGroup";
    public static final String SCHEMA = "iglu:com.torsalix/product_impressions/jsonschema/1-0-0";

    public static final String EVENT_NAME_PRODUCT_IMPRESSIONS = "product_impressions";

    /**
     * Sentinel -1 for an in-page position that is not available; it sits alongside the "$" string
     * defaults below.
     */
    public interface InPagePosition {
        int DEFAULT_POSITION = -1;
    }

    public interface InPageContext {
        String PRODUCT_LISTING = "PL";
        String PRODUCT_DETAIL = "PD";
        String MISSED_SOMETHING = "missed-something";
        String DYF = "DYF";
        String BASKET = "basket";
        String FREQUENTLY_BOUGHT_TOGETHER = "FBT";
        String SIMILAR_ITEMS = "similar";
        String SAVED_FOR_LATER = "saved-for-later";
        String QC = "QC";
        String DEFAULT_VALUE = "$";
    }

    public interface SectionItemName {
        String DEFAULT_VALUE = "$";
    }

    public interface SectionItemPosition {
        int DEFAULT_POSITION = -1;
    }

    public static class Builder extends BaseEventGroup.Builder<ProductImpressionsEventGroup> {

        @NonNull
        @Override
        public String getSchema() {
            return SCHEMA;
        }

        @Override
        public ProductImpressionsEventGroup build() {
            return new ProductImpressionsEventGroup(createEventData(), deviceCreatedTimestamp, trueTimestamp);
        }

        public Builder screenType(@NonNull String screenType) {
            payload.add("ScreenType", screenType);
            return this;
        }

        public Builder screenTypeId(String screenTypeId) {
            // Takes the id as a string and stores it as a Long only when it is non-empty and all
            // digits: "12" becomes 12L, while null, "" or "x1" leave the key out.
            if (!TextUtils.isEmpty(screenTypeId) && TextUtils.isDigitsOnly(screenTypeId)) {
                payload.add("ScreenTypeID", Long.valueOf(Long.parseLong(screenTypeId)));
            }
            return this;
        }

        public Builder screenSlug(@NonNull String screenSlug) {
            payload.add("ScreenSlug", screenSlug);
            return this;
        }

        @Override
        public Builder screenContext(@NonNull Map<String, Object> screenContext) {
            payload.addMap(screenContext);
            return this;
        }

        public Builder screenUrl(@NonNull String screenUrl) {
            payload.add("ScreenURL", screenUrl);
            return this;
        }

        public Builder skuImpressions(String[] skuImpressions) {
            // The whole array is stored under the single SKUImpression key.
            payload.add("SKUImpression", skuImpressions);
            return this;
        }

        public Builder searchTerm(String searchTerm) {
            payload.add("SearchTerm", searchTerm);
            return this;
        }

        public Builder searchQuery(String searchQuery) {
            payload.add("SearchQuery", searchQuery);
            return this;
        }

        public Builder searchScope(String searchScope) {
            payload.add("SearchScope", searchScope);
            return this;
        }
    }

    public ProductImpressionsEventGroup(@NonNull SelfDescribingJsonBB eventData,
                                         long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    public static Builder builder() {
        return new Builder();
    }
}
