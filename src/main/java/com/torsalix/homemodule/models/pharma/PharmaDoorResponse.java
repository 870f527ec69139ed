/*
 * Parcelable holder for a phone number and a hash that Gson fills from the "phone_number" and
 * "hash" JSON keys. It can be rebuilt from a Parcel through the constructor, through CREATOR, or
 * by refilling an existing instance with readFromParcel.
 */
package com.torsalix.homemodule.models.pharma;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PharmaDoorResponse implements Parcelable {

    @SerializedName("phone_number")
    public String phone_number;
    @SerializedName("hash")
    public String hash;

    /**
     * Reads the strings in the order writeToParcel wrote them, phone number first and then hash;
     * changing either method alone would swap the two values.
     */
    public PharmaDoorResponse(Parcel in) {
        phone_number = in.readString();
        hash = in.readString();
    }

    /**
     * Refills this instance from the parcel instead of creating a new one, using the same read
     * order as the Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        phone_number = in.readString();
        hash = in.readString();
    }

    public static final Creator<PharmaDoorResponse> CREATOR = new Creator<PharmaDoorResponse>() {
        @Override
        public PharmaDoorResponse createFromParcel(Parcel in) {
            return new PharmaDoorResponse(in);
        }

        @Override
        public PharmaDoorResponse[] newArray(int size) {
            return new PharmaDoorResponse[size];
        }
    };

    public PharmaDoorResponse() {

    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here fixes the read order used by the Parcel constructor and readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone_number);
        dest.writeString(hash);
    }
}
