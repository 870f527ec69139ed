/*
 * Carries an order assistant message for a failed payment: order id, title and message text,
 * flattened through an Android Parcel. It has no no-argument constructor; the only constructor is
 * protected and reads a Parcel.
 */
package com.torsalix.bb2coreModule.model.orderassistant;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Order assistant message about an order whose payment failed.
 */
public class OAPaymentFailedMessageBB2 implements Parcelable {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    /**
     * Reads orderId, title and message in the order writeToParcel writes them, so the two methods
     * must change together.
     */
    protected OAPaymentFailedMessageBB2(Parcel in) {
        orderId = in.readString();
        title = in.readString();
        message = in.readString();
    }

    /**
     * Declared before the getters, unlike the other models here, but used the same way: the
     * platform calls createFromParcel to rebuild a message.
     */
    public static final Creator<OAPaymentFailedMessageBB2> CREATOR = new Creator<OAPaymentFailedMessageBB2>() {
        @Override
        public OAPaymentFailedMessageBB2 createFromParcel(Parcel in) {
            return new OAPaymentFailedMessageBB2(in);
        }

        @Override
        public OAPaymentFailedMessageBB2[] newArray(int size) {
            return new OAPaymentFailedMessageBB2[size];
        }
    };

    public String getOrderId() {
        return orderId;
    }

    public String getTitle() {
        return title;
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
        dest.writeString(orderId);
        dest.writeString(title);
        dest.writeString(message);
    }
}
