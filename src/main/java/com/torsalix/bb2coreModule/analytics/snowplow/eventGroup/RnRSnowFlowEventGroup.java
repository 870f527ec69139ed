/*
 * Supplies event-name constants for ratings and reviews interactions on top of
 * ProductInteractionsEventGroup. With no Builder of its own, the inherited static builder() still
 * builds a ProductInteractionsEventGroup, and these names can be set through that builder's
 * eventName. The constructor only forwards its arguments.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;

public class RnRSnowFlowEventGroup extends ProductInteractionsEventGroup {

    public static final String RNR_REVIEW_IMAGE_CLICKED = "RnR_viewimage_clicked";
    public static final String RNR_REVIEW_ALL_IMAGES_CLICKED = "RnR_viewallimages_clicked";
    public static final String RNR_FEATURE_SKIP = "rnr_Feature_Skipped";
    public static final String RNR_FEATURE_SUBMIT = "rnr_Feature_Submit";
    public static final String RNR_RATING_CLICKED = "Ratings_clicked";
    public static final String RNR_INFO_CLICKED = "ReviewInfo_Clicked";

    public RnRSnowFlowEventGroup(@NonNull SelfDescribingJsonBB eventData,
                                         long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }


}
