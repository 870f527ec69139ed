/*
 * Holds the details of a single voucher, such as its code, type, value, state and any messages to
 * show. Gson fills all seven fields from JSON, and the message field is read from the "mesg" key.
 * All fields, value included, are kept as Strings. Android can pass an instance between components
 * as a Parcel. The constructor and writeToParcel handle the strings in an order that differs from
 * the order the fields are declared in, and the two must stay aligned with each other.
 */
package com.torsalix.bb2coreModule.entity.voucher;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoucherDetailsBB2 implements Parcelable {
    @Expose
    @SerializedName("evoucher_code")
    private String evoucherCode;
    /**
     * Mapped to the short JSON key "mesg", not "message".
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
    /**
     * Kept as the raw JSON string, so callers parse any number themselves.
     */
    @Expose
    @SerializedName("value")
    private String value;
    @Expose
    @SerializedName("voucher_type")
    private String voucherType;
    @Expose
    @SerializedName("warning_message")
    private String warningMessage;

    /**
     * Reads in the order message, voucherType, evoucherCode, type, value, state, warningMessage;
     * because every field is a String, a mismatch with writeToParcel would not fail and would
     * quietly swap values.
     */
    public VoucherDetailsBB2(Parcel in) {
        message = in.readString();
        voucherType = in.readString();
        evoucherCode = in.readString();
        type = in.readString();
        value = in.readString();
        state = in.readString();
        warningMessage = in.readString();
    }


    /**
     * Overrides Parcelable.writeToParcel even without the annotation; keep this order equal to the
     * constructor's.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(message);
        out.writeString(voucherType);
        out.writeString(evoucherCode);
        out.writeString(type);
        out.writeString(value);
        out.writeString(state);
        out.writeString(warningMessage);
    }

    public static final Creator<VoucherDetailsBB2> CREATOR = new Creator<VoucherDetailsBB2>() {
        public VoucherDetailsBB2 createFromParcel(Parcel in) {
            return new VoucherDetailsBB2(in);
        }

        public VoucherDetailsBB2[] newArray(int size) {
            return new VoucherDetailsBB2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEvoucherCode() {
        return evoucherCode;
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

    public String getVoucherType() {
        return voucherType;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public void setEvoucherCode(String evoucherCode) {
        this.evoucherCode = evoucherCode;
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

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public void setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
    }
}
