/*
 * Carries a home page notice between screens as a Parcelable that holds only its type string. Gson
 * fills that string from the "type" key of the reply.
 */
package com.torsalix.homemodule.models.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A notice of the member home page, such as the membership expiry notice, by its type.
 */
public class SpecialNotification implements Parcelable {

    @SerializedName("type")
    private String specialNotificationType;

    protected SpecialNotification(Parcel in) {
        // Reads the single string that writeToParcel writes. A null type is written and read back
        // as null.
        specialNotificationType = in.readString();
    }

    public static final Creator<SpecialNotification> CREATOR = new Creator<SpecialNotification>() {
        @Override
        public SpecialNotification createFromParcel(Parcel in) {
            return new SpecialNotification(in);
        }

        @Override
        public SpecialNotification[] newArray(int size) {
            return new SpecialNotification[size];
        }
    };

    public String getSpecialNotificationType() {
        return specialNotificationType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(specialNotificationType);
    }
}
