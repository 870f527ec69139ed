/*
 * Holds the additional taxes attached to a record, currently just one nested TCS object. Gson
 * fills it from the "tcs" key, and the Parcelable methods pass it between Android components by
 * nesting the TCS parcel inside this one.
 */
package com.torsalix.bb2coreModule.entity.tds;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdditionalTaxes implements Parcelable {
    @SerializedName("tcs")
    private TCS tcs;

    public AdditionalTaxes() {
    }

    /**
     * Restores tcs with TCS's class loader, so the nested parcel can be rebuilt; a null tcs
     * written by writeToParcel reads back as null.
     */
    public AdditionalTaxes(Parcel parcel) {
        tcs = parcel.readParcelable(TCS.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TCS getTcs() {
        return tcs;
    }

    public void setTcs(TCS tcs) {
        this.tcs = tcs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.tcs, flags);
    }

    /**
     * Android uses this to rebuild instances and arrays from parcels produced by writeToParcel.
     */
    public static final Creator<AdditionalTaxes> CREATOR = new Creator<AdditionalTaxes>() {
        @Override
        public AdditionalTaxes createFromParcel(Parcel source) {
            return new AdditionalTaxes(source);
        }

        @Override
        public AdditionalTaxes[] newArray(int size) {
            return new AdditionalTaxes[size];
        }
    };

}
