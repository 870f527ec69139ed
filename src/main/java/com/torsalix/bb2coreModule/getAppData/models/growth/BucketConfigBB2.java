package com.torsalix.bb2coreModule.getAppData.models.growth;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Buckets of users a tool is switched on for.
 */
public class BucketConfigBB2 {

    @SerializedName("buckets")
    public ArrayList<Integer> buckets;

    @SerializedName("enable")
    public boolean enable;
}
