/*
 * Builds product interaction analytics events, such as pack-size selection, image scrolling,
 * save-for-later and actions on the similar items and frequently bought carousels, each named by a
 * constant below. Callers get a Builder from builder() and chain setters that write screen, order,
 * SKU, flow and ad fields into the inherited payload. They then set an event name and call
 * build(), which pairs createEventData() with the two timestamps. PackSizeInteractionsEventGroup
 * uses the same schema and group name, and RnRSnowFlowEventGroup extends this class.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;

import java.util.Map;

public class ProductInteractionsEventGroup extends BaseEventGroup {
    public static final String EVENT_GROUP_NAME = "ProductInteractionsEventGroup";
    /**
     * The same URI that PackSizeInteractionsEventGroup uses, so both event families are validated
     * against one schema.
     */
    public static final String SCHEMA = "iglu:com.torsalix/product_interactions/jsonschema/1-0-0";
    public static final String MORE_VARIANTS_CLICKED = "morevariants_clicked";
    public static final String PACK_SIZE_SELECTED = "packsize_selected";
    public static final String NOTIFY_ME_CLICKED = "notifyme_clicked";
    public static final String SHADE_CLICKED = "shade_clicked";
    public static final String SHADES_SCROLLED = "shades_scrolled";
    public static final String IMAGE_CLICKED = "image_clicked";
    public static final String IMAGE_SCROLLED = "image_scrolled";
    public static final String SAVE_FOR_LATER_CLICKED = "saveforlater_clicked";
    public static final String SAVE_FOR_LATER_REMOVED = "savedforlater_removed";
    public static final String DATA_SECTION_EXPANDED = "datasection_expanded";
    public static final String DATA_SECTION_COLLAPSED = "datasection_collapsed";
    public static final String SIMILAR_ITEMS_SHOWN = "Similaritems_Shown";
    public static final String SIMILAR_ITEMS_SCROLLED = "similaritems_scrolled";
    public static final String SIMILAR_ITEMS_CLOSE = "Similaritems_Close";
    public static final String FREQUENTLY_BOUGHT_SCROLLED = "frequentlybought_scrolled";
    public static final String FREQUENTLY_BOUGHT_CLOSE = "frequentlybought_close";
    public static final String TOOLBAR_SHARE_BUTTON_CLICKED = "share_clicked";
    public static final String IMAGE_ZOOMED = "image_zoomed";
    public static final String FREQUENTLY_BOUGHT_INSERTED = "frequentlybought_inserted";
    public static final String SIMILAR_ITEMS_INSERTED = "similaritems_inserted";
    public static final String IMAGE_CAROUSEL_SCROLL = "image_carousel_scroll";
    public static final String PD_IMAGE_SCROLLED = "PD_image_scroll";
    public static final String OFFERS_LABEL_CLICKED = "offerslabel_clicked";
    public static final String PROMO_POPUP_CLICKED = "promopopup_clicked";

    public static class Builder extends BaseEventGroup.Builder<ProductInteractionsEventGroup> {
        @NonNull
        @Override
        public String getSchema() {
            return SCHEMA;
        }

        @Override
        public ProductInteractionsEventGroup build() {
            return new ProductInteractionsEventGroup(createEventData(), deviceCreatedTimestamp, trueTimestamp);
        }

        @Override
        public Builder setOrderId(@NonNull String orderId) {
            if (!TextUtils.isEmpty(orderId) && TextUtils.isDigitsOnly(orderId)) {
                payload.add("OrderId", Long.valueOf(Long.parseLong(orderId)));
            }
            return this;
        }

        public Builder setScreenType(@NonNull String screenType) {
            payload.add("ScreenType", screenType);
            return this;
        }

        public Builder setScreenSlug(@NonNull String screenSlug) {
            payload.add("ScreenSlug", screenSlug);
            return this;
        }

        public Builder setInPageContext(@NonNull String inPageContext) {
            payload.add("InPageContext", inPageContext);
            return this;
        }

        public Builder setSkuId(@NonNull String skuId) {
            // parseInt throws NumberFormatException for anything but a decimal int string, and
            // nothing here catches it, so callers must pass a numeric SKU such as "40012345".
            payload.add("SkuID", Integer.parseInt(skuId));
            return this;
        }

        public Builder setOrderNumber(@NonNull String orderNumber) {
            payload.add("OrderNumber", orderNumber);
            return this;
        }

        public Builder setUserFlow(@NonNull String userFlow) {
            payload.add("UserFlow", userFlow);
            return this;
        }

        public Builder setScreenContext(@NonNull Map<String, Object> screenContext) {
            // The map's entries go to addMap instead of being stored under a single key.
            payload.addMap(screenContext);
            return this;
        }

        public Builder eventSubgroup(@NonNull String eventSubgroup) {
            payload.add("EventSubGroup", eventSubgroup);
            return this;
        }

        public Builder action(@NonNull String action) {
            payload.add("Action", action);
            return this;
        }

        public Builder sponsoredAdID(String adID) {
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

    public ProductInteractionsEventGroup(@NonNull SelfDescribingJsonBB eventData,
                                         long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    /**
     * Returns a new Builder on every call, so builders are not shared between events.
     */
    public static Builder builder() {
        return new Builder();
    }
}
