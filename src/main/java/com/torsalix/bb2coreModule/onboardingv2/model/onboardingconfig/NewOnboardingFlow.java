/*
 * Holds the rollout rule for the new onboarding flow as read by Gson: the platforms and user
 * buckets it is enabled for, and a full-rollout flag.
 */
package com.torsalix.bb2coreModule.onboardingv2.model.onboardingconfig;

import java.util.ArrayList;
import com.google.gson.annotations.SerializedName;

/**
 * Rollout of the new onboarding flow: platforms, buckets or everyone.
 */
public class NewOnboardingFlow {

    @SerializedName("buckets")
    private ArrayList<Integer> buckets;

    /**
     * A primitive, so a missing key reads as false rather than null.
     */
    @SerializedName("complete_rollout")
    private boolean completeRollout;

    @SerializedName("enable_platforms")
    private ArrayList<String> enablePlatforms;

    public ArrayList<Integer> getBuckets() {
        return buckets;
    }

    public ArrayList<String> getEnablePlatforms() {
        return enablePlatforms;
    }

    public boolean getCompleteRollout() {
        return completeRollout;
    }

}
