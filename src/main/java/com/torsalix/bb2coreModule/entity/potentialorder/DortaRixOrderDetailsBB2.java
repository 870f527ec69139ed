/*
 * Holds a signed order-details string and its signature. Gson fills it through the no-argument
 * constructor, and it is passed between components as a Parcelable. Neither field has a setter, so
 * the values stay as parsed or unparceled.
 */
package com.torsalix.bb2coreModule.entity.potentialorder;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Signed order details handed to the payment SDK.
 */
public class DortaRixOrderDetailsBB2 implements Parcelable {

    @SerializedName("order_details")
    private String dortaRixOrderDetailsStringData;

    @SerializedName("signature")
    private String signature;

    public DortaRixOrderDetailsBB2() {
    }

    /**
     * Reads the two strings in the order writeToParcel writes them: details first, then signature.
     */
    protected DortaRixOrderDetailsBB2(Parcel in) {
        dortaRixOrderDetailsStringData = in.readString();
        signature = in.readString();
    }

    public String getDortaRixOrderDetailsStringData() {
        return dortaRixOrderDetailsStringData;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Zero, because no file descriptors are held.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dortaRixOrderDetailsStringData);
        dest.writeString(signature);
    }

    /**
     * Rebuilds instances from a parcel through the protected constructor.
     */
    public static final Creator<DortaRixOrderDetailsBB2> CREATOR = new Creator<DortaRixOrderDetailsBB2>() {
        @Override
        public DortaRixOrderDetailsBB2 createFromParcel(Parcel in) {
            return new DortaRixOrderDetailsBB2(in);
        }

        @Override
        public DortaRixOrderDetailsBB2[] newArray(int size) {
            return new DortaRixOrderDetailsBB2[size];
        }
    };
}
