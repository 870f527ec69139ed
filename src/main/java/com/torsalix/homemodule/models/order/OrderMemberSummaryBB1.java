/*
 * Holds a member's name, mobile number and delivery address parts, filled from JSON by Gson with
 * several keys renamed through SerializedName, and passed between Android components as a
 * Parcelable. Three methods join the non-empty address parts into display text, each with its own
 * order and separators. getAddress uses commas and two line breaks, getCompleteAddress puts one
 * part per line plus the mobile number, and getFormattedAddress builds a short nickname, area and
 * city line.
 */
package com.torsalix.homemodule.models.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class OrderMemberSummaryBB1 implements Parcelable {
    private String address1;
    private String address2;
    private String area;
    private String city;
    private String landmark;

    @SerializedName("name")
    private String memberName;

    @SerializedName("nick")
    private String addressNickName;

    @SerializedName("residential_complex")
    private String residentialComplex;

    private String zipcode;
    private String mobile;

    public OrderMemberSummaryBB1() {
    }

    /**
     * Reads in the same order writeToParcel writes; a mismatch would put each later string into
     * the wrong field.
     */
    public OrderMemberSummaryBB1(Parcel in) {
        memberName = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        residentialComplex = in.readString();
        landmark = in.readString();
        area = in.readString();
        zipcode = in.readString();
        mobile = in.readString();
        city = in.readString();
        addressNickName = in.readString();
    }

    public static final Creator<OrderMemberSummaryBB1> CREATOR = new Creator<OrderMemberSummaryBB1>() {
        @Override
        public OrderMemberSummaryBB1 createFromParcel(Parcel in) {
            return new OrderMemberSummaryBB1(in);
        }

        @Override
        public OrderMemberSummaryBB1[] newArray(int size) {
            return new OrderMemberSummaryBB1[size];
        }
    };

    /**
     * Each non-empty part adds its own trailing separator, with city last and the zipcode joined
     * by " - ", while empty or null parts are skipped. Example: address1 "A", area "B", city "C"
     * and zipcode "Z" build "A, ", then "A, B, ", then "A, B, C" and finally "A, B, C - Z".
     */
    public String getAddress() {
        String addr = "";
        if (!TextUtils.isEmpty(address1)) addr = address1 + ", ";
        if (!TextUtils.isEmpty(address2)) addr += address2 + ",\n";
        if (!TextUtils.isEmpty(landmark)) addr += landmark + ", ";
        if (!TextUtils.isEmpty(area)) addr += area + ", ";
        if (!TextUtils.isEmpty(residentialComplex)) addr += residentialComplex + ", \n";
        if (!TextUtils.isEmpty(city)) addr += city;
        if (!TextUtils.isEmpty(zipcode)) addr += (" - " + zipcode);
        return addr;
    }

    public String getCompleteAddress() {
        StringBuilder address = new StringBuilder();
        // Uses the platform line separator from the system property rather than the fixed "\n"
        // that getAddress uses.
        String lineSeparator = System.getProperty("line.separator");
        if (!TextUtils.isEmpty(address1)) {
            address.append(address1);
            address.append(lineSeparator);
        }
        if (!TextUtils.isEmpty(address2)) {
            address.append(address2);
            address.append(lineSeparator);
        }
        if (!TextUtils.isEmpty(landmark)) {
            address.append(landmark);
            address.append(lineSeparator);
        }
        if (!TextUtils.isEmpty(area)) {
            address.append(area);
            address.append(lineSeparator);
        }
        if (!TextUtils.isEmpty(residentialComplex)) {
            address.append(residentialComplex);
            address.append(lineSeparator);
        }
        if (!TextUtils.isEmpty(city)) {
            address.append(city);
            address.append(" - ");
        }
        if (!TextUtils.isEmpty(zipcode)) {
            address.append(zipcode);
            address.append(lineSeparator);
        }
        if (!TextUtils.isEmpty(mobile)) {
            address.append("Mobile Number - ");
            address.append(mobile);
        }
        return address.toString();
    }

    public String getFormattedAddress() {
        StringBuilder addr = new StringBuilder();
        // next records whether anything has been appended, so ", " goes only between present
        // parts. Nickname "N" with an empty area and city "C" gives "N, C", and city alone gives
        // "C".
        boolean next = false;
        if (!TextUtils.isEmpty(addressNickName)) {
            addr.append(addressNickName);
            next = true;
        }
        if (!TextUtils.isEmpty(area)) {
            if (next)
                addr.append(", ");
            addr.append(area);
            next = true;
        }
        if (!TextUtils.isEmpty(city)) {
            if (next)
                addr.append(", ");
            addr.append(city);
        }
        return addr.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(memberName);
        dest.writeString(address1);
        // A null address2 or residentialComplex is written as an empty string, so after a round
        // trip it reads back as "" rather than null. The address builders treat both the same
        // through TextUtils.isEmpty.
        dest.writeString(address2 != null ? address2 : "");
        dest.writeString(residentialComplex != null ? residentialComplex : "");
        dest.writeString(landmark);
        dest.writeString(area);
        dest.writeString(zipcode);
        dest.writeString(mobile);
        dest.writeString(city);
        dest.writeString(addressNickName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCity() {
        return city;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
