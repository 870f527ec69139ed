package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Why a smart basket is still empty: the orders placed so far, the orders it takes to build one,
 * a message with a %s for the orders still needed, and a further message.
 */
public class SBEmptyProgressLabelInfoBB2 {

    @SerializedName("current_order_count")
    private int currentOrderCount;

    @SerializedName("required_order_count")
    private int requiredOrderCount;

    @SerializedName("formatted_msg")
    private String formattedMsg;

    @SerializedName("additional_msg")
    private String additionalMsg;

    public int getCurrentOrderCount() {
        return currentOrderCount;
    }

    public int getRequiredOrderCount() {
        return requiredOrderCount;
    }

    public String getFormattedMsg() {
        return formattedMsg;
    }

    public String getAdditionalMsg() {
        return additionalMsg;
    }
}
