/*
 * Tracks tooltip shown and dismissed events as micro-interactions. Both helpers build a plain
 * MicroInteractionEventGroup, not this subclass, and send it under the
 * "MicroInteractionEventGroup" group name. They pass any exception to LoggerBB2 instead of
 * throwing.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.common.LoggerBB2;

public class DoorNavigationTooltipEventGroup extends MicroInteractionEventGroup {
    public static final String EVENT_TOOLTip_DISMISS="tooltip_dismissed";
    public static final String EVENT_TOOLTIP_SHOWN="tooltip_shown";
    public DoorNavigationTooltipEventGroup(@NonNull SelfDescribingJsonBB eventData, long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }



    /**
     * The dismiss event also records inPageContext through inPageContent, which the shown event
     * omits; eventName comes last because it returns the base Builder.
     */
    public static void trackTooltipDismissEvent(String screenType,String screenSlug, String message, String inPageContext){
        try{
            BaseEventGroup microInteractionEventGroup = MicroInteractionEventGroup.builder()
                    .screenType(screenType)
                    .screenSlug(screenSlug)
                    .inPageContent(inPageContext)
                    .message(message)
                    .eventName(EVENT_TOOLTip_DISMISS)
                    .build();
            BBTracker.track(microInteractionEventGroup, "MicroInteractionEventGroup");
        }catch (Exception e){
            LoggerBB2.logFirebaseException(e);
        }

    }

    /**
     * Same path as the dismiss helper, but without an in-page context attribute.
     */
    public static void trackTooltipShownEvent(String screenType,String screenSlug, String message){
        try{
            BaseEventGroup microInteractionEventGroup = MicroInteractionEventGroup.builder()
                    .screenType(screenType)
                    .screenSlug(screenSlug)
                    .message(message)
                    .eventName(EVENT_TOOLTIP_SHOWN)
                    .build();
            BBTracker.track(microInteractionEventGroup, "MicroInteractionEventGroup");
        }catch (Exception e){
            LoggerBB2.logFirebaseException(e);
        }
    }

    public interface InPageContext {
        String OK = "ok";
        String DISMISS="dismiss";
    }
}
