/*
 * Groups order line items under one tlcName string. Gson fills it from line_items and tlc_name,
 * and it is parcelled as an element of OrderListBB2's items list. The parcel holds tlcName first
 * and lineItems second, and the Parcel constructor reads them in that same order.
 */
package com.torsalix.bb2coreModule.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListItemBB2 implements Parcelable {

    @SerializedName("line_items")
    private List<OrderListLineItemBB2> lineItems = null;
    @SerializedName("tlc_name")
    private String tlcName;

    public List<OrderListLineItemBB2> getLineItems() {
        return lineItems;
    }

    public String getTlcName() {
        return tlcName;
    }

    public static final Creator<OrderListItemBB2> CREATOR = new Creator<OrderListItemBB2>() {
        @Override
        public OrderListItemBB2 createFromParcel(Parcel in) {
            return new OrderListItemBB2(in);
        }

        @Override
        public OrderListItemBB2[] newArray(int size) {
            return new OrderListItemBB2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tlcName);
        dest.writeTypedList(lineItems);
    }

    public OrderListItemBB2(Parcel in) {
        tlcName = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        lineItems = in.createTypedArrayList(OrderListLineItemBB2.CREATOR);
    }
}
