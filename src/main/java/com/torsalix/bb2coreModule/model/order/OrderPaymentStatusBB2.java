/*
 * Payment status string constants; a comparison must match their exact capitals and spaces.
 */
package com.torsalix.bb2coreModule.model.order;

public interface OrderPaymentStatusBB2 {

    String PAYMENT_STATUS_SUCCESS = "Success";
    String PAYMENT_STATUS_FAILED = "Failed";
    String PAYMENT_STATUS_PENDING = "Pending";
    String PAYMENT_STATUS_PAY_ON_DELIVERY = "Pay On Delivery";
}
