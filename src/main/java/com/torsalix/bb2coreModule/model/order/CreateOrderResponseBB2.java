package com.torsalix.bb2coreModule.model.order;

import com.google.gson.annotations.SerializedName;
import com.torsalix.bb2coreModule.common.WalletBB2;

import java.util.ArrayList;

/**
 * The reply to placing an order: the orders made and the payment's state. Written in the plainest
 * form for its callers (OrderViewModelBB2, AppsFlyerEventLoggerBB2).
 */
public class CreateOrderResponseBB2 {

    @SerializedName("orders")
    private ArrayList<OrderBB2> orders;

    @SerializedName("payment")
    private WalletBB2 payment;

    public ArrayList<OrderBB2> getOrders() {
        return orders;
    }

    public WalletBB2 getPayment() {
        return payment;
    }
}
