/*
 * Parcelable Gson model of how an order is fulfilled: a fulfillment type string and a name for
 * display.
 */
package com.torsalix.bb2coreModule.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * How an order is fulfilled.
 */
public class FulfillmentInfo implements Parcelable {

    @SerializedName("fulfillment_type")
    private String fulfillmentType;

    @SerializedName("display_name")
    private String displayName;

    /**
     * Empty constructor for Gson; both fields stay null until filled.
     */
    public FulfillmentInfo() {
    }

    /**
     * Reads the type, then the display name, matching the order writeToParcel writes them;
     * changing one side alone would swap the two values.
     */
    protected FulfillmentInfo(Parcel in) {
        fulfillmentType = in.readString();
        displayName = in.readString();
    }

    public String getFulfillmentType() {
        return fulfillmentType;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the parcel constructor reads them.
        dest.writeString(fulfillmentType);
        dest.writeString(displayName);
    }

    public static final Creator<FulfillmentInfo> CREATOR = new Creator<FulfillmentInfo>() {
        @Override
        public FulfillmentInfo createFromParcel(Parcel in) {
            return new FulfillmentInfo(in);
        }

        @Override
        public FulfillmentInfo[] newArray(int size) {
            return new FulfillmentInfo[size];
        }
    };
}
