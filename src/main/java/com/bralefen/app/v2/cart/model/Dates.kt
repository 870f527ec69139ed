package com.bralefen.app.v2.cart.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds a date string and a selected flag, and they travel through a Parcel as a string followed
 * by one byte. There are no Gson annotations, so any JSON mapping would use the property names.
 */
class Dates() : Parcelable {

    var isSelected : Boolean = false
    var date : String? = ""

    constructor(parcel: Parcel) : this() {
        date = parcel.readString()
        // A stored byte of 1 becomes true and 0 becomes false. Any other non-zero byte would also
        // read as true.
        isSelected = parcel.readByte() != 0.toByte()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Dates> {
        override fun createFromParcel(parcel: Parcel): Dates {
            return Dates(parcel)
        }

        override fun newArray(size: Int): Array<Dates?> {
            return arrayOfNulls(size)
        }
    }


}
