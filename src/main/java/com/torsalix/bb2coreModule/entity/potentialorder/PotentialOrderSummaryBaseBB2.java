/*
 * A plain holder filled through its setters. Nothing in it calls the network. Setting the SDK
 * params response also copies that response's transaction type, so getTxnType reflects the last
 * non-null response that was set.
 */
package com.torsalix.bb2coreModule.entity.potentialorder;

import com.torsalix.bb2coreModule.entity.voucher.VoucherListBB2;
import com.torsalix.bb2coreModule.model.juspayresponse.DortaRixSdkParamsResponse;

/**
 * What the checkout summary view shows: the potential order's summary with the payment SDK's
 * params, the transaction type and the vouchers on offer.
 */
public class PotentialOrderSummaryBaseBB2 {

    private PotentialSummaryBB2 potentialSummary;
    private DortaRixSdkParamsResponse dortaRixSdkParamsResponse;
    /**
     * Has no setter of its own. It is only assigned from the params response in
     * setDortaRixSdkParamsResponse.
     */
    private String txnType;
    private VoucherListBB2 voucherList;

    public PotentialSummaryBB2 getPotentialSummary() {
        return potentialSummary;
    }

    public void setPotentialSummary(PotentialSummaryBB2 potentialSummary) {
        this.potentialSummary = potentialSummary;
    }

    public DortaRixSdkParamsResponse getDortaRixSdkParamsResponse() {
        return dortaRixSdkParamsResponse;
    }

    public void setDortaRixSdkParamsResponse(DortaRixSdkParamsResponse dortaRixSdkParamsResponse) {
        this.dortaRixSdkParamsResponse = dortaRixSdkParamsResponse;
        // A null response clears the params but keeps the earlier txnType. For example, after
        // setting a response with type X and then setting null, getTxnType still returns X.
        if (dortaRixSdkParamsResponse != null) txnType = dortaRixSdkParamsResponse.getTxnType();
    }

    public String getTxnType() {
        return txnType;
    }

    public VoucherListBB2 getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(VoucherListBB2 voucherList) {
        this.voucherList = voucherList;
    }
}
