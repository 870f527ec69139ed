/*
 * Parcelable Gson model of the member an order belongs to, with the id, name, mobile and email all
 * held as strings. The parcel constructor and writeToParcel handle the four fields in the same
 * order, which the round trip through a parcel relies on.
 */
package com.torsalix.bb2coreModule.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * The member an order belongs to.
 */
public class MemberSummaryBB2 implements Parcelable {

    /**
     * Kept as a string, so it is not parsed as a number.
     */
    @SerializedName("member_id")
    private String memberId;

    @SerializedName("name")
    private String name;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("email")
    private String email;

    public MemberSummaryBB2() {
    }

    /**
     * Reads memberId, name, mobile, then email; this order must match writeToParcel, or the values
     * would land in the wrong fields.
     */
    protected MemberSummaryBB2(Parcel in) {
        memberId = in.readString();
        name = in.readString();
        mobile = in.readString();
        email = in.readString();
    }

    public String getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same four fields in the same order as the parcel constructor reads them.
        dest.writeString(memberId);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(email);
    }

    public static final Creator<MemberSummaryBB2> CREATOR = new Creator<MemberSummaryBB2>() {
        @Override
        public MemberSummaryBB2 createFromParcel(Parcel in) {
            return new MemberSummaryBB2(in);
        }

        @Override
        public MemberSummaryBB2[] newArray(int size) {
            // Gives an array of nulls of the asked size.
            return new MemberSummaryBB2[size];
        }
    };
}
