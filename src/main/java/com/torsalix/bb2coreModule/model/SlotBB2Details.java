/*
 * Holds an order's delivery slot as five strings from JSON: id, date, start time, end time and a
 * ready-made display text. None of them is parsed into a date or time. It is Parcelable, so a slot
 * can be handed between Android components and rebuilt from the same field order.
 */
package com.torsalix.bb2coreModule.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Delivery slot of an order.
 */
public class SlotBB2Details implements Parcelable {

    @SerializedName("slot_id")
    private String slotId;

    @SerializedName("slot_date")
    private String slotDate;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("end_time")
    private String endTime;

    @SerializedName("display_text")
    private String displayText;

    public SlotBB2Details() {
    }

    /**
     * Reads slotId, slotDate, startTime, endTime and displayText in the order writeToParcel writes
     * them. Since all five are strings, a mismatch would not fail; it would just mix up the
     * values.
     */
    protected SlotBB2Details(Parcel in) {
        slotId = in.readString();
        slotDate = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        displayText = in.readString();
    }

    public String getSlotId() {
        return slotId;
    }

    public String getSlotDate() {
        return slotDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDisplayText() {
        return displayText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(slotId);
        dest.writeString(slotDate);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(displayText);
    }

    /**
     * The platform uses this to rebuild slots from a Parcel.
     */
    public static final Creator<SlotBB2Details> CREATOR = new Creator<SlotBB2Details>() {
        @Override
        public SlotBB2Details createFromParcel(Parcel in) {
            return new SlotBB2Details(in);
        }

        @Override
        public SlotBB2Details[] newArray(int size) {
            return new SlotBB2Details[size];
        }
    };
}
