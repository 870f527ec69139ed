/*
 * Reports which doors were shown on a screen. trackDoorImpressionsEvent chains the screen type,
 * slug and impression array into the builder and adds the fixed door_impression event name. It
 * then builds through the base validation and hands the event to BBTracker under this group's
 * name.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.common.LoggerBB2;

public class DoorImpressionsEventGroup extends BaseEventGroup {

    public static final String SCHEMA = "iglu:com.torsalix/door_impressions/jsonschema/1-0-0";
    public static final String EVENT_GROUP_NAME = "DoorImpressionsEventGroup";
    public static final String EVENT_NAME_DOOR_IMPRESSION = "door_impression";

    public DoorImpressionsEventGroup(@NonNull SelfDescribingJsonBB eventData,
                                      long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    public interface EnumAttribute {
        String NO = "no";
        String YES = "yes";
        String DEFAULT_TEXT = "&";
        int DEFAULT_INT_VALUE = 0;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends BaseEventGroup.Builder<DoorImpressionsEventGroup> {
        @Override
        @NonNull
        public String getSchema() {
            return SCHEMA;
        }

        @Override
        public DoorImpressionsEventGroup build() {
            return new DoorImpressionsEventGroup(createEventData(), deviceCreatedTimestamp, trueTimestamp);
        }

        public Builder screenSlug(String screenSlug) {
            this.payload.add("ScreenSlug", screenSlug);
            return this;
        }

        public Builder screenType(String screenType) {
            this.payload.add("ScreenType", screenType);
            return this;
        }

        /**
         * The whole impressions array goes in as one attribute; null or empty arrays are not
         * filtered.
         */
        public Builder doorImpressions(String[] impressions) {
            this.payload.add("DoorImpressions", impressions);
            return this;
        }
    }

    /**
     * eventName is chained last because it returns the raw base Builder, whose build() is typed as
     * BaseEventGroup; the door-specific setters must come before it. Any exception from building
     * or tracking is passed to LoggerBB2.logFirebaseException instead of reaching the caller, so
     * that event is dropped.
     */
    public static void trackDoorImpressionsEvent(String screenType, String screenSlug,
                                                 String[] impressions) {

        try{
            BaseEventGroup eventGroup = DoorImpressionsEventGroup.builder()
                    .screenType(screenType)
                    .screenSlug(screenSlug)
                    .doorImpressions(impressions)
                    .eventName(DoorImpressionsEventGroup.EVENT_NAME_DOOR_IMPRESSION)
                    .build();
            BBTracker.track(eventGroup, DoorImpressionsEventGroup.EVENT_GROUP_NAME);
        }catch (Exception e){
            LoggerBB2.logFirebaseException(e);
        }
    }
}
