package com.torsalix.bb2coreModule.getAppData.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Experiment switch: enabled for some users, or rolled out to all.
 */
public class DeliverySlotExpAndroidBB2 implements Serializable {

    @SerializedName("enable")
    private boolean enable;

    @SerializedName("complete_rollout")
    private boolean completerollout;

    public boolean isEnable() {
        return enable;
    }

    public boolean isCompleterollout() {
        return completerollout;
    }
}
