package com.torsalix.bb2coreModule.entity.shipment;

import com.google.gson.annotations.SerializedName;

/**
 * The server's confirmation of a checkout step.
 */
public class SuccessMessageBB2 {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
