package com.torsalix.bb2coreModule.model.orderassistant;

import com.google.gson.annotations.SerializedName;

/**
 * Order assistant message about an order whose payment failed.
 */
public class OAPaymentFailedMessageBB2 {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    public String getOrderId() {
        return orderId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

}
