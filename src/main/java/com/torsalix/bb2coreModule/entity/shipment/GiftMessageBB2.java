package com.torsalix.bb2coreModule.entity.shipment;

import com.google.gson.annotations.SerializedName;

/**
 * The gift message of a potential order.
 */
public class GiftMessageBB2 {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
