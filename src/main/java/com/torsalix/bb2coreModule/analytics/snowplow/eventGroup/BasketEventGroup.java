/*
 * Describes basket-interaction events such as add, increment, decrement and remove under their own
 * schema. Its Builder adds product, price, quantity, ad and listing-position attributes, dropping
 * zero, negative or empty values for several of them, and builds through the base createEventData
 * check.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;

import java.util.Map;

public class BasketEventGroup extends BaseEventGroup {

    public static final String SCHEMA = "iglu:com.torsalix/basket_interactions/jsonschema/1-0-0";

    public static final String BASKET_ADD = "Basket_Add";
    public static final String BASKET_INCREMENT = "Basket_Increment";
    public static final String BASKET_DECREMENT = "Basket_Decrement";
    public static final String BASKET_REMOVE = "Basket_Remove";
    public static final String EVENT_GROUP_NAME = "BasketEventGroup";

    public BasketEventGroup(@NonNull SelfDescribingJsonBB eventData, long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    public static BasketEventGroup.Builder builder() {
        return new BasketEventGroup.Builder();
    }
    public static class Builder extends BaseEventGroup.Builder<BasketEventGroup> {

        @Override
        @NonNull
        public String getSchema() {
            return SCHEMA;
        }

        @Override
        public BasketEventGroup build() {
            return new BasketEventGroup(createEventData(), deviceCreatedTimestamp, trueTimestamp);
        }

        @Override
        public BasketEventGroup.Builder screenContext(@NonNull Map<String, Object> map) {
            this.payload.addMap(map);
            return this;
        }

        /**
         * Only positive IDs are sent, and as text: 42 becomes "42", while 0 is skipped.
         */
        public BasketEventGroup.Builder adID(int adID) {
            if (adID > 0) {
                this.payload.add("AdID", String.valueOf(adID));
            }
            return this;
        }

        public BasketEventGroup.Builder citrusadID(String citrusadID) {
            if (!TextUtils.isEmpty(citrusadID)) {
                this.payload.add("ExternalAdID", citrusadID);
            }
            return this;
        }

        /**
         * Non-digit IDs are dropped rather than failing: "1234" is stored as the long 1234, while
         * "12a" adds nothing. A digit string too long for a long makes Long.parseLong throw
         * NumberFormatException.
         */
        public BasketEventGroup.Builder skuID(@NonNull String skuID) {
            if (!TextUtils.isEmpty(skuID) && TextUtils.isDigitsOnly(skuID)) {
                this.payload.add("SkuID", Long.parseLong(skuID));
            }
            return this;
        }

        public BasketEventGroup.Builder offer(@NonNull String offer) {
            this.payload.add("Offer", offer);
            return this;
        }

        public BasketEventGroup.Builder quantity(int quantity) {
            this.payload.add("Quantity", quantity);
            return this;
        }

        /**
         * A null map is skipped, so callers without a referrer can pass it straight through.
         */
        public BasketEventGroup.Builder referrerContext(@Nullable Map<String, Object> map) {
            if (map != null) {
                this.payload.addMap(map);
            }
            return this;
        }

        /**
         * 0 is a valid first position and is kept; negative values such as -1 are left out.
         */
        public BasketEventGroup.Builder referrerScreenListingPosition(int referrerScreenListingPosition) {
            if (referrerScreenListingPosition >= 0) {
                this.payload.add("ReferrerScreenListingPosition", referrerScreenListingPosition);
            }
            return this;
        }

        /**
         * Same rule as the referrer position: values from 0 upward are written.
         */
        public BasketEventGroup.Builder screenListingPosition(int screenListingPosition) {
            if (screenListingPosition >= 0) {
                this.payload.add("ScreenListingPosition", screenListingPosition);
            }
            return this;
        }

        /**
         * Price attributes are added as float, with no range check.
         */
        public BasketEventGroup.Builder unitMrp(float unitMrp) {
            this.payload.add("UnitMrp", unitMrp);
            return this;
        }

        public BasketEventGroup.Builder unitSalePrice(float unitSalePrice) {
            this.payload.add("UnitSalePrice", unitSalePrice);
            return this;
        }
    }

}
