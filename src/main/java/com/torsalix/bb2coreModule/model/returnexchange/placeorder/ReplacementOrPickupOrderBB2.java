/*
 * One created order entry with an id and a po_id. Both the replacement list and the pickup list
 * use this type.
 */
package com.torsalix.bb2coreModule.model.returnexchange.placeorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReplacementOrPickupOrderBB2 implements Parcelable {

    @SerializedName("id")
    private String orderId;

    @SerializedName("po_id")
    private String poId;

    /**
     * PickupOrderBB2 and ReplacementOrderBB2 both use this to rebuild their lists element by
     * element.
     */
    public static final Parcelable.Creator<ReplacementOrPickupOrderBB2> CREATOR = new Parcelable.Creator<ReplacementOrPickupOrderBB2>() {
        @Override
        public ReplacementOrPickupOrderBB2 createFromParcel(Parcel in) {
            return new ReplacementOrPickupOrderBB2(in);
        }

        @Override
        public ReplacementOrPickupOrderBB2[] newArray(int size) {
            return new ReplacementOrPickupOrderBB2[size];
        }
    };

    /**
     * Reads id, then po_id, in the order writeToParcel writes them. Both are strings, so a swap on
     * one side would go unnoticed.
     */
    public ReplacementOrPickupOrderBB2(Parcel parcel) {
        this.orderId = parcel.readString();
        this.poId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.poId);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPoId() {
        return poId;
    }
}
