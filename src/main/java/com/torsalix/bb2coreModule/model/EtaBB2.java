/*
 * Parcelable Gson model of an order's delivery estimate as three strings: a message, a type and
 * the text to display.
 */
package com.torsalix.bb2coreModule.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Estimated delivery time of an order.
 */
public class EtaBB2 implements Parcelable {

    @SerializedName("eta_msg")
    private String etaMsg;

    @SerializedName("eta_type")
    private String etaType;

    @SerializedName("display_eta")
    private String displayEta;

    /**
     * Empty constructor for Gson; the fields stay null until filled.
     */
    public EtaBB2() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them: etaMsg, etaType, displayEta;
     * reordering either side would swap values between fields.
     */
    protected EtaBB2(Parcel in) {
        etaMsg = in.readString();
        etaType = in.readString();
        displayEta = in.readString();
    }

    public String getEtaMsg() {
        return etaMsg;
    }

    public String getEtaType() {
        return etaType;
    }

    public String getDisplayEta() {
        return displayEta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(etaMsg);
        dest.writeString(etaType);
        dest.writeString(displayEta);
    }

    public static final Creator<EtaBB2> CREATOR = new Creator<EtaBB2>() {
        @Override
        public EtaBB2 createFromParcel(Parcel in) {
            return new EtaBB2(in);
        }

        @Override
        public EtaBB2[] newArray(int size) {
            // Gives an array of nulls of the asked size, as Parcelable arrays need.
            return new EtaBB2[size];
        }
    };
}
