/*
 * Holds the voucher list response: whether vouchers are enabled, plus the active vouchers. Gson
 * fills it from JSON, and the Parcelable methods write the flag first and then the list, each
 * element being written by ActiveVoucherBB2's own parcel code.
 */
package com.torsalix.bb2coreModule.entity.voucher;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VoucherListBB2  implements Parcelable {
    @SerializedName("is_voucher_enabled")
    private boolean isVoucherEnabled;

    @Expose
    @SerializedName(value = "active_vouchers")
    private ArrayList<ActiveVoucherBB2> activeVouchers = null;

    public VoucherListBB2(Parcel p) {
        // Any non-zero byte reads as true, matching the 1 or 0 written in writeToParcel.
        this.isVoucherEnabled = p.readByte() != 0;
        // Rebuilds each element with ActiveVoucherBB2.CREATOR; a null list written by
        // writeTypedList reads back as null, not empty.
        this.activeVouchers = p.createTypedArrayList(ActiveVoucherBB2.CREATOR);
    }

    public boolean isVoucherEnabled() {
        return this.isVoucherEnabled;
    }

    public ArrayList<ActiveVoucherBB2> getActiveVouchers() {
        return this.activeVouchers;
    }

    public static final Creator<VoucherListBB2> CREATOR = new Creator<VoucherListBB2>() {
        @Override
        public VoucherListBB2 createFromParcel(Parcel in) {
            return new VoucherListBB2(in);
        }

        @Override
        public VoucherListBB2[] newArray(int size) {
            return new VoucherListBB2[size];
        }
    };

    public void setActiveVouchers(ArrayList<ActiveVoucherBB2> activeVouchers) {
        this.activeVouchers = activeVouchers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.isVoucherEnabled ? 1 : 0));
        // Must come after the flag byte, since the constructor reads the flag before the list.
        dest.writeTypedList(activeVouchers);
    }
}
