/*
 * Groups a list of TimeSlotDto entries with the date they apply to and a min_date value from the
 * JSON response. Over a Parcel it writes date, minDate and then the slot list, and the Parcel
 * constructor reads them back in that same order.
 */
package com.bralefen.app.v2.subscription.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class TimeSlotsByDcDto() : Parcelable {

    @SerializedName("slots")
    var slots: ArrayList<TimeSlotDto>? = null

    @SerializedName("date")
    var date: String?=null

    @SerializedName("min_date")
    var minDate: String?=null

    constructor(parcel: Parcel) : this() {
        date = parcel.readString()
        minDate = parcel.readString()
        @Suppress("UNCHECKED_CAST")
        slots = parcel.readArrayList(TimeSlotDto::class.java.classLoader) as ArrayList<TimeSlotDto>?
    }

    override fun toString(): String {
        return "TimeSlotsByDcDto(slots=$slots, date=$date, minDate=$minDate)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(minDate)
        parcel.writeList(slots as List<Any?>?)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TimeSlotsByDcDto> {
        override fun createFromParcel(parcel: Parcel): TimeSlotsByDcDto {
            return TimeSlotsByDcDto(parcel)
        }

        override fun newArray(size: Int): Array<TimeSlotsByDcDto?> {
            return arrayOfNulls(size)
        }
    }
}
