package com.torsalix.bb2coreModule.getAppData.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Experiment buckets and switch of the apptimize config.
 */
public class ApptimizeConfigsBB2 implements Serializable {

    @SerializedName("buckets")
    public ArrayList<Integer> buckets;

    @SerializedName("enable")
    public boolean enable;
}
