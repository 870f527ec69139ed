/*
 * Loyalty coin details parsed by Gson and carried between components as a Parcelable. Balance and
 * value arrive as strings, next to a state, a message and two nullable flags, retry and visible.
 * State is the only field that can be changed after parsing.
 */
package com.torsalix.bb2coreModule.entity.potentialorder;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Loyalty coins that can be used on a potential order.
 */
public class NeuCoinsDetailsBB2 implements Parcelable {

    @SerializedName("balance")
    private String balance;

    @SerializedName("value")
    private String value;

    @SerializedName("state")
    private String state;

    @SerializedName("message")
    private String message;

    /**
     * A boxed Boolean, so a missing key stays null rather than false.
     */
    @SerializedName("retry")
    private Boolean retry;

    @SerializedName("visible")
    private Boolean visible;

    public NeuCoinsDetailsBB2() {
    }

    protected NeuCoinsDetailsBB2(Parcel in) {
        balance = in.readString();
        value = in.readString();
        state = in.readString();
        message = in.readString();
        // readValue restores the Boolean or null that writeValue wrote, so an absent flag survives
        // the round trip. The read order must match writeToParcel.
        retry = (Boolean) in.readValue(Boolean.class.getClassLoader());
        visible = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public String getBalance() {
        return balance;
    }

    public String getValue() {
        return value;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getRetry() {
        return retry;
    }

    public Boolean getVisible() {
        return visible;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(balance);
        dest.writeString(value);
        dest.writeString(state);
        dest.writeString(message);
        // writeValue is used instead of a primitive write because these flags may be null.
        dest.writeValue(retry);
        dest.writeValue(visible);
    }

    /**
     * Rebuilds instances from a parcel through the protected constructor.
     */
    public static final Creator<NeuCoinsDetailsBB2> CREATOR = new Creator<NeuCoinsDetailsBB2>() {
        @Override
        public NeuCoinsDetailsBB2 createFromParcel(Parcel in) {
            return new NeuCoinsDetailsBB2(in);
        }

        @Override
        public NeuCoinsDetailsBB2[] newArray(int size) {
            return new NeuCoinsDetailsBB2[size];
        }
    };
}
