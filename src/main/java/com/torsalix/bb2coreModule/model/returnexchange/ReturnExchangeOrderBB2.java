/*
 * Models an order in the return/exchange flow: identifiers, status, an express flag, counts of
 * returned and exchanged items, and nested member, fulfilment and slot objects. Gson maps the
 * annotated JSON keys onto the fields. The Parcelable implementation flattens the same fields into
 * a Parcel and back. The layout is fixed by writeToParcel and mirrored field for field by the
 * Parcel constructor, in an order that differs from the declaration order.
 */
package com.torsalix.bb2coreModule.model.returnexchange;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsalix.bb2coreModule.model.FulfillmentInfo;
import com.torsalix.bb2coreModule.model.MemberSummaryBB2;
import com.torsalix.bb2coreModule.model.entity.SlotDisplayBB2;
import com.google.gson.annotations.SerializedName;

public class ReturnExchangeOrderBB2 implements Parcelable {
    @SerializedName("fulfillment_info")
    private FulfillmentInfo fulfillmentInfo;
    @SerializedName("is_express")
    private boolean isExpress;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("order_number")
    private String orderNumber;
    @SerializedName("slot_info")
    private SlotDisplayBB2 slotDisplay;
    @SerializedName("order_status")
    private String orderStatus;
    @SerializedName("member_details")
    private MemberSummaryBB2 memberSummary;
    @SerializedName("returned_items_count")
    private int returnedItemsCount;
    @SerializedName("exchanged_items_count")
    private int exchangedItemsCount;

    public static final Parcelable.Creator<ReturnExchangeOrderBB2> CREATOR =
            new Parcelable.Creator<ReturnExchangeOrderBB2>() {
                @Override
                public ReturnExchangeOrderBB2 createFromParcel(Parcel source) {
                    return new ReturnExchangeOrderBB2(source);
                }

                @Override
                public ReturnExchangeOrderBB2[] newArray(int size) {
                    return new ReturnExchangeOrderBB2[size];
                }
            };

    /**
     * Must read exactly in writeToParcel's sequence: three strings, a byte for isExpress, the
     * exchanged count, the returned count, then the three nested Parcelables. Swapping the two
     * readInt calls would silently swap the counts, since both are plain ints.
     */
    public ReturnExchangeOrderBB2(Parcel source) {
        this.orderId = source.readString();
        this.orderNumber = source.readString();
        this.orderStatus = source.readString();
        // The boolean travels as a byte, and any non-zero byte reads as true. For example,
        // isExpress true is written as 1 and read back as 1 != 0, which is true.
        this.isExpress = source.readByte() != 0;
        exchangedItemsCount = source.readInt();
        returnedItemsCount = source.readInt();
        this.memberSummary = source.readParcelable(MemberSummaryBB2.class.getClassLoader());
        this.fulfillmentInfo = source.readParcelable(FulfillmentInfo.class.getClassLoader());
        this.slotDisplay = source.readParcelable(SlotDisplayBB2.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.orderId);
        parcel.writeString(this.orderNumber);
        parcel.writeString(this.orderStatus);
        // Writes 1 for true and 0 for false; the constructor's != 0 test decodes it.
        parcel.writeByte(this.isExpress ? (byte) 1 : (byte) 0);
        parcel.writeInt(exchangedItemsCount);
        parcel.writeInt(returnedItemsCount);
        // Each nested object may be null. readParcelable on the other side returns null for it.
        parcel.writeParcelable(memberSummary, flag);
        parcel.writeParcelable(this.fulfillmentInfo, flag);
        parcel.writeParcelable(this.slotDisplay, flag);
    }

    public FulfillmentInfo getFulfillmentInfo() {
        return fulfillmentInfo;
    }

    public boolean isExpress() {
        return isExpress;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public SlotDisplayBB2 getSlotDisplay() {
        return slotDisplay;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public MemberSummaryBB2 getMemberSummary() {
        return memberSummary;
    }

    public int getExchangedItemsCount() {
        return exchangedItemsCount;
    }

    public int getReturnedItemsCount() {
        return returnedItemsCount;
    }
}
