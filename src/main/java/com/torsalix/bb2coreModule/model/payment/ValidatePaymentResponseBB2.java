package com.torsalix.bb2coreModule.model.payment;

import com.google.gson.annotations.SerializedName;

/**
 * The payment status of a transaction's orders.
 */
public class ValidatePaymentResponseBB2 {

    @SerializedName("payment_status")
    private String paymentStatus;

    public String getPaymentStatus() {
        return paymentStatus;
    }
}
