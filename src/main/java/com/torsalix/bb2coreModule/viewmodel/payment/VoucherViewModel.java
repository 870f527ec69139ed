/*
 * Sends e-voucher operations for a potential order and loads the list of active vouchers, and each
 * result goes to its own event live data. postVoucherOperation reads state that the setters store
 * beforehand: the transaction id, the potential order id and the flow context. Without a flow
 * context the call does nothing. After a successful operation, the code sent is kept as the
 * applied voucher code. Observers read results through the live data getters.
 */
package com.torsalix.bb2coreModule.viewmodel.payment;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.entity.potentialorder.PotentialSummaryBB2;
import com.torsalix.bb2coreModule.entity.voucher.VoucherListBB2;
import com.torsalix.bb2coreModule.repositories.payment.VoucherRepository;
import com.torsalix.bb2coreModule.repositories.payment.VoucherRepositoryImpl;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.google.gson.JsonObject;

public class VoucherViewModel extends AndroidViewModel {

    private final MutableEventLiveDataBB2<VoucherListBB2> activeVoucherLiveData = new MutableEventLiveDataBB2<>();
    private MutableEventLiveDataBB2<PotentialSummaryBB2> voucherOperationLiveData = new MutableEventLiveDataBB2<>();
    private final VoucherRepository voucherRepository = new VoucherRepositoryImpl();
    private String bbTaxnId;
    private String potentialOrderId;
    private String mFlowContext, mAppliedVoucherCode;

    public VoucherViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns without posting anything when the operation or the stored flow context is empty. The
     * transaction id and potential order id are not checked. The operation, context and code go
     * into the JSON body and also into a Bundle attached to the success or failure post, so
     * observers can tell which request a result belongs to. The neucoins flag is always sent as
     * true.
     */
    public void postVoucherOperation(String operation, final String eVoucherCode) {
        if (TextUtils.isEmpty(operation) || TextUtils.isEmpty(mFlowContext)) {
            return;
        }
        voucherOperationLiveData.postProgress(AppContextInfo.getInstance().getAppContext().getString(R.string.please_wait));
        JsonObject postBody = new JsonObject();
        postBody.addProperty("bb_txn_id", bbTaxnId);
        postBody.addProperty("voucher_code", eVoucherCode);
        postBody.addProperty("operation", operation);
        postBody.addProperty("context", mFlowContext);
        postBody.addProperty("neucoins", Boolean.TRUE);

        final Bundle relatedInfo = new Bundle();
        relatedInfo.putString("operation", operation);
        relatedInfo.putString("context", mFlowContext);
        relatedInfo.putString("evoucher_code", eVoucherCode);
        voucherRepository.postVoucherOperation(new BBNetworkCallbackBB2<PotentialSummaryBB2>() {
            @Override
            public void onSuccess(PotentialSummaryBB2 potentialSummary) {
                // Updated only on success, whatever operation was sent, so it holds the code of
                // the last successful request.
                mAppliedVoucherCode = eVoucherCode;
                voucherOperationLiveData.postSuccess(potentialSummary, relatedInfo);
            }

            @Override
            public void onFailure(int errorTypeId, ErrorData errorData) {
                voucherOperationLiveData.postFailure(errorData, relatedInfo);
            }
        }, potentialOrderId, postBody);
    }

    /**
     * The mFlowContext parameter shadows the field, which is neither read nor changed here. Unlike
     * postVoucherOperation, no progress is posted before the request.
     */
    public void getActiveVoucherList(String mFlowContext, String souceType) {
        voucherRepository.getActiveVoucherList(new BBNetworkCallbackBB2<VoucherListBB2>() {
            @Override
            public void onSuccess(VoucherListBB2 voucherListBB2) {
                activeVoucherLiveData.postSuccess(voucherListBB2);
            }

            @Override
            public void onFailure(int errorTypeId, ErrorData errorData) {
                activeVoucherLiveData.postFailure(errorData);
            }
        }, mFlowContext, souceType);
    }

    public MutableEventLiveDataBB2<VoucherListBB2> getActiveVoucherLiveData() {
        return activeVoucherLiveData;
    }

    public String getBbTaxnId() {
        return bbTaxnId;
    }

    public String getPotentialOrderId() {
        return potentialOrderId;
    }

    public MutableEventLiveDataBB2<PotentialSummaryBB2> getVoucherOperationLiveData() {
        return voucherOperationLiveData;
    }

    public String getmAppliedVoucherCode() {
        return mAppliedVoucherCode;
    }

    public String getmFlowContext() {
        return mFlowContext;
    }

    public void setBbTaxnId(String bbTaxnId) {
        this.bbTaxnId = bbTaxnId;
    }

    public void setPotentialOrderId(String potentialOrderId) {
        this.potentialOrderId = potentialOrderId;
    }

    /**
     * Observers attached to the previous instance stop receiving operation results.
     */
    public void setVoucherOperationLiveData(MutableEventLiveDataBB2<PotentialSummaryBB2> voucherOperationLiveData) {
        this.voucherOperationLiveData = voucherOperationLiveData;
    }

    public void setmAppliedVoucherCode(String mAppliedVoucherCode) {
        this.mAppliedVoucherCode = mAppliedVoucherCode;
    }

    public void setmFlowContext(String mFlowContext) {
        this.mFlowContext = mFlowContext;
    }
}
