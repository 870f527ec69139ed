/*
 * Builds order-creation and payment-validation request objects and sends them through
 * PaymentRepositoryBB2. Each call's progress, result or error is published on its own event live
 * data. The builder methods produce the arguments for the request methods. getCreateOrderRequest
 * feeds requestCreateOrder, and getOrderList turns orders into integer ids for
 * getValidatePaymentRequest, which feeds validatePayment. Observers read the results through
 * getters that return the inner MutableLiveData.
 */
package com.torsalix.bb2coreModule.viewmodel.order;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.torsalix.bb2coreModule.entity.potentialorder.CreateOrderRequestBB2;
import com.torsalix.bb2coreModule.model.order.CreateOrderResponseBB2;
import com.torsalix.bb2coreModule.model.order.OrderBB2;
import com.torsalix.bb2coreModule.model.payment.ValidatePaymentRequestBB2;
import com.torsalix.bb2coreModule.model.payment.ValidatePaymentResponseBB2;
import com.torsalix.bb2coreModule.repositories.payment.PaymentRepositoryBB2;
import com.torsalix.bb2coreModule.repositories.payment.PaymentRepositoryImplBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;

import java.util.ArrayList;

public class OrderViewModelBB2 extends AndroidViewModel {

    private MutableEventLiveDataBB2<CreateOrderResponseBB2> createOrderLiveData =
            new MutableEventLiveDataBB2<>();

    private MutableEventLiveDataBB2<ValidatePaymentResponseBB2> validatePaymentLiveData =
            new MutableEventLiveDataBB2<>();

    private boolean isFetchLocally = true;

    private PaymentRepositoryBB2 paymentRepositoryBB2 = new PaymentRepositoryImplBB2();

    public OrderViewModelBB2(@NonNull Application application) {
        super(application);
    }

    /**
     * The two boolean flags sit at opposite ends of the parameter list. neuWalletStatus is first
     * and maps to setWallet, and neucoinStatus is last and maps to setNeuCoins. paymentMethodId
     * becomes the payment method and paymentMethodName becomes the payment method type.
     */
    public CreateOrderRequestBB2 getCreateOrderRequest(boolean neuWalletStatus, String paymentMethodId,
                                                       String paymentMethodName,
                                                       String bbTxnId, String potentialOrderId, boolean neucoinStatus) {
        CreateOrderRequestBB2.PotentialOrderBB2 potentialOrder = new CreateOrderRequestBB2.PotentialOrderBB2();
        potentialOrder.setId(potentialOrderId);
        CreateOrderRequestBB2.PaymentCreateOrderBB2 payment = new CreateOrderRequestBB2.PaymentCreateOrderBB2();
        payment.setBbTxnId(bbTxnId);
        payment.setPaymentMethod(paymentMethodId);
        payment.setPaymentMethodType(paymentMethodName);
        payment.setWallet(neuWalletStatus);
        payment.setNeuCoins(neucoinStatus);
        CreateOrderRequestBB2 orderRequest = new CreateOrderRequestBB2();
        orderRequest.setPayment(payment);
        orderRequest.setPotentialOrder(potentialOrder);
        return orderRequest;
    }

    /**
     * Returns an empty list, never null, for null or empty input, and keeps the input order. Each
     * id string is parsed with Integer.parseInt, so "1024" becomes 1024. A non-numeric or null id
     * throws NumberFormatException.
     */
    public ArrayList<Integer> getOrderList(ArrayList<OrderBB2> orders){
        ArrayList<Integer> orderIds = new ArrayList<>();
        if(orders != null && !orders.isEmpty()){
            for (OrderBB2 order: orders){
                orderIds.add(Integer.parseInt(order.getOrderId()));
            }
        }
        return orderIds;
    }

    /**
     * Copies the arguments field by field, and bbTxnId becomes the request's txnId.
     */
    public ValidatePaymentRequestBB2 getValidatePaymentRequest(ArrayList<Integer> orders, String bbTxnId,
                                                                String txnType, String operationType){
        ValidatePaymentRequestBB2 validatePaymentRequest = new ValidatePaymentRequestBB2();
        validatePaymentRequest.setOrders(orders);
        validatePaymentRequest.setTxnId(bbTxnId);
        validatePaymentRequest.setOperationType(operationType);
        validatePaymentRequest.setTxnType(txnType);
        return validatePaymentRequest;
    }

    /**
     * Progress is posted synchronously before the call, and the callback later posts success or
     * failure on the same live data. Only ErrorData is forwarded on failure, and the int code is
     * dropped.
     */
    public void requestCreateOrder(CreateOrderRequestBB2 orderRequest) {
        createOrderLiveData.postProgress();
        paymentRepositoryBB2.createOrder(new BBNetworkCallbackBB2<CreateOrderResponseBB2>() {
            @Override
            public void onSuccess(CreateOrderResponseBB2 ordersResponseBB2) {
                createOrderLiveData.postSuccess(ordersResponseBB2);
            }

            @Override
            public void onFailure(int code, ErrorData errorData) {
                createOrderLiveData.postFailure(errorData);
            }
        }, orderRequest);
    }

    /**
     * Success and failure are posted to validatePaymentLiveData. The progress call before the
     * request uses validatePaymentLiveData too.
     */
    public void validatePayment(ValidatePaymentRequestBB2 validatePaymentRequest) {
        validatePaymentLiveData.postProgress();
        paymentRepositoryBB2.validatePayment(new BBNetworkCallbackBB2<ValidatePaymentResponseBB2>() {
            @Override
            public void onSuccess(ValidatePaymentResponseBB2 paymentResponseBB2) {
                validatePaymentLiveData.postSuccess(paymentResponseBB2);
            }

            // As in requestCreateOrder, the failure code is not forwarded.
            @Override
            public void onFailure(int code, ErrorData errorData) {
                validatePaymentLiveData.postFailure(errorData);
            }
        }, validatePaymentRequest);
    }

    /**
     * Exposes the inner MutableLiveData, so observers receive ApiResponseBB2 wrappers rather than
     * the event wrapper itself.
     */
    public MutableLiveData<ApiResponseBB2<CreateOrderResponseBB2>> getCreateOrderLiveData() {
        return createOrderLiveData.getMutableLiveData();
    }

    public MutableLiveData<ApiResponseBB2<ValidatePaymentResponseBB2>> getValidatePaymentLiveData() {
        return validatePaymentLiveData.getMutableLiveData();
    }
}
