/*
 * Models a response carrying an add-more message, an add-more link and a list of potential orders,
 * each of which holds its own orders. The lookup helpers call isPotentialOrderInfoBB2ListEmpty
 * first, so a null or empty list yields null rather than an exception. Instances travel as a
 * Parcelable laid out as message, then link, then the typed list.
 */
package com.torsalix.bb2coreModule.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsalix.bb2coreModule.model.potentialorder.PotentialOrderInfoBB2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderThankYouPageResponseBB2 implements Parcelable {

    @SerializedName("add_more_msg")
    private String addMoreMsg;

    @SerializedName("add_more_link")
    private String addMoreLink;

    @SerializedName("po_orders")
    private List<PotentialOrderInfoBB2> potentialOrderInfoBB2List;

    /**
     * Reads the fields in the order writeToParcel wrote them. The list is rebuilt through
     * PotentialOrderInfoBB2.CREATOR and is null if a null list was written.
     */
    public OrderThankYouPageResponseBB2(Parcel parcel) {
        addMoreMsg = parcel.readString();
        addMoreLink = parcel.readString();
        potentialOrderInfoBB2List = parcel.createTypedArrayList(PotentialOrderInfoBB2.CREATOR);
    }

    /**
     * Chains two first-element lookups: the first potential order, then its own
     * getOrderFrom0thIndex. With no potential orders it returns null; otherwise it returns
     * whatever that inner call returns.
     */
    public OrderBB2Return getOrderFrom0thIndex() {
        if (!isPotentialOrderInfoBB2ListEmpty()) {
            // Return order from 0th index of the first potential order
            return getPotentialOrderInfoBB2List().get(0).getOrderFrom0thIndex();
        }
        return null;
    }

    public PotentialOrderInfoBB2 getPotentialOrderFrom0thIndex() {
        if (!isPotentialOrderInfoBB2ListEmpty()) {
            // Return potential order from 0th index
            return getPotentialOrderInfoBB2List().get(0);
        }
        return null;
    }

    /**
     * Scans the potential orders in list order, and each one's orders in turn. It returns the
     * first potential order containing an order whose type equals "Replacement" exactly. It
     * returns null when nothing matches or the list is null or empty.
     */
    public PotentialOrderInfoBB2 getReplacementPotentialOrder() {
        if (!isPotentialOrderInfoBB2ListEmpty()) {
            for (PotentialOrderInfoBB2 potentialOrderInfo : potentialOrderInfoBB2List) {
                for (OrderBB2Return order : potentialOrderInfo.orderBB2List) {
                    if (order.getOrderType().equals("Replacement")) {
                        return potentialOrderInfo;
                    }
                }
            }
        }
        return null;
    }

    public String getAddMoreLink() {
        return addMoreLink;
    }

    public String getAddMoreMsg() {
        return addMoreMsg;
    }

    public List<PotentialOrderInfoBB2> getPotentialOrderInfoBB2List() {
        return potentialOrderInfoBB2List;
    }

    /**
     * A null list counts as empty. This is the guard used by all three lookup methods above.
     */
    public boolean isPotentialOrderInfoBB2ListEmpty() {
        return (potentialOrderInfoBB2List == null || potentialOrderInfoBB2List.isEmpty());
    }

    public static final Creator<OrderThankYouPageResponseBB2> CREATOR = new Creator<OrderThankYouPageResponseBB2>() {
        @Override
        public OrderThankYouPageResponseBB2 createFromParcel(Parcel in) {
            return new OrderThankYouPageResponseBB2(in);
        }

        @Override
        public OrderThankYouPageResponseBB2[] newArray(int size) {
            return new OrderThankYouPageResponseBB2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(addMoreMsg);
        parcel.writeString(addMoreLink);
        // writeTypedList writes a count and then each element without class names, which pairs
        // with createTypedArrayList in the constructor.
        parcel.writeTypedList(potentialOrderInfoBB2List);
    }

}
