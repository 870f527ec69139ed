/*
 * Gson fills this slot entry from JSON. Missing strings stay null.
 */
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
    @SerializedName("long_eta")
    private String longEta;
    /**
     * False when the key is absent, which reads as not showing express.
     */
    @SerializedName("show_express")
    private boolean showExpress;

    public String getType() {
        return type;
    }

    public String getSlotMsg() {
        return slotMsg;
    }

    public String getLongEta() {
        return longEta;
    }

    public boolean isShowExpress() {
        return showExpress;
    }
}
