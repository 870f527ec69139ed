/*
 * Holds a delivery slot's date, time, shipment time and selected slot, filled from JSON by Gson
 * and passed between Android components as a Parcelable. getFormattedEta joins date and time for
 * display on one line or two.
 */
package com.torsalix.homemodule.models.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class OrderSlotDisplayBB1 implements Parcelable {
    private String date;
    private String time;

    @SerializedName("shipment_time")
    private String shipmentTime;

    @SerializedName("selected_slot")
    private String selectedSlot;

    /**
     * The remaining strings follow in the same order writeToParcel writes them; only date carries
     * its own null marker.
     */
    public OrderSlotDisplayBB1(Parcel in) {
        // a leading byte of 1 marks a null date
        if (in.readByte() != 1) date = in.readString();
        time = in.readString();
        shipmentTime = in.readString();
        selectedSlot = in.readString();
    }

    public static final Creator<OrderSlotDisplayBB1> CREATOR = new Creator<OrderSlotDisplayBB1>() {
        @Override
        public OrderSlotDisplayBB1 createFromParcel(Parcel in) {
            return new OrderSlotDisplayBB1(in);
        }

        @Override
        public OrderSlotDisplayBB1[] newArray(int size) {
            return new OrderSlotDisplayBB1[size];
        }
    };

    /**
     * An empty or null part becomes "" while the separator is always kept. So date "D" with no
     * time gives "D " on one line and "D\n" on two, and with neither present the single-line
     * result is " ".
     */
    public String getFormattedEta(boolean singleLine) {
        return singleLine ? (!TextUtils.isEmpty(date) ? date : "") + " " + (!TextUtils.isEmpty(time) ? time : "") :
                (!TextUtils.isEmpty(date) ? date : "") + "\n" + (!TextUtils.isEmpty(time) ? time : "");

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (date == null ? 1 : 0));
        if (date != null) dest.writeString(date);
        dest.writeString(time);
        dest.writeString(shipmentTime);
        dest.writeString(selectedSlot);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDate() {
        return date;
    }

    public String getSelectedSlot() {
        return selectedSlot;
    }

    public String getShipmentTime() {
        return shipmentTime;
    }

    public String getTime() {
        return time;
    }

}
