/*
 * Carries one ticker between screens as a Parcelable. The ticker type travels as a plain string,
 * and the ticker data as its Gson JSON text, so the nested BBStarTickerData needs no Parcelable of
 * its own.
 */
package com.torsalix.homemodule.models.common.bbstarticker;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One ticker of the member home page, such as the membership renewal ticker, with its data.
 */
public class BBStarTickerInfo implements Parcelable {

    @SerializedName("ticker_type")
    private String bbStarTickerTypeType;

    @SerializedName("ticker_data")
    private BBStarTickerData bbStarTickerData;

    /**
     * The ticker data travels as its JSON text.
     */
    protected BBStarTickerInfo(Parcel in) {
        bbStarTickerTypeType = in.readString();
        // Reads in the order writeToParcel writes: the type first, then the JSON text. Null data
        // is written as the JSON text null, which Gson reads back as null.
        bbStarTickerData = new Gson().fromJson(in.readString(), BBStarTickerData.class);
    }

    public static final Creator<BBStarTickerInfo> CREATOR = new Creator<BBStarTickerInfo>() {
        @Override
        public BBStarTickerInfo createFromParcel(Parcel in) {
            return new BBStarTickerInfo(in);
        }

        @Override
        public BBStarTickerInfo[] newArray(int size) {
            return new BBStarTickerInfo[size];
        }
    };

    public String getBbStarTickerTypeType() {
        return bbStarTickerTypeType;
    }

    public BBStarTickerData getBbStarTickerData() {
        return bbStarTickerData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bbStarTickerTypeType);
        // The JSON uses the fields' serialized names, the same keys as the server reply, so one
        // shape is parsed both ways.
        dest.writeString(new Gson().toJson(bbStarTickerData));
    }
}
