/*
 * Holds the display fields of a chosen delivery slot, which Gson reads from JSON and Android
 * passes as a Parcelable, and turns them into label text. getFormattedEta builds either an inline
 * or a two-line ETA label. getFormattedSlotString builds a day label plus a time range through
 * BBUtilsBB2 helpers.
 */
package com.torsalix.bb2coreModule.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SlotDisplayBB2 implements Parcelable {

    @SerializedName("date")
    private String date;

    @SerializedName("display_date")
    private String displayDate;

    @SerializedName("from_time")
    private String fromTime;

    @SerializedName("to_time")
    private String toTime;

    @SerializedName("shipment_time")
    private String shipmentTime;

    @SerializedName("day")
    private String slotDay;

    /**
     * In inline mode it returns shipmentTime when present; otherwise date must be non-null and
     * parse as yyyy-MM-dd hh:mm, or it returns "". Both modes then join displayDate with fromTime,
     * or with a space plus toTime when fromTime is empty. For example, displayDate "Today" and
     * fromTime "9 AM" give "Today 9 AM" inline and "Today", newline, "9 AM" otherwise.
     */
    public String getFormattedEta(boolean isInline) {
        if (isInline) {
            if (!TextUtils.isEmpty(getShipmentTime()))
                return getShipmentTime();
            else {
                try {
                    // Parsing only validates the date; an unparsable date yields an empty string
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.ENGLISH);
                    if (getDate() == null)
                        return "";
                    Date dateObj = dateFormat.parse(getDate());
                    SimpleDateFormat formatter = new SimpleDateFormat("dd MMM hh:mm ", Locale.ENGLISH);
                    formatter.format(dateObj);
                    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    SimpleDateFormat formatter2 = new SimpleDateFormat("MMM ", Locale.ENGLISH);
                } catch (ParseException e) {
                    return "";
                }
                return (!TextUtils.isEmpty(displayDate) ? displayDate : "") + " " + (!TextUtils.isEmpty(fromTime) ? fromTime : " " + (!TextUtils.isEmpty(toTime) ? toTime : "")) + "";
            }

        } else {
            // Non-inline mode skips both the shipmentTime and the date checks and separates the
            // two parts with a newline.
            return (!TextUtils.isEmpty(displayDate) ? displayDate : "") + "\n" + (!TextUtils.isEmpty(fromTime) ? fromTime : " " + (!TextUtils.isEmpty(toTime) ? toTime : "")) + "";
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public SlotDisplayBB2(Parcel in) {
        this.date = in.readString();
        this.displayDate = in.readString();
        this.fromTime = in.readString();
        this.toTime = in.readString();
        this.shipmentTime = in.readString();
        this.slotDay = in.readString();
    }

    /**
     * Prefers slotDay, then the value getCurrentDateAndDay gives for date, and returns null when
     * both are empty. The time range is added after a space only when fromTime or toTime is
     * non-empty, giving a form such as "Tomorrow <from> - <to>".
     */
    public String getFormattedSlotString(){


          String slotDay=getSlotDay();
          String datestring=BBUtilsBB2.getCurrentDateAndDay(getDate());
         // When only one end is present, both ends still pass through getCurrentTime, so the range
         // includes whatever it returns for the empty one.
         String time=(TextUtils.isEmpty(getFromTime()) && TextUtils.isEmpty(getToTime())) ? "" : BBUtilsBB2.getCurrentTime(getFromTime())+" - " +BBUtilsBB2.getCurrentTime(getToTime());


       if( !TextUtils.isEmpty(slotDay)){

         return slotDay + (TextUtils.isEmpty(time)?"":" "+time);

       }
      else if(!TextUtils.isEmpty(datestring)){

         return datestring +  (TextUtils.isEmpty(time)?"":" "+time);

       }


        return null;

    }



    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.date);
        out.writeString(this.displayDate);
        out.writeString(this.fromTime);
        out.writeString(this.toTime);
        out.writeString(this.shipmentTime);
        out.writeString(this.slotDay);
    }

    public static final Creator<SlotDisplayBB2> CREATOR = new Creator<SlotDisplayBB2>() {
        @Override
        public SlotDisplayBB2 createFromParcel(Parcel source) {
            return new SlotDisplayBB2(source);
        }

        @Override
        public SlotDisplayBB2[] newArray(int size) {
            return new SlotDisplayBB2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDate() {
        return date;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getShipmentTime() {
        return shipmentTime;
    }

    public String getSlotDay() {
        return slotDay;
    }

    public String getToTime() {
        return toTime;
    }

}
