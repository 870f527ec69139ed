package com.torsalix.bb2coreModule.repositories.payment;

import com.torsalix.bb2coreModule.entity.potentialorder.PotentialSummaryBB2;
import com.torsalix.bb2coreModule.entity.voucher.VoucherListBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.google.gson.JsonObject;

/**
 * Applying or removing a voucher on a potential order, and the vouchers a member can use.
 */
public interface VoucherRepository {

    void postVoucherOperation(BBNetworkCallbackBB2<PotentialSummaryBB2> callback, String potentialOrderId, JsonObject request);

    void getActiveVoucherList(BBNetworkCallbackBB2<VoucherListBB2> callback, String flowContext, String sourceType);
}
