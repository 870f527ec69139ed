/*
 * Parcelable wallet transaction record with five string fields, mapped to JSON names through
 * @SerializedName. isPaymentFailed and isPaymentSuccess compare the status string, ignoring case,
 * with the WalletPaymentStatus values. writeToParcel and the Parcel constructor must handle the
 * fields in the same order for a round trip to restore each value.
 */
package com.torsalix.bb2coreModule.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class WalletBB2 implements Parcelable {

    @SerializedName("txnId")
    private String txnId;

    @SerializedName("amount")
    private String amount;

    @SerializedName("status")
    private String status;

    @SerializedName("payment_method")
    private String paymentMethod;

    @SerializedName("failure_reason")
    private String failureReason;

    /**
     * Reads fields in the order writeToParcel writes them: txnId, amount, status, paymentMethod,
     * failureReason. Reordering either side would shift values into the wrong fields.
     */
    public WalletBB2(Parcel in) {
        this.txnId = ((in.readString()));
        this.amount = ((in.readString()));
        this.status = ((in.readString()));
        this.paymentMethod = ((in.readString()));
        this.failureReason = ((in.readString()));
    }

    public String getAmount() {
        return amount;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getStatus() {
        return status;
    }

    public String getTxnId() {
        return txnId;
    }

    public boolean isPaymentFailed() {
        // A null or empty status gives false. Both "failed" and "failure" count in any letter
        // case, so "FAILED" returns true.
        return !TextUtils.isEmpty(getStatus()) && (
                WalletPaymentStatus.PAYMENT_STATUS_FAILED.equalsIgnoreCase(getStatus())
                        || WalletPaymentStatus.PAYMENT_STATUS_FAILURE.equalsIgnoreCase(getStatus()));
    }

    public boolean isPaymentSuccess() {
        // Only "success", in any letter case, counts. Any other status, such as "pending", is
        // neither success nor failure under these two checks.
        return !TextUtils.isEmpty(getStatus()) &&
                WalletPaymentStatus.PAYMENT_STATUS_SUCCESS.equalsIgnoreCase(getStatus());
    }

    public static final Parcelable.Creator<WalletBB2> CREATOR = new Parcelable.Creator<WalletBB2>() {
        public WalletBB2 createFromParcel(Parcel in) {
            return new WalletBB2(in);
        }

        public WalletBB2[] newArray(int size) {
            return new WalletBB2[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(txnId);
        out.writeString(amount);
        out.writeString(status);
        out.writeString(paymentMethod);
        out.writeString(failureReason);
    }

    public interface WalletPaymentStatus {
        String PAYMENT_STATUS_FAILED = "failed";
        String PAYMENT_STATUS_FAILURE = "failure";
        String PAYMENT_STATUS_SUCCESS = "success";
    }
}
