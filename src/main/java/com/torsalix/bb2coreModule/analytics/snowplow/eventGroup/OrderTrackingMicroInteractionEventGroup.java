/*
 * Tracks order-tracking interactions, switching between animation and map views and pressing a
 * call button, as micro-interaction events. Each of the three static methods converts the screen
 * type id to a Long, fills a MicroInteractionEventGroup builder with the screen fields and its own
 * event name, and sends it to BBTracker under MicroInteractionEventGroup.EVENT_GROUP_NAME.
 * Exceptions are caught and logged through LoggerBB2, so a failed event is dropped without
 * reaching the caller.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.common.LoggerBB2;

public class OrderTrackingMicroInteractionEventGroup extends MicroInteractionEventGroup {

    public static final String EVENT_NAME_TOGGLE_ANIMATION_TO_MAP = "toggle_animation_to_map";
    public static final String EVENT_NAME_TOGGLE_MAP_TO_ANIMATION = "toggle_map_to_animation";

    public static final String EVENT_NAME_CALL_CEE_START = "call_cee_start";
    public OrderTrackingMicroInteractionEventGroup(@NonNull SelfDescribingJsonBB eventData, long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    public static void orderTrackingToggleAnimationToMap(String screenType, String screenSlug, String screenTypeId) {
        try {
            // An empty or null id becomes 0; anything else must parse as a long, so "12" gives 12
            // while "12a" throws NumberFormatException, the catch logs it and no event is sent.
            // Unlike screenTypeID(String), this path sends 0 rather than omitting the key.
            Long screenTypeIdLong = TextUtils.isEmpty(screenTypeId) ? 0l : Long.parseLong(screenTypeId);
            BBTracker.track(MicroInteractionEventGroup.builder()
                    .screenType(screenType)
                    .screenSlug(screenSlug)
                    .screenTypeId(screenTypeIdLong)
                    .eventName(EVENT_NAME_TOGGLE_ANIMATION_TO_MAP)
                    .build(), MicroInteractionEventGroup.EVENT_GROUP_NAME);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }
    /**
     * Mirror of the method above with the opposite event name; the same id rules apply.
     */
    public static void orderTrackingToggleMapToAnimation(String screenType, String screenSlug, String screenTypeId) {
        try {
            Long screenTypeIdLong = TextUtils.isEmpty(screenTypeId) ? 0l : Long.parseLong(screenTypeId);
            BBTracker.track(MicroInteractionEventGroup.builder()
                    .screenType(screenType)
                    .screenSlug(screenSlug)
                    .screenTypeId(screenTypeIdLong)
                    .eventName(EVENT_NAME_TOGGLE_MAP_TO_ANIMATION)
                    .build(), MicroInteractionEventGroup.EVENT_GROUP_NAME);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    public static void trackCeeCallButtonClicked(String screenType, String screenSlug, String screenTypeId, String ceeNumber) {
        try {
            // The ceeNumber value is sent as the event's Message.
            Long screenTypeIdLong = TextUtils.isEmpty(screenTypeId) ? 0l : Long.parseLong(screenTypeId);
            BBTracker.track(MicroInteractionEventGroup.builder()
                    .screenType(screenType)
                    .screenSlug(screenSlug)
                    .screenTypeId(screenTypeIdLong)
                    .message(ceeNumber)
                    .eventName(EVENT_NAME_CALL_CEE_START)
                    .build(), MicroInteractionEventGroup.EVENT_GROUP_NAME);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }
}
