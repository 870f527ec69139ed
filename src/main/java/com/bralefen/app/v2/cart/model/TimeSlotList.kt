/*
 * Wraps the list of TimeSlotCapacity entries that Gson reads from the JSON key "slots". It
 * implements Parcelable through a CREATOR that builds instances from a Parcel using the parcel
 * constructor.
 */
package com.bralefen.app.v2.cart.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TimeSlotList() : Parcelable {

    @SerializedName("slots")
    var slots : ArrayList<TimeSlotCapacity> = ArrayList()

    constructor(parcel: Parcel) : this() {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<TimeSlotList> {
        override fun createFromParcel(parcel: Parcel): TimeSlotList {
            return TimeSlotList(parcel)
        }

        override fun newArray(size: Int): Array<TimeSlotList?> {
            return arrayOfNulls(size)
        }
    }

}
