/*
 * Builds A/B-testing interaction events and sends them through BBTracker under the group name
 * abtesting_interaction. The static log methods create a Builder, put experiment and variant
 * fields into its payload, set the event name and hand the built event to BBTracker.track. The
 * Builder's getSchema supplies the abtesting_interactions schema for the event data. Both the
 * plain and the social-commerce helpers write the same four fields, and the social-commerce ones
 * also carry AdditionalInfo2.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;

/**
 * EventGroup for AB Testing
 */
public class ABTestingEventGroup extends BaseEventGroup {

    /**
     * Group name passed to BBTracker.track with every event built by the static helpers here.
     */
    public static final String EVENT_GROUP_NAME = "abtesting_interaction";
    public static final String EVENT_PARTICIPATED = "experiment_participation";
    public static final String EVENT_EXPERIMENT_UNENTROLLED = "experiment_unenrollment";
    public static final String EVENT_EXPERIMENT_ENTROLLED_ = "experiment_enrollment";
    public static final String SCHEMA = "iglu:com.torsalix/abtesting_interactions/jsonschema/1-0-0";

    /**
     * Payload keys the Builder setters write to: setExperimentId stores a long, setVariantId
     * stores either a long or a string, and the name setters store strings.
     */
    public static final String EXPERIMENT_ID = "ExperimentID";
    public static final String EXPERIMENT_NAME = "ExperimentName";
    public static final String VARIANT_ID = "VariantID";
    public static final String VARIANT_NAME = "VariantName";
    public static final String ADDITIONAL_INFO_2 = "AdditionalInfo2";

    /**
     * Sends one event with all four experiment and variant fields and no AdditionalInfo2.
     */
    public static void logSnowflowEvent(String eventName, long experimentId, String experimentName,
                                        long variantId,
                                        String variantNameName) {
        BBTracker.track(ABTestingEventGroup.builder()
                .setExperimentId(experimentId).setExperimentName(experimentName)
                .setVariantId(variantId).setVariantName(variantNameName)
                .eventName(eventName).build(), EVENT_GROUP_NAME);
    }

    /**
     * Shortcut that forwards an empty AdditionalInfo2, so the six-argument overload always
     * receives a non-null string.
     */
    public static void logSocialCommerceSnowplowEvent(String eventName, long experimentId, String experimentName,
                                        long variantId,
                                        String variantName) {
        logSocialCommerceSnowplowEvent(eventName, experimentId, experimentName, variantId, variantName, "");
    }

    /**
     * Same fields as logSnowflowEvent, plus additionalInfo2 set through the base builder's method.
     */
    public static void logSocialCommerceSnowplowEvent(String eventName, long experimentId, String experimentName,
                                                      long variantId,
                                                      String variantName, String additionalInfo2) {
        BBTracker.track(ABTestingEventGroup.builder()
                .setExperimentId(experimentId).setExperimentName(experimentName)
                .setVariantId(variantId).setVariantName(variantName)
                .eventName(eventName).additionalInfo2(additionalInfo2).build(), EVENT_GROUP_NAME);
    }


    public ABTestingEventGroup(@NonNull SelfDescribingJsonBB data, long deviceCreatedTimestamp,
                        long trueTimestamp) {
        super(data, deviceCreatedTimestamp, trueTimestamp);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends BaseEventGroup.Builder<ABTestingEventGroup> {

        @Override
        @NonNull
        public String getSchema() {
            return SCHEMA;
        }

        @Override
        public ABTestingEventGroup build() {
            // Setters have to be called before build, because this is where createEventData
            // gathers the event data.
            return new ABTestingEventGroup(createEventData(), deviceCreatedTimestamp,
                    trueTimestamp);
        }

        public Builder setVariantId(@NonNull long variantId){
            payload.add(VARIANT_ID, variantId);
            return this;
        }

        /**
         * String overload that writes the same VariantID key, for callers whose id is held as
         * text.
         */
        public Builder setVariantId(@NonNull String variantId){
            payload.add(VARIANT_ID, variantId);
            return this;
        }

        public Builder setExperimentId(@NonNull long experimentId){
            payload.add(EXPERIMENT_ID, experimentId);
            return this;
        }

        public Builder setExperimentName(@NonNull String contextId){
            payload.add(EXPERIMENT_NAME, contextId);
            return this;
        }

        public Builder setVariantName(@NonNull String variantName){
            payload.add(VARIANT_NAME, variantName);
            return this;
        }

        public Builder setAdditionalInfo2(@NonNull String additionalInfo2) {
            payload.add(ADDITIONAL_INFO_2, additionalInfo2);
            return this;
        }
    }
}
