/*
 * Implements the payment repository by forwarding each call to a Retrofit service built once per
 * instance and enqueuing it with the caller's callback. Nothing is cached or transformed, so
 * success and failure handling live wholly in the callback.
 */
package com.torsalix.bb2coreModule.repositories.payment;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.entity.potentialorder.CreateOrderRequestBB2;
import com.torsalix.bb2coreModule.model.order.CreateOrderResponseBB2;
import com.torsalix.bb2coreModule.model.payment.ValidatePaymentRequestBB2;
import com.torsalix.bb2coreModule.model.payment.ValidatePaymentResponseBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;

public class PaymentRepositoryImplBB2 implements PaymentRepositoryBB2 {

    /**
     * Built when the repository is constructed, so AppContextInfo must already hold the app
     * context when an instance is made.
     */
    private final PaymentApiServiceBB2 service = BigBasketMicroServicesApiAdapterBB2.createApiInterface(
            PaymentApiServiceBB2.class, AppContextInfo.getInstance().getAppContext());

    @Override
    public void createOrder(BBNetworkCallbackBB2<CreateOrderResponseBB2> callback, CreateOrderRequestBB2 request) {
        // enqueue sends the request in the background and returns at once; the response or failure
        // arrives later in the callback.
        service.createOrder(request).enqueue(callback);
    }

    @Override
    public void validatePayment(BBNetworkCallbackBB2<ValidatePaymentResponseBB2> callback, ValidatePaymentRequestBB2 request) {
        service.validatePayment(request).enqueue(callback);
    }
}
