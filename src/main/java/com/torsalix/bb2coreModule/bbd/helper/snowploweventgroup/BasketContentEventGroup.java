/*
 * Builds analytics event groups for basket actions. A caller gets a Builder from builder() and
 * chains setters, each writing one key, or a whole screen-context map, into the payload inherited
 * from the base builder. The caller then calls build(), which strips any PageTemplate entry and
 * wraps createEventData() with the builder's device-created and true timestamps.
 */
package com.torsalix.bb2coreModule.bbd.helper.snowploweventgroup;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.BaseEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;

import java.util.Map;

public class BasketContentEventGroup extends BaseEventGroup {
    public BasketContentEventGroup(@NonNull SelfDescribingJsonBB eventData, long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    public static final String CHECKOUT_CLICKED = "BasketCheckoutClick";
    public static final String PROCEED_TO_PAY_CLICKED = "ProceedtoPayClick";
    public static final String PLACE_ORDER_CLICKED = "PlaceOrderClick";
    public static final String EVENT_GROUP_NAME ="BasketContentEventGroup";
    public static final String SCHEMA = "iglu:com.torsalix/basket_content/jsonschema/1-0-0";

    public static BasketContentEventGroup.Builder builder() {
        return new BasketContentEventGroup.Builder();
    }

    public static class Builder extends BaseEventGroup.Builder<BasketContentEventGroup> {

        @Override
        public BasketContentEventGroup build() {

            // The page template is not part of the basket content payload
            if (this.payload.getMap().containsKey("PageTemplate")){
                // screenContext() can bring in a PageTemplate key along with the rest of the
                // screen map. Removing it here, before createEventData() runs, keeps it out of the
                // built group.
                this.payload.getMap().remove("PageTemplate");
            }

            return new BasketContentEventGroup(
                    createEventData(),deviceCreatedTimestamp,trueTimestamp);
        }

        @Override
        public BasketContentEventGroup.Builder screenContext(@NonNull Map<String, Object> screenContext) {
            // Copies every entry of the given map into this group's payload, unlike the single-key
            // setters below.
            this.payload.addMap(screenContext);
            return this;
        }

        public BasketContentEventGroup.Builder basketValue(@NonNull Double basketValue) {
            this.payload.add("BasketValue", basketValue);
            return this;
        }
        public BasketContentEventGroup.Builder count(int count) {
            this.payload.add("Count", count);
            return this;
        }

        public BasketContentEventGroup.Builder eventSubgroup(@NonNull String eventSubgroup) {
            this.payload.add("EventSubGroup", eventSubgroup);

            return this;
        }

        @NonNull
        @Override
        public String getSchema() {
            // Returns the constant, so every group from this builder reports the basket_content
            // 1-0-0 schema.
            return SCHEMA;
        }

        public BasketContentEventGroup.Builder itemList(String[] itemList) {
            // Stores the array under ItemsList exactly as given; this setter does no checking of
            // its own.
            this.payload.add("ItemsList", itemList);
            return this;
        }
    }

}
