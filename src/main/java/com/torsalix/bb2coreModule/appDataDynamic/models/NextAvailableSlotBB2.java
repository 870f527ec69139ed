package com.torsalix.bb2coreModule.appDataDynamic.models;

import com.google.gson.annotations.SerializedName;

/**
 * The next delivery slot of one fulfilment type.
 */
public class NextAvailableSlotBB2 {
    @SerializedName("type")
    private String type;
    @SerializedName("slot_msg")
    private String slotMsg;

    public String getType() {
        return type;
    }

    public String getSlotMsg() {
        return slotMsg;
    }
}
