package com.torsalix.bb2coreModule.entity.potentialorder;

import com.google.gson.annotations.SerializedName;

/**
 * The potential order made from the basket, which checkout goes on with.
 */
public class CreatePotentialOrderResponseBB2 {
    @SerializedName("p_order_id")
    private String potentialOrderId;

    public String getPotentialOrderId() {
        return potentialOrderId;
    }
}
