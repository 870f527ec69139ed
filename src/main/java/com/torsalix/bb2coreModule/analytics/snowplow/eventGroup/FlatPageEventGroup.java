/*
 * Wraps a ready-made SelfDescribingJsonBB as a flat-page event instead of assembling one from
 * payload attributes.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;

public class FlatPageEventGroup extends BaseEventGroup {


    /**
     * Static and writable, so setSchema on any builder changes the schema that every
     * FlatPageEventGroup builder reports; it is null until first set.
     */
    public static String SCHEMA;
    public static final String EVENT_GROUP_NAME = "FlatPageEventGroup";

    public FlatPageEventGroup(@NonNull SelfDescribingJsonBB eventData, long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }



    public static FlatPageEventGroup.Builder builder() {
        return new FlatPageEventGroup.Builder();
    }

    public static class Builder extends BaseEventGroup.Builder<FlatPageEventGroup> {

        public Builder() {
        }

        private SelfDescribingJsonBB eventData;

        @Override
        @NonNull
        public String getSchema() {
            return SCHEMA;
        }

        public void setSchema(String schema) {
            SCHEMA = schema;
        }

        @Override
        public FlatPageEventGroup build() {
            // Uses the data stored by eventPayload and skips createEventData, so base payload
            // setters and the schema and EventName checks have no effect here. eventPayload must
            // be called first, or the event holds null.
            return new FlatPageEventGroup(eventData, deviceCreatedTimestamp, trueTimestamp);
        }

        public void eventPayload(SelfDescribingJsonBB eventData) {
            this.eventData = eventData;
        }
    }

}
