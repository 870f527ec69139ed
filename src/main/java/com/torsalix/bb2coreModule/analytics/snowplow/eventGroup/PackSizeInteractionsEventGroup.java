/*
 * Records the opening and closing of the pack-size bottom sheet as analytics events. A caller uses
 * one of the two static log methods. Each method returns early unless a SKU id and a current
 * screen context from SP are both present. Otherwise it fills a Builder with the screen context
 * attributes, then the SKU, search and ad fields, and then the event name. build() pairs the data
 * from createEventData() with the device and true timestamps, and the event goes to
 * BBTracker.track under EVENT_GROUP_NAME. The schema and group name are the same as
 * ProductInteractionsEventGroup's, so these events are reported as product interactions.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;

import java.util.Map;

public class PackSizeInteractionsEventGroup extends BaseEventGroup {
    /**
     * Passed as the group name to BBTracker.track by both log methods; its value is the product
     * interactions group name, not one specific to pack size.
     */
    public static final String EVENT_GROUP_NAME = "ProductInteractionsEventGroup";
    /**
     * Returned from getSchema; it is the same iglu URI as ProductInteractionsEventGroup.SCHEMA.
     */
    public static final String SCHEMA = "iglu:com.torsalix/product_interactions/jsonschema/1-0-0";
    /**
     * Event names set through eventName, the first by logPackSizeBottomSheetOpen and the next by
     * logPackSizeBottomSheetClosed.
     */
    public static final String PACKSIZE_BOTTOMSHEET_OPEN = "packsize_bottomSheet_Open";
    public static final String PACKSIZE_BOTTOMSHEET_CLOSED = "packsize_bottomSheet_Closed";

    /**
     * Collects fields in the inherited payload; each setter returns this, so calls chain and end
     * in build().
     */
    public static class Builder extends BaseEventGroup.Builder<PackSizeInteractionsEventGroup> {
        @NonNull
        @Override
        public String getSchema() {
            return SCHEMA;
        }

        @Override
        public PackSizeInteractionsEventGroup build() {
            // Combines the event data from createEventData() with the two timestamp fields held by
            // the base Builder.
            return new PackSizeInteractionsEventGroup(createEventData(), deviceCreatedTimestamp, trueTimestamp);
        }

        @Override
        public PackSizeInteractionsEventGroup.Builder setOrderId(@NonNull String orderId) {
            // Only a non-empty, all-digit id is stored, and it is stored as a Long: "40123"
            // becomes 40123L, while "" or "A-17" adds nothing.
            if (!TextUtils.isEmpty(orderId) && TextUtils.isDigitsOnly(orderId)) {
                payload.add("OrderId", Long.valueOf(Long.parseLong(orderId)));
            }
            return this;
        }

        public PackSizeInteractionsEventGroup.Builder setScreenType(@NonNull String screenType) {
            payload.add("ScreenType", screenType);
            return this;
        }

        public PackSizeInteractionsEventGroup.Builder screenTypeId(Long screenTypeId) {
            payload.add("ScreenTypeID", screenTypeId);
            return this;
        }

        public PackSizeInteractionsEventGroup.Builder setScreenSlug(@NonNull String screenSlug) {
            payload.add("ScreenSlug", screenSlug);
            return this;
        }

        public PackSizeInteractionsEventGroup.Builder setInPageContext(@NonNull String inPageContext) {
            payload.add("InPageContext", inPageContext);
            return this;
        }

        public PackSizeInteractionsEventGroup.Builder setSearchTerm(@NonNull String searchTerm) {
            payload.add("SearchTerm", searchTerm);
            return this;
        }

        public PackSizeInteractionsEventGroup.Builder setSkuId(@NonNull String skuId) {
            // Integer.parseInt throws NumberFormatException for anything but a decimal int string,
            // so skuId must look like "10000123", which becomes 10000123; the log methods check
            // only that it is not empty.
            payload.add("SkuID", Integer.parseInt(skuId));
            return this;
        }

        public PackSizeInteractionsEventGroup.Builder setSearchQuery(@NonNull String searchQuery) {
            payload.add("SearchQuery", searchQuery);
            return this;
        }

        public PackSizeInteractionsEventGroup.Builder setOrderNumber(@NonNull String orderNumber) {
            payload.add("OrderNumber", orderNumber);
            return this;
        }

        public PackSizeInteractionsEventGroup.Builder setUserFlow(@NonNull String userFlow) {
            payload.add("UserFlow", userFlow);
            return this;
        }

        public PackSizeInteractionsEventGroup.Builder setScreenContext(@NonNull Map<String, Object> screenContext) {
            // Hands the whole map to payload.addMap instead of storing it under a single key.
            payload.addMap(screenContext);
            return this;
        }

        public PackSizeInteractionsEventGroup.Builder eventSubgroup(@NonNull String eventSubgroup) {
            payload.add("EventSubGroup", eventSubgroup);
            return this;
        }

        public PackSizeInteractionsEventGroup.Builder action(@NonNull String action) {
            payload.add("Action", action);
            return this;
        }

        @Override
        public Builder sponsoredadID(String adID) {
            // Null or empty ad ids are left out, so an event for a product that is not sponsored
            // carries no ExternalAdID key.
            if(!TextUtils.isEmpty(adID))
                payload.add("ExternalAdID", adID);
            return this;
        }

        @Override
        public Builder citrusAdProvider(String provider) {
            if(!TextUtils.isEmpty(provider))
                payload.add("ExternalAdProvider", provider);
            return this;
        }
    }

    public PackSizeInteractionsEventGroup(@NonNull SelfDescribingJsonBB eventData,
                                         long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    public static Builder builder() {
        return new  Builder();
    }

    public static void logPackSizeBottomSheetOpen(@NonNull String skuId, String adId, String citrusAdProvider, String searchTerm, String searchQuery) {
        // Nothing is logged when the SKU is empty or no screen is current; getCurrentScreenContext
        // is called again below, so the code relies on it still being non-null at that point.
        if (TextUtils.isEmpty(skuId) || SP.getCurrentScreenContext() == null) {
            return;
        }
        BBTracker.track(PackSizeInteractionsEventGroup.builder()
                .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                .setSkuId(skuId)
                .setSearchTerm(searchTerm)
                .setSearchQuery(searchQuery)
                .sponsoredadID(adId)
                .citrusAdProvider(citrusAdProvider)
                .eventName(PACKSIZE_BOTTOMSHEET_OPEN)
                .build(), EVENT_GROUP_NAME);
    }

    /**
     * Same steps as the open event, plus additionalInfo2 set to the caller's additionalInfo and
     * the closed event name.
     */
    public static void logPackSizeBottomSheetClosed(@NonNull String skuId, @NonNull String additionalInfo, String adId, String citrusAdProvider, String searchTerm, String searchQuery) {
        if (TextUtils.isEmpty(skuId) || SP.getCurrentScreenContext() == null) {
            return;
        }
        BBTracker.track(PackSizeInteractionsEventGroup.builder()
                .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                .setSkuId(skuId)
                .setSearchTerm(searchTerm)
                .setSearchQuery(searchQuery)
                .additionalInfo2(additionalInfo)
                .sponsoredadID(adId)
                .citrusAdProvider(citrusAdProvider)
                .eventName(PACKSIZE_BOTTOMSHEET_CLOSED)
                .build(), EVENT_GROUP_NAME);
    }
}
