/*
 * Defines event-name constants for product detail micro-interactions (ratings info, shade search
 * and filter reset); it has no builder of its own, and its constructor only forwards the event
 * data and both timestamps to MicroInteractionEventGroup.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;

public class ProductDetailMicroInteraction extends MicroInteractionEventGroup {

    public static final String EVENT_RATINF_INFO_CLICKED = "Ratings_info_clicked";
    public static final String EVENT_SHADE_SEARCH_CLICK = "Shade_search_clicked";
    public static final String EVENT_FILTER_RESET = "Filter_Reset";

    public ProductDetailMicroInteraction(@NonNull SelfDescribingJsonBB eventData,
                                    long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }
}
