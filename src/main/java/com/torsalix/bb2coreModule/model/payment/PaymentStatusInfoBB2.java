/*
 * Holds a payment status and a message as strings from JSON and makes them Parcelable. Status is a
 * raw string, so callers compare it themselves; no set of allowed values is enforced here.
 */
package com.torsalix.bb2coreModule.model.payment;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Payment state of a potential order.
 */
public class PaymentStatusInfoBB2 implements Parcelable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public PaymentStatusInfoBB2() {
    }

    /**
     * Reads status, then message, matching writeToParcel. Both are strings, so swapping the order
     * would not fail but would show the status text as the message.
     */
    protected PaymentStatusInfoBB2(Parcel in) {
        status = in.readString();
        message = in.readString();
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(message);
    }

    public static final Creator<PaymentStatusInfoBB2> CREATOR = new Creator<PaymentStatusInfoBB2>() {
        @Override
        public PaymentStatusInfoBB2 createFromParcel(Parcel in) {
            return new PaymentStatusInfoBB2(in);
        }

        @Override
        public PaymentStatusInfoBB2[] newArray(int size) {
            return new PaymentStatusInfoBB2[size];
        }
    };
}
