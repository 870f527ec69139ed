package com.torsalix.bb2coreModule.model.order;

import com.torsalix.bb2coreModule.entity.potentialorder.CreateOrderRequestBB2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The orders placed from a potential order, with the payment they were placed with.
 */
public class CreateOrderResponseBB2 {

    @SerializedName("orders")
    private ArrayList<OrderBB2> orders;
    @SerializedName("payment")
    private CreateOrderRequestBB2.PaymentCreateOrderBB2 payment;

    public ArrayList<OrderBB2> getOrders() {
        return orders;
    }

    public CreateOrderRequestBB2.PaymentCreateOrderBB2 getPayment() {
        return payment;
    }
}
