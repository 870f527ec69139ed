/*
 * Holds the id, number and type of one order as strings, filled by Gson from JSON and made
 * Parcelable so it can be passed between Android components.
 */
package com.torsalix.bb2coreModule.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * An order placed from a potential order.
 */
public class OrderBB2Return implements Parcelable {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("order_number")
    private String orderNumber;

    @SerializedName("order_type")
    private String orderType;

    public OrderBB2Return() {
    }

    /**
     * Reads orderId, orderNumber and orderType in the order writeToParcel writes them. The
     * platform reaches this constructor through CREATOR.
     */
    protected OrderBB2Return(Parcel in) {
        orderId = in.readString();
        orderNumber = in.readString();
        orderType = in.readString();
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderType() {
        return orderType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are flattened.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(orderNumber);
        dest.writeString(orderType);
    }

    public static final Creator<OrderBB2Return> CREATOR = new Creator<OrderBB2Return>() {
        @Override
        public OrderBB2Return createFromParcel(Parcel in) {
            return new OrderBB2Return(in);
        }

        @Override
        public OrderBB2Return[] newArray(int size) {
            // newArray only allocates; its entries stay null until they are filled.
            return new OrderBB2Return[size];
        }
    };
}
