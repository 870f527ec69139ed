/*
 * Holds five loyalty-coin display strings that Gson fills from the JSON key on each field, and
 * flattens them through an Android Parcel so the object can be passed between Android components.
 * The Parcel constructor and writeToParcel must handle the same fields in the same order. CREATOR
 * is what the platform calls to rebuild instances.
 */
package com.torsalix.bb2coreModule.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Loyalty coins earned, or to be earned, with an order.
 */
public class NeuPassSavings implements Parcelable {

    @SerializedName("earned_coins")
    private String earnedCoins;

    @SerializedName("earned_coins_desc")
    private String earnedCoinsDesc;

    @SerializedName("neucoins_text")
    private String neucoinsText;

    @SerializedName("potential_coins_desc")
    private String potentialCoinsDesc;

    @SerializedName("potential_coins_to_be_earned")
    private String potentialCoinsToBeEarned;

    public NeuPassSavings() {
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them. If the two lists are
     * out of step, values land in the wrong fields without any error, for example the description
     * ending up in earnedCoins. A field written as null reads back as null.
     */
    protected NeuPassSavings(Parcel in) {
        earnedCoins = in.readString();
        earnedCoinsDesc = in.readString();
        neucoinsText = in.readString();
        potentialCoinsDesc = in.readString();
        potentialCoinsToBeEarned = in.readString();
    }

    public String getEarnedCoins() {
        return earnedCoins;
    }

    public String getEarnedCoinsDesc() {
        return earnedCoinsDesc;
    }

    public String getNeucoinsText() {
        return neucoinsText;
    }

    public String getPotentialCoinsDesc() {
        return potentialCoinsDesc;
    }

    public String getPotentialCoinsToBeEarned() {
        return potentialCoinsToBeEarned;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(earnedCoins);
        dest.writeString(earnedCoinsDesc);
        dest.writeString(neucoinsText);
        dest.writeString(potentialCoinsDesc);
        dest.writeString(potentialCoinsToBeEarned);
    }

    public static final Creator<NeuPassSavings> CREATOR = new Creator<NeuPassSavings>() {
        @Override
        public NeuPassSavings createFromParcel(Parcel in) {
            return new NeuPassSavings(in);
        }

        @Override
        public NeuPassSavings[] newArray(int size) {
            return new NeuPassSavings[size];
        }
    };
}
