/*
 * Declares the asynchronous payment calls the checkout uses. Each method takes its callback first
 * and the request second, returns nothing, and reports its result only through that callback.
 */
package com.torsalix.bb2coreModule.repositories.payment;

import com.torsalix.bb2coreModule.entity.potentialorder.CreateOrderRequestBB2;
import com.torsalix.bb2coreModule.model.order.CreateOrderResponseBB2;
import com.torsalix.bb2coreModule.model.payment.ValidatePaymentRequestBB2;
import com.torsalix.bb2coreModule.model.payment.ValidatePaymentResponseBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;

/**
 * Placing the orders of a potential order and checking their payment.
 */
public interface PaymentRepositoryBB2 {

    void createOrder(BBNetworkCallbackBB2<CreateOrderResponseBB2> callback, CreateOrderRequestBB2 request);

    /**
     * Takes a request of its own type, separate from the order creation request.
     */
    void validatePayment(BBNetworkCallbackBB2<ValidatePaymentResponseBB2> callback, ValidatePaymentRequestBB2 request);
}
