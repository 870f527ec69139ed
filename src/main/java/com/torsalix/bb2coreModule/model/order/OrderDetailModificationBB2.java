/*
 * Carries a message and type pair for one order modification, parsed from JSON and parcelled as
 * two strings in a fixed order; OrderDetailLIstBB2 rebuilds its modification list through the
 * CREATOR declared here.
 */
package com.torsalix.bb2coreModule.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderDetailModificationBB2 implements Parcelable {

    @SerializedName("message")
    private String message;

    @SerializedName("type")
    private String type;

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public static final Creator<OrderDetailModificationBB2> CREATOR = new Creator<OrderDetailModificationBB2>() {
        @Override
        public OrderDetailModificationBB2 createFromParcel(Parcel in) {
            return new OrderDetailModificationBB2(in);
        }

        @Override
        public OrderDetailModificationBB2[] newArray(int size) {
            return new OrderDetailModificationBB2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The message is written before the type and read back in that order; swapping either side
        // alone would swap the two values.
        dest.writeString(this.message);
        dest.writeString(this.type);
    }

    public OrderDetailModificationBB2() {
    }

    public OrderDetailModificationBB2(Parcel in) {
        this.message = in.readString();
        this.type = in.readString();
    }
}
