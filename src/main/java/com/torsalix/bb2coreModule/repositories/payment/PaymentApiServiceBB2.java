/*
 * Declares the Retrofit endpoints for placing an order, validating its payment, applying voucher
 * operations to a potential order and listing active vouchers. Each method returns an unsent Call
 * that the repositories enqueue; the paths begin with a slash, so Retrofit resolves them against
 * the host root of the base URL.
 */
package com.torsalix.bb2coreModule.repositories.payment;

import com.torsalix.bb2coreModule.entity.potentialorder.CreateOrderRequestBB2;
import com.torsalix.bb2coreModule.entity.potentialorder.PotentialSummaryBB2;
import com.torsalix.bb2coreModule.entity.voucher.VoucherListBB2;
import com.torsalix.bb2coreModule.model.order.CreateOrderResponseBB2;
import com.torsalix.bb2coreModule.model.payment.ValidatePaymentRequestBB2;
import com.torsalix.bb2coreModule.model.payment.ValidatePaymentResponseBB2;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Orders, their payment and the vouchers of a potential order.
 */
public interface PaymentApiServiceBB2 {

    @POST("/order/v1/order/")
    Call<CreateOrderResponseBB2> createOrder(@Body CreateOrderRequestBB2 request);

    @POST("/payment_svc/v2/payment/validate/")
    Call<ValidatePaymentResponseBB2> validatePayment(@Body ValidatePaymentRequestBB2 request);

    /**
     * The potential order id fills the po_id path segment, URL-encoded by Retrofit; the JSON body
     * goes unchanged and the answer is the updated potential-order summary.
     */
    @POST("/order/v1/potentialorder/{po_id}/voucher/")
    Call<PotentialSummaryBB2> voucherOperation(@Path("po_id") String potentialOrderId, @Body JsonObject request);

    /**
     * Both values go into the query string; Retrofit leaves out a query parameter whose value is
     * null.
     */
    @GET("/order/v1/voucher/active/")
    Call<VoucherListBB2> getActiveVouchers(@Query("context") String flowContext, @Query("source_type") String sourceType);
}
