/*
 * Wallet information for a potential order: balance, message, state, type and value, all kept as
 * strings exactly as the JSON sends them. The class is Parcelable. Its parcel format writes each
 * field with writeValue, so every entry carries a type tag ahead of the data, and the constructor
 * reads them back in the same fixed order.
 */
package com.torsalix.bb2coreModule.entity.potentialorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletDetailsBB2 implements Parcelable {

    @Expose
    @SerializedName("balance")
    private String balance;

    /**
     * The JSON key is "mesg", not "message"; changing the annotation would stop this field from
     * being filled from server responses.
     */
    @Expose
    @SerializedName("mesg")
    private String message;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("value")
    private String value;

    public String getBalance() {
        return balance;
    }

    public String getMessage() {
        return message;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue prefixes each string with a type tag and writes a null field as a null tag,
        // so nulls survive the round trip. The order value, type, message, state, balance must
        // match the constructor below.
        dest.writeValue(this.value);
        dest.writeValue(this.type);
        dest.writeValue(this.message);
        dest.writeValue(this.state);
        dest.writeValue(this.balance);
    }

    public WalletDetailsBB2() {
    }

    public WalletDetailsBB2(Parcel in) {
        // readValue returns Object, so each result is cast to String; it yields null where a null
        // was written.
        this.value = (String) in.readValue(String.class.getClassLoader());
        this.type = (String) in.readValue(String.class.getClassLoader());
        this.message = (String) in.readValue(String.class.getClassLoader());
        this.state = (String) in.readValue(String.class.getClassLoader());
        this.balance = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<WalletDetailsBB2> CREATOR = new Parcelable.Creator<WalletDetailsBB2>() {
        @Override
        public WalletDetailsBB2 createFromParcel(Parcel source) {
            return new WalletDetailsBB2(source);
        }

        @Override
        public WalletDetailsBB2[] newArray(int size) {
            return new WalletDetailsBB2[size];
        }
    };
}
