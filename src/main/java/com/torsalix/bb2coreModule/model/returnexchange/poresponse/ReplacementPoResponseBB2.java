/*
 * Has the same shape as the pick-up response: an order id plus its modified item rows, read by
 * Gson from p_order_id and modifications. It is parcelled as the second nested object of
 * PotentialOrderResponseBB2.
 */
package com.torsalix.bb2coreModule.model.returnexchange.poresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReplacementPoResponseBB2 implements Parcelable {
    @SerializedName("p_order_id")
    private String PotentialOrderId;
    @SerializedName("modifications")
    private List<ModificationBB2> modificationBB2;

    public ReplacementPoResponseBB2(Parcel in) {
        PotentialOrderId = in.readString();
        // Reads the list written by writeTypedList and rebuilds each row with
        // ModificationBB2.CREATOR. The string must stay first to match writeToParcel.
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
     * Used by readParcelable in PotentialOrderResponseBB2, and by Parcel to create arrays of this
     * type.
     */
    public static final Creator<ReplacementPoResponseBB2> CREATOR = new Creator<ReplacementPoResponseBB2>() {
        @Override
        public ReplacementPoResponseBB2 createFromParcel(Parcel in) {
            return new ReplacementPoResponseBB2(in);
        }

        @Override
        public ReplacementPoResponseBB2[] newArray(int size) {
            return new ReplacementPoResponseBB2[size];
        }
    };

    public List<ModificationBB2> getModificationBB2() {
        return modificationBB2;
    }

    public String getPotentialOrderId() {
        return PotentialOrderId;
    }
}
