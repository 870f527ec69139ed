/*
 * Builds scroll analytics events for a single event name under their own schema. The builder
 * merges screen context maps into the payload and removes any PageTemplate entry before the event
 * data is created.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;

import java.util.Map;

public class ScrollEventGroup extends BaseEventGroup {

    public static final String SCROLL_HAPPENED = "Scroll_Happened";

    public static final String EVENT_GROUP_NAME = "ScrollEventGroup";
    public static final String SCHEMA = "iglu:com.torsalix/scroll_events/jsonschema/1-0-0";

    public ScrollEventGroup(@NonNull SelfDescribingJsonBB eventData,
                            long deviceCreatedTimestamp,
                            long trueTimestamp
    ) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends BaseEventGroup.Builder<ScrollEventGroup> {

        public Builder() {
            super();
        }

        @Override
        @NonNull
        public ScrollEventGroup build() {

            // Removes PageTemplate if earlier calls added it, so scroll events never carry that
            // field, unlike screen views, which get a default.
            if(payload.getMap().containsKey("PageTemplate")){
                payload.getMap().remove("PageTemplate");
            }
            return new ScrollEventGroup(createEventData(), deviceCreatedTimestamp, trueTimestamp);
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

    }

}
