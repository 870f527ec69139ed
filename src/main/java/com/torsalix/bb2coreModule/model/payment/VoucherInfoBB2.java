/*
 * Holds a voucher's code, message and discount from JSON and flattens them through a Parcel. The
 * discount is a double written with writeDouble, so it comes back unchanged and is not rounded
 * here.
 */
package com.torsalix.bb2coreModule.model.payment;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Voucher applied to a potential order.
 */
public class VoucherInfoBB2 implements Parcelable {

    @SerializedName("voucher_code")
    private String voucherCode;

    @SerializedName("message")
    private String message;

    /**
     * Stays 0.0 when the discount key is absent.
     */
    @SerializedName("discount")
    private double discount;

    public VoucherInfoBB2() {
    }

    protected VoucherInfoBB2(Parcel in) {
        voucherCode = in.readString();
        message = in.readString();
        // The double is read last, after the two strings, in the order writeToParcel writes them.
        // A different order would read string data as a number.
        discount = in.readDouble();
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public String getMessage() {
        return message;
    }

    public double getDiscount() {
        return discount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(voucherCode);
        dest.writeString(message);
        dest.writeDouble(discount);
    }

    public static final Creator<VoucherInfoBB2> CREATOR = new Creator<VoucherInfoBB2>() {
        @Override
        public VoucherInfoBB2 createFromParcel(Parcel in) {
            return new VoucherInfoBB2(in);
        }

        @Override
        public VoucherInfoBB2[] newArray(int size) {
            return new VoucherInfoBB2[size];
        }
    };
}
