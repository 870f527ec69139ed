/*
 * Implements the voucher repository by forwarding each call to its own PaymentApiServiceBB2
 * instance and enqueuing it with the caller's callback. It builds that service separately from
 * PaymentRepositoryImplBB2, though both use the same interface.
 */
package com.torsalix.bb2coreModule.repositories.payment;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.entity.potentialorder.PotentialSummaryBB2;
import com.torsalix.bb2coreModule.entity.voucher.VoucherListBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.google.gson.JsonObject;

public class VoucherRepositoryImpl implements VoucherRepository {

    /**
     * Built at construction from the app context; each VoucherRepositoryImpl makes its own service
     * instance.
     */
    private final PaymentApiServiceBB2 service = BigBasketMicroServicesApiAdapterBB2.createApiInterface(
            PaymentApiServiceBB2.class, AppContextInfo.getInstance().getAppContext());

    @Override
    public void postVoucherOperation(BBNetworkCallbackBB2<PotentialSummaryBB2> callback, String potentialOrderId, JsonObject request) {
        service.voucherOperation(potentialOrderId, request).enqueue(callback);
    }

    @Override
    public void getActiveVoucherList(BBNetworkCallbackBB2<VoucherListBB2> callback, String flowContext, String sourceType) {
        // The query values pass through unchanged; a null one is left out of the URL.
        service.getActiveVouchers(flowContext, sourceType).enqueue(callback);
    }
}
