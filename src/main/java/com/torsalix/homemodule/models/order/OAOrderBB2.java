/*
 * Carries one order assistant order between screens as a Parcelable: the order id, the entry
 * context id and the payment failed flag. Gson fills these from the reply, and they are written
 * and read back in that order.
 */
package com.torsalix.homemodule.models.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One open order of the order assistant: its id, the entry context it was placed in, and whether
 * its payment failed.
 */
public class OAOrderBB2 implements Parcelable {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("ec_id")
    private int ecId;

    @SerializedName("payment_failed")
    private boolean paymentFailed;

    protected OAOrderBB2(Parcel in) {
        // The read order must match writeToParcel (string, int, byte). Reordering either side
        // mixes up the fields.
        orderId = in.readString();
        ecId = in.readInt();
        // The boolean travels as a byte, 1 for true and 0 for false. Any nonzero byte reads as
        // true.
        paymentFailed = in.readByte() != 0;
    }

    public static final Creator<OAOrderBB2> CREATOR = new Creator<OAOrderBB2>() {
        @Override
        public OAOrderBB2 createFromParcel(Parcel in) {
            return new OAOrderBB2(in);
        }

        @Override
        public OAOrderBB2[] newArray(int size) {
            return new OAOrderBB2[size];
        }
    };

    public String getOrderId() {
        return orderId;
    }

    public int getEcId() {
        return ecId;
    }

    public boolean isPaymentFailed() {
        return paymentFailed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeInt(ecId);
        dest.writeByte((byte) (paymentFailed ? 1 : 0));
    }
}
