/*
 * Lets the age verification page info travel between screens as a Parcelable. It holds no fields,
 * so a parceled copy is an empty object of this type.
 */
package com.torsalix.homemodule.models.alcohol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The age verification page info of the serviceability check, handed on unread to the KYC screen.
 */
public class AlcoholAgeVerificationPageInfo implements Parcelable {

    /**
     * Reads nothing, to match writeToParcel, which writes nothing. A field added later must be
     * read here in the order it is written.
     */
    protected AlcoholAgeVerificationPageInfo(Parcel in) {
    }

    public static final Creator<AlcoholAgeVerificationPageInfo> CREATOR = new Creator<AlcoholAgeVerificationPageInfo>() {
        @Override
        public AlcoholAgeVerificationPageInfo createFromParcel(Parcel in) {
            return new AlcoholAgeVerificationPageInfo(in);
        }

        @Override
        public AlcoholAgeVerificationPageInfo[] newArray(int size) {
            return new AlcoholAgeVerificationPageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
