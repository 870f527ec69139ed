/*
 * Wraps the pick-up and replacement results in one top-level response. Gson fills both from their
 * JSON keys. Parcelling writes each nested object in turn, so the whole tree down to every
 * ModificationBB2 row can be passed between Android components.
 */
package com.torsalix.bb2coreModule.model.returnexchange.poresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PotentialOrderResponseBB2 implements Parcelable {
    @SerializedName("pick_up_po_response")
    private PickUpPoResponseBB2 pickUpPoResponse;
    @SerializedName("replacement_po_response")
    private ReplacementPoResponseBB2 replacementPoResponse;

    public PotentialOrderResponseBB2(Parcel in) {
        // The class loader lets Parcel resolve the class name stored by writeParcelable. Either
        // field comes back null if it was null when written.
        pickUpPoResponse = in.readParcelable(PickUpPoResponseBB2.class.getClassLoader());
        replacementPoResponse = in.readParcelable(ReplacementPoResponseBB2.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the constructor: pick-up first, then replacement.
        dest.writeParcelable(pickUpPoResponse, flags);
        dest.writeParcelable(replacementPoResponse, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PotentialOrderResponseBB2> CREATOR = new Creator<PotentialOrderResponseBB2>() {
        @Override
        public PotentialOrderResponseBB2 createFromParcel(Parcel in) {
            return new PotentialOrderResponseBB2(in);
        }

        @Override
        public PotentialOrderResponseBB2[] newArray(int size) {
            return new PotentialOrderResponseBB2[size];
        }
    };

    public PickUpPoResponseBB2 getPickUpPoResponse() {
        return pickUpPoResponse;
    }

    public ReplacementPoResponseBB2 getReplacementPoResponse() {
        return replacementPoResponse;
    }
}
