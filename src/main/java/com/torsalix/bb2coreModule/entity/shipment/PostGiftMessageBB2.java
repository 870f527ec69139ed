package com.torsalix.bb2coreModule.entity.shipment;

import com.google.gson.annotations.SerializedName;

/**
 * A gift message to set on a potential order.
 */
public class PostGiftMessageBB2 {

    @SerializedName("message")
    private String message;

    public PostGiftMessageBB2(String message) {
        this.message = message;
    }
}
