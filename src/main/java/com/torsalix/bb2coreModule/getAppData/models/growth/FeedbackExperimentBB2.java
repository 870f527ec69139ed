package com.torsalix.bb2coreModule.getAppData.models.growth;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Feedback survey experiment: which buckets see the survey and its link.
 */
public class FeedbackExperimentBB2 {

    @SerializedName("enable")
    public boolean enable;

    @SerializedName("buckets")
    public ArrayList<Integer> buckets;

    @SerializedName("url")
    public String url;
}
