/*
 * Holds a frequency record that Gson fills from JSON and that can travel in an Android Parcel. The
 * parcel constructor reads id, frequency, status and selected in exactly the order writeToParcel
 * writes them, so both must change together. CREATOR rebuilds instances from a parcel.
 */
package com.bralefen.app.v2.subscribe.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * @desc frequency model class
 */

class Frequency() : Parcelable {
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("frequency")
    var frequency: String? = null

    @SerializedName("status")
    var status: String? = null

    var selected: Boolean = false

    constructor(parcel: Parcel) : this() {
        // writeValue stores either null or a Long, so the safe cast leaves id null when null was
        // written.
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        frequency = parcel.readString()
        status = parcel.readString()
        // selected travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        selected = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(frequency)
        parcel.writeString(status)
        parcel.writeByte(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator by the name CREATOR. newArray returns an array of the given size
     * filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<Frequency> {
        override fun createFromParcel(parcel: Parcel): Frequency {
            return Frequency(parcel)
        }

        override fun newArray(size: Int): Array<Frequency?> {
            return arrayOfNulls(size)
        }
    }
}
