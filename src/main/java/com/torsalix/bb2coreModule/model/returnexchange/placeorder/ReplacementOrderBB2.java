/*
 * The replacement-side counterpart of PickupOrderBB2, with the same shape: a list of created
 * orders plus a message, under the same JSON keys.
 */
package com.torsalix.bb2coreModule.model.returnexchange.placeorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReplacementOrderBB2 implements Parcelable {

    @SerializedName("orders")
    private List<ReplacementOrPickupOrderBB2> replacementOrderListBB2s;

    @SerializedName("message")
    private String message;

    public static final Parcelable.Creator<ReplacementOrderBB2> CREATOR = new Parcelable.Creator<ReplacementOrderBB2>() {
        @Override
        public ReplacementOrderBB2 createFromParcel(Parcel in) {
            return new ReplacementOrderBB2(in);
        }

        @Override
        public ReplacementOrderBB2[] newArray(int size) {
            return new ReplacementOrderBB2[size];
        }
    };

    /**
     * Reads the list before the message, matching writeToParcel. A null list written out comes
     * back as null rather than empty.
     */
    public ReplacementOrderBB2(Parcel parcel) {
        replacementOrderListBB2s = parcel.createTypedArrayList(ReplacementOrPickupOrderBB2.CREATOR);
        message = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list must be written before the message, because the constructor reads them in that
        // order.
        dest.writeTypedList(replacementOrderListBB2s);
        dest.writeString(message);
    }

    public String getMessage() {
        return message;
    }

    public List<ReplacementOrPickupOrderBB2> getReplacementOrderListBB2s() {
        return replacementOrderListBB2s;
    }
}
