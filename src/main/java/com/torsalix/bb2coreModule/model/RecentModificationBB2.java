/*
 * Carries an order change's message and modification time as plain strings from JSON and copies
 * them through an Android Parcel. The time is kept as the server sent it and is not parsed here.
 */
package com.torsalix.bb2coreModule.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Latest change made to an order.
 */
public class RecentModificationBB2 implements Parcelable {

    @SerializedName("message")
    private String message;

    @SerializedName("modified_on")
    private String modifiedOn;

    public RecentModificationBB2() {
    }

    /**
     * Field order must mirror writeToParcel: message first, then modifiedOn.
     */
    protected RecentModificationBB2(Parcel in) {
        message = in.readString();
        modifiedOn = in.readString();
    }

    public String getMessage() {
        return message;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(modifiedOn);
    }

    /**
     * The platform uses this to rebuild single instances and arrays of them from a Parcel.
     */
    public static final Creator<RecentModificationBB2> CREATOR = new Creator<RecentModificationBB2>() {
        @Override
        public RecentModificationBB2 createFromParcel(Parcel in) {
            return new RecentModificationBB2(in);
        }

        @Override
        public RecentModificationBB2[] newArray(int size) {
            return new RecentModificationBB2[size];
        }
    };
}
