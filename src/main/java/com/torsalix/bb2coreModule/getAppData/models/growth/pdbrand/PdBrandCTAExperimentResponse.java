package com.torsalix.bb2coreModule.getAppData.models.growth.pdbrand;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Product-page brand CTA experiment: the buckets that get the new flow, or a full rollout.
 */
public class PdBrandCTAExperimentResponse {

    @SerializedName("enable")
    public boolean enable;

    @SerializedName("complete_rollout")
    public boolean completeRollout;

    @SerializedName("buckets")
    public ArrayList<Integer> buckets;
}
