/*
 * Sends an OpenSettingsClicked micro-interaction event with the caller's screen type and slug.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.common.LoggerBB2;

public class AddressOnBoardingMicroInteractionEventGroup extends MicroInteractionEventGroup {

    public static final String OPEN_SETTING_CLICKED = "OpenSettingsClicked";

    public static void trackLocationPermissionOpenSettingsButtonClicked(String screenType,
                                                                        String screenSlug) {
        try {
            // MicroInteractionEventGroup's own builder creates the event, so the tracked object is
            // of that type rather than this subclass. It is filed under the literal group name
            // MicroInteractionEventGroup.
            BBTracker.track(MicroInteractionEventGroup.builder().screenType(screenType)
                    .screenSlug(screenSlug).eventName(OPEN_SETTING_CLICKED).build(),
                    "MicroInteractionEventGroup");
        } catch (Exception e) {
            // Failures while building or sending are logged and not rethrown.
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Passes the data and both timestamps unchanged to MicroInteractionEventGroup.
     */
    public AddressOnBoardingMicroInteractionEventGroup(@NonNull SelfDescribingJsonBB data,
                                                long deviceCreatedTimestamp,
                                                long trueTimestamp) {
        super(data, deviceCreatedTimestamp, trueTimestamp);
    }
}
