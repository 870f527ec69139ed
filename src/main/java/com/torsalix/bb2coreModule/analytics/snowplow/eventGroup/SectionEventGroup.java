/*
 * Defines the section-interaction event type. Its Builder fills a payload with screen context,
 * referrer context, action and event subgroup entries. build() turns that payload into event data,
 * along with the builder's device-created and true timestamps. Callers get a Builder through
 * builder(), chain setters, then call build().
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;

import java.util.Map;

/**
 * to log section interactions
 */

public class SectionEventGroup extends BaseEventGroup {


    /**
     * Returned by getSchema, so it names the schema for every event this Builder produces.
     */
    public static final String SCHEMA = "iglu:com.torsalix/section_interactions/jsonschema/1-0-0";
    public static final String EVENT_GROUP_NAME = "SectionEventGroup";
    private static final String SECTION_ITEM_POS = "SectionItemPosition";
    private static final String SECTION_ITEM_NAME = "SectionItemName";
    private static final String ITEM_CLICKED = "ItemClicked";
    private static final String SCREEN_IN_PAGE_POS = "ScreenInPagePosition";


    public SectionEventGroup(@NonNull SelfDescribingJsonBB eventData,
                             long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    public static Builder builder() {
        return new Builder();
    }


    public static void logSectionClickEvent(Map<String, Object> sectionDetails, Map<String, Object> screenContext) {
        // Currently a no-op.
    }


    public static class Builder extends BaseEventGroup.Builder<SectionEventGroup> {

        @Override
        public SectionEventGroup build() {
            return new SectionEventGroup(createEventData(), deviceCreatedTimestamp, trueTimestamp);
        }

        /**
         * Adds the whole map to the payload through addMap; unlike referrerContext, there is no
         * null check here.
         */
        @Override
        public Builder screenContext(@NonNull Map<String, Object> screenContext) {
            payload.addMap(screenContext);
            return this;
        }

        public Builder action(@NonNull String action) {
            payload.add("Action", action);
            return this;
        }

        @Override
        @NonNull
        public String getSchema() {
            return SectionEventGroup.SCHEMA;
        }

        /**
         * A null referrer context is skipped and the payload is left unchanged, so callers may
         * pass it without checking.
         */
        public Builder referrerContext(@Nullable Map<String, Object> referrerContext) {
            if (referrerContext != null) {
                payload.addMap(referrerContext);
            }
            return this;
        }

        /**
         * The argument, though named action, is stored under the EventSubGroup key, not under
         * Action.
         */
        public Builder eventSubgroup(@NonNull String action) {
            payload.add("EventSubGroup", action);
            return this;
        }
    }


}
