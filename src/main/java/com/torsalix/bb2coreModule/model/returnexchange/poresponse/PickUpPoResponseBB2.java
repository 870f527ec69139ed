/*
 * Pairs an order id with its list of modified item rows. Gson fills both from the JSON keys
 * p_order_id and modifications, and the object is parcelled as the first nested object of
 * PotentialOrderResponseBB2.
 */
package com.torsalix.bb2coreModule.model.returnexchange.poresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PickUpPoResponseBB2 implements Parcelable {
    @SerializedName("p_order_id")
    private String PotentialOrderId;
    @SerializedName("modifications")
    private List<ModificationBB2> modificationBB2;

    public PickUpPoResponseBB2(Parcel in) {
        PotentialOrderId = in.readString();
        // Mirrors writeToParcel: the id string comes first, then the typed list. A null list
        // written there reads back as null, not as an empty list.
        modificationBB2 = in.createTypedArrayList(ModificationBB2.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PotentialOrderId);
        dest.writeTypedList(modificationBB2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel, and readParcelable in PotentialOrderResponseBB2, use this to rebuild the object.
     */
    public static final Creator<PickUpPoResponseBB2> CREATOR = new Creator<PickUpPoResponseBB2>() {
        @Override
        public PickUpPoResponseBB2 createFromParcel(Parcel in) {
            return new PickUpPoResponseBB2(in);
        }

        @Override
        public PickUpPoResponseBB2[] newArray(int size) {
            return new PickUpPoResponseBB2[size];
        }
    };

    public List<ModificationBB2> getModificationBB2() {
        return modificationBB2;
    }

    public String getPotentialOrderId() {
        return PotentialOrderId;
    }
}
