/*
 * Result of placing a return or exchange: an optional replacement-order group, an optional
 * pickup-order group and an extra message string. Gson fills the three fields. The Parcelable
 * methods write and read them in the order replacement, pickup, message. isReplacementOrder and
 * isReturnOrder inspect the nested lists so callers can tell which groups actually contain orders.
 * Both can be true for one response, or both can be false.
 */
package com.torsalix.bb2coreModule.model.returnexchange.placeorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReturnExchangeOrderPlacedResponseBB2 implements Parcelable {

    @SerializedName("replacement_order")
    private ReplacementOrderBB2 replacementOrderBB2;
    @SerializedName("pickup_order")
    private PickupOrderBB2 pickupOrderBB2;
    @SerializedName("replacement_order_ac_message")
    private String replacementOrderAcMessage;

    public static final Parcelable.Creator<ReturnExchangeOrderPlacedResponseBB2> CREATOR =
            new Parcelable.Creator<ReturnExchangeOrderPlacedResponseBB2>() {
                @Override
                public ReturnExchangeOrderPlacedResponseBB2 createFromParcel(Parcel source) {
                    return new ReturnExchangeOrderPlacedResponseBB2(source);
                }

                @Override
                public ReturnExchangeOrderPlacedResponseBB2[] newArray(int size) {
                    return new ReturnExchangeOrderPlacedResponseBB2[size];
                }
            };

    /**
     * Reads in the same order as writeToParcel. readParcelable returns null where writeParcelable
     * wrote null, so either group may be absent after unparceling.
     */
    public ReturnExchangeOrderPlacedResponseBB2(Parcel source) {
        this.replacementOrderBB2 = source.readParcelable(ReplacementOrderBB2.class.getClassLoader());
        this.pickupOrderBB2 = source.readParcelable(PickupOrderBB2.class.getClassLoader());
        this.replacementOrderAcMessage = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only when the group exists, its list is non-null, and the list has at least one entry.
     * For example, a replacement group with an empty orders list gives false.
     */
    public boolean isReplacementOrder() {
        return getReplacementOrderBB2() != null
                && (getReplacementOrderBB2().getReplacementOrderListBB2s() != null
                && !getReplacementOrderBB2().getReplacementOrderListBB2s().isEmpty());
    }

    /**
     * Applies the same three checks to the pickup group, independently of isReplacementOrder. For
     * example, a response with one pickup order and no replacement group gives true here and false
     * there.
     */
    public boolean isReturnOrder() {
        return getPickupOrderBB2() != null &&
                getPickupOrderBB2().getPickupOrderListBB2s() != null &&
                !getPickupOrderBB2().getPickupOrderListBB2s().isEmpty();
    }

    /**
     * Nested groups go through writeParcelable, which writes the class name ahead of the data so
     * readParcelable can pick the matching CREATOR.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeParcelable(replacementOrderBB2, flag);
        parcel.writeParcelable(pickupOrderBB2, flag);
        parcel.writeString(this.replacementOrderAcMessage);
    }

    public PickupOrderBB2 getPickupOrderBB2() {
        return pickupOrderBB2;
    }

    public String getReplacementOrderAcMessage() {
        return replacementOrderAcMessage;
    }

    public ReplacementOrderBB2 getReplacementOrderBB2() {
        return replacementOrderBB2;
    }
}
