/*
 * Defines the basket-content event under its own schema, with event-name constants for basket
 * checkout, proceed-to-pay and place-order clicks, plus setters for basket value, item count and
 * item list.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;

import java.util.Map;

public class BasketContentEventGroup extends BaseEventGroup {

    public static final String SCHEMA = "iglu:com.torsalix/basket_content/jsonschema/1-0-0";

    public static final String PROCEED_TO_PAY_CLICKED = "ProceedtoPayClick";
    public static final String CHECKOUT_CLICKED = "BasketCheckoutClick";
    public static final String PLACE_ORDER_CLICKED = "PlaceOrderClick";
    public static final String EVENT_GROUP_NAME = "BasketContentEventGroup";

    public BasketContentEventGroup(@NonNull SelfDescribingJsonBB eventData, long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    public static BasketContentEventGroup.Builder builder() {
        return new BasketContentEventGroup.Builder();
    }

    public static class Builder extends BaseEventGroup.Builder<BasketContentEventGroup> {

        @Override
        @NonNull
        public String getSchema() {
            return SCHEMA;
        }

        @Override
        public BasketContentEventGroup build() {
            // Any PageTemplate set through the base pageTemplate setter is removed before
            // validation, so this schema's payload never carries that key.
            if (payload.getMap().containsKey("PageTemplate"))
                payload.getMap().remove("PageTemplate");
            return new BasketContentEventGroup(createEventData(), deviceCreatedTimestamp, trueTimestamp);
        }

        /**
         * Overridden only to return this Builder type, so basket-specific setters can still be
         * chained after it.
         */
        @Override
        public BasketContentEventGroup.Builder screenContext(@NonNull Map<String, Object> map) {
            this.payload.addMap(map);
            return this;
        }

        public Builder basketValue(@NonNull Double basketValue) {
            this.payload.add("BasketValue", basketValue);
            return this;
        }

        public Builder count(int count) {
            this.payload.add("Count", count);
            return this;
        }

        /**
         * The item array is stored as one attribute without filtering.
         */
        public Builder itemList(String[] itemsList) {
            this.payload.add("ItemsList", itemsList);
            return this;
        }
        /**
         * Writes the same EventSubGroup key as the base setSubGroup, but returns this Builder type
         * for chaining.
         */
        public Builder eventSubgroup(@NonNull String eventSubgroup) {
            this.payload.add("EventSubGroup", eventSubgroup);
            return this;
        }
    }

}
