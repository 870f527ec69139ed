/*
 * Carries two counts from the server, the exchanged items and the returned items, and is
 * Parcelable so they can move between Android components. PotentialOrderInfoBB2 holds one under
 * "return_details" and parcels it as a nested object.
 */
package com.torsalix.bb2coreModule.model.returnexchange;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReturnDetailsBB2 implements Parcelable {

    @SerializedName("exchanged_items_count")
    public int exchangedItemsCount;

    @SerializedName("returned_items_count")
    public int returnedItemsCount;

    /**
     * Reads the exchanged count first and the returned count second, the same order writeToParcel
     * writes them, because Parcel values are positional.
     */
    public ReturnDetailsBB2(Parcel in) {
        exchangedItemsCount = in.readInt();
        returnedItemsCount = in.readInt();
    }

    public static final Creator<ReturnDetailsBB2> CREATOR = new Creator<ReturnDetailsBB2>() {
        @Override
        public ReturnDetailsBB2 createFromParcel(Parcel in) {
            return new ReturnDetailsBB2(in);
        }

        @Override
        public ReturnDetailsBB2[] newArray(int size) {
            return new ReturnDetailsBB2[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(exchangedItemsCount);
        dest.writeInt(returnedItemsCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getExchangedItemsCount() {
        return exchangedItemsCount;
    }

    public int getReturnedItemsCount() {
        return returnedItemsCount;
    }
}
