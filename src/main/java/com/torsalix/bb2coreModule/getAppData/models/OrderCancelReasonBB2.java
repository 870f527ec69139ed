/*
 * Models an order-cancellation reason with a message and an id, both mapped from JSON by Gson and
 * parcelled as two strings, msg first.
 */
package com.torsalix.bb2coreModule.getAppData.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderCancelReasonBB2 implements Parcelable {
    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * Reads msg before id to match the order in writeToParcel. Swapping either method would
     * exchange the two values.
     */
    public OrderCancelReasonBB2(Parcel in) {
        msg = in.readString();
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderCancelReasonBB2> CREATOR = new Creator<OrderCancelReasonBB2>() {
        @Override
        public OrderCancelReasonBB2 createFromParcel(Parcel in) {
            return new OrderCancelReasonBB2(in);
        }

        @Override
        public OrderCancelReasonBB2[] newArray(int size) {
            return new OrderCancelReasonBB2[size];
        }
    };

    public OrderCancelReasonBB2() {

    }

    /**
     * Sets only the message and leaves id null.
     */
    public OrderCancelReasonBB2(String msg) {
        this.msg = msg;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the field that Gson fills from the "msg" key; setMsg is its setter.
     */
    public String getMessage() {
        return msg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
