/*
 * Describes an order for the return and exchange flow: its ids, status, an express flag, a slot
 * display object and item groups per category, all filled by Gson from JSON. It is Parcelable, and
 * its nested SlotDisplayBB2 and CategoryWiseGroupItemsBB2 values are flattened inside the same
 * Parcel. Their read and write calls must stay in the same order as the scalar fields around them.
 */
package com.torsalix.bb2coreModule.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.torsalix.bb2coreModule.model.entity.SlotDisplayBB2;
import java.util.ArrayList;
import com.google.gson.annotations.SerializedName;

/**
 * The order whose items can be returned or exchanged.
 */
public class ReturnExchangeOrderInfoBB2 implements Parcelable {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("order_number")
    private String orderNumber;

    @SerializedName("order_status")
    private String orderStatus;

    @SerializedName("is_express")
    private boolean isExpress;

    @SerializedName("slot_display")
    private SlotDisplayBB2 slotDisplayBB2;

    @SerializedName("category_wise_group_items")
    private ArrayList<CategoryWiseGroupItemsBB2> categoryWiseGroupItems;

    public ReturnExchangeOrderInfoBB2() {
    }

    protected ReturnExchangeOrderInfoBB2(Parcel in) {
        orderId = in.readString();
        orderNumber = in.readString();
        orderStatus = in.readString();
        // The flag travels as a byte: writeToParcel writes 1 or 0, and any non-zero byte reads
        // back as true.
        isExpress = in.readByte() != 0;
        // The class loader lets the Parcel find the SlotDisplayBB2 class by name. A null slot
        // written by writeParcelable reads back as null.
        slotDisplayBB2 = in.readParcelable(SlotDisplayBB2.class.getClassLoader());
        // Rebuilds the list with the element type's CREATOR. A null list written by writeTypedList
        // reads back as null rather than as an empty list.
        categoryWiseGroupItems = in.createTypedArrayList(CategoryWiseGroupItemsBB2.CREATOR);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public boolean isExpress() {
        return isExpress;
    }

    public SlotDisplayBB2 getSlotDisplayBB2() {
        return slotDisplayBB2;
    }

    public ArrayList<CategoryWiseGroupItemsBB2> getCategoryWiseGroupItems() {
        return categoryWiseGroupItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(orderNumber);
        dest.writeString(orderStatus);
        dest.writeByte((byte) (isExpress ? 1 : 0));
        dest.writeParcelable(slotDisplayBB2, flags);
        dest.writeTypedList(categoryWiseGroupItems);
    }

    public static final Creator<ReturnExchangeOrderInfoBB2> CREATOR = new Creator<ReturnExchangeOrderInfoBB2>() {
        @Override
        public ReturnExchangeOrderInfoBB2 createFromParcel(Parcel in) {
            return new ReturnExchangeOrderInfoBB2(in);
        }

        @Override
        public ReturnExchangeOrderInfoBB2[] newArray(int size) {
            return new ReturnExchangeOrderInfoBB2[size];
        }
    };
}
