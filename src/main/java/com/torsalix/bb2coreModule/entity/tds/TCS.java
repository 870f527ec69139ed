/*
 * Holds one tax line: a rate, a computed value and the text to show for it, filled by Gson from
 * "rate", "value" and "display_text". The Parcel constructor and writeToParcel must handle the
 * three fields in the same order, rate, value and then displayText, or the values land in the
 * wrong fields.
 */
package com.torsalix.bb2coreModule.entity.tds;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TCS implements Parcelable {
    @SerializedName("rate")
    private double rate;
    @SerializedName("value")
    private double value;
    @SerializedName("display_text")
    private String displayText;

    /**
     * Reads the fields in the exact order writeToParcel wrote them; changing one side without the
     * other corrupts every value after the change.
     */
    public TCS(Parcel in) {
        this.rate = in.readDouble();
        this.value = in.readDouble();
        this.displayText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(rate);
        out.writeDouble(value);
        out.writeString(displayText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds TCS objects from parcels, including the nested one read by AdditionalTaxes.
     */
    public static final Creator<TCS> CREATOR = new Creator<TCS>() {
        public TCS createFromParcel(Parcel in) {
            return new TCS(in);
        }

        public TCS[] newArray(int size) {
            return new TCS[size];
        }
    };

    public String getDisplayText() {
        return displayText;
    }

    public double getRate() {
        return rate;
    }

    public double getValue() {
        return value;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
