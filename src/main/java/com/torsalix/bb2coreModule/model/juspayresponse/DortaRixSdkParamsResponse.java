/*
 * Holds a payment SDK params response as strings filled by Gson. Transaction id and type are
 * read-only. Order details, amount and signature have setters, so the caller can replace them
 * after parsing.
 */
package com.torsalix.bb2coreModule.model.juspayresponse;

import com.google.gson.annotations.SerializedName;

/**
 * The payment SDK's params for a transaction (POST /payment_svc/v2/payment/get-sdk-params/); the
 * checkout adds the order details, amount and signature of the potential order's summary.
 */
public class DortaRixSdkParamsResponse {

    @SerializedName("bb_txn_id")
    private String bbTxnId;
    @SerializedName("txn_type")
    private String txnType;
    /**
     * The order details are kept as one raw string and are not parsed into objects here.
     */
    @SerializedName("order_details")
    private String dortaRixOrderDetailsStringData;
    @SerializedName("amount")
    private String amount;
    @SerializedName("signature")
    private String signature;

    public String getBbTxnId() {
        return bbTxnId;
    }

    public String getTxnType() {
        return txnType;
    }

    public String getDortaRixOrderDetailsStringData() {
        return dortaRixOrderDetailsStringData;
    }

    public void setDortaRixOrderDetailsStringData(String dortaRixOrderDetailsStringData) {
        this.dortaRixOrderDetailsStringData = dortaRixOrderDetailsStringData;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
