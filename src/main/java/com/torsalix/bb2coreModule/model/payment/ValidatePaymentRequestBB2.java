/*
 * Write-only request body: callers fill order ids, transaction id, transaction type and operation
 * type through setters, and Gson serializes the fields under their JSON keys.
 */
package com.torsalix.bb2coreModule.model.payment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Asks the server whether the payment of a transaction went through for its orders.
 */
public class ValidatePaymentRequestBB2 {

    /**
     * Order ids go out as integers, while the other order models here keep orderId as a string.
     */
    @SerializedName("orders")
    private ArrayList<Integer> orders;
    @SerializedName("txn_id")
    private String txnId;
    @SerializedName("txn_type")
    private String txnType;
    @SerializedName("operation_type")
    private String operationType;

    public void setOrders(ArrayList<Integer> orders) {
        this.orders = orders;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}
