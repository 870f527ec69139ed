/*
 * Two policy messages, one for perishable items and one for other items, read from JSON and passed
 * through Parcels.
 */
package com.torsalix.bb2coreModule.model.returnexchange;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReturnPolicyBB2 implements Parcelable {

    @SerializedName("other_items_msg")
    private String otherItemsMsg;
    @SerializedName("perishable_items_msg")
    private String perishableItemsMsg;

    public static final Parcelable.Creator<ReturnPolicyBB2> CREATOR =
            new Parcelable.Creator<ReturnPolicyBB2>() {
                @Override
                public ReturnPolicyBB2 createFromParcel(Parcel source) {
                    return new ReturnPolicyBB2(source);
                }

                @Override
                public ReturnPolicyBB2[] newArray(int size) {
                    return new ReturnPolicyBB2[size];
                }
            };

    /**
     * Reads the perishable message first, then the other-items message, matching writeToParcel.
     * Both are strings, so swapping the order on one side would swap the texts without raising any
     * error.
     */
    public ReturnPolicyBB2(Parcel source) {
        this.perishableItemsMsg = source.readString();
        this.otherItemsMsg = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // The order here defines the Parcel layout that the constructor reads back.
        parcel.writeString(this.perishableItemsMsg);
        parcel.writeString(this.otherItemsMsg);
    }

    public String getOtherItemsMsg() {
        return otherItemsMsg;
    }

    public String getPerishableItemsMsg() {
        return perishableItemsMsg;
    }
}
