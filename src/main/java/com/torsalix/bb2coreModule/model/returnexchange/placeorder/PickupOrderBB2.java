/*
 * Wraps the pickup side of a placed return: a list of created orders and a message. It is
 * Parcelable so it can travel inside ReturnExchangeOrderPlacedResponseBB2.
 */
package com.torsalix.bb2coreModule.model.returnexchange.placeorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PickupOrderBB2 implements Parcelable {
    @SerializedName("orders")
    private List<ReplacementOrPickupOrderBB2> pickupOrderListBB2s;

    @SerializedName("message")
    private String message;

    public static final Parcelable.Creator<PickupOrderBB2> CREATOR = new Parcelable.Creator<PickupOrderBB2>() {
        @Override
        public PickupOrderBB2 createFromParcel(Parcel in) {
            return new PickupOrderBB2(in);
        }

        @Override
        public PickupOrderBB2[] newArray(int size) {
            return new PickupOrderBB2[size];
        }
    };

    /**
     * Reads the list first, then the message, matching writeToParcel. createTypedArrayList returns
     * null if a null list was written, so getPickupOrderListBB2s may return null.
     */
    public PickupOrderBB2(Parcel parcel) {
        pickupOrderListBB2s = parcel.createTypedArrayList(ReplacementOrPickupOrderBB2.CREATOR);
        message = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a length prefix and then each element through that element's own
        // writeToParcel.
        dest.writeTypedList(pickupOrderListBB2s);
        dest.writeString(message);
    }

    public String getMessage() {
        return message;
    }

    public List<ReplacementOrPickupOrderBB2> getPickupOrderListBB2s() {
        return pickupOrderListBB2s;
    }
}
