/*
 * Describes one time slot's capacity entry, which Gson fills from JSON: an id, a price factor, a
 * date, a description and three delivery charges. It also carries a selected flag that travels
 * with it through a Parcel. writeToParcel and the parcel constructor handle the eight fields in
 * the same order, so a field added to one of them must be added to the other at the same position.
 */
package com.bralefen.app.v2.cart.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TimeSlotCapacity() : Parcelable {

    @SerializedName("id")
    var id: Int? = 0
    @SerializedName("price_factor")
    var priceFactor: String? = null
    @SerializedName("date")
    var date: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("milk_charge")
    var milkCharge = 0.0
    @SerializedName("non_milk_charge")
    var nonMilkCharge = 0.0
    @SerializedName("both_charge")
    var bothCharge = 0.0
    var isSelected = false

    constructor(parcel: Parcel) : this() {
        // readValue returns whatever writeValue stored. A null id comes back as null, and the safe
        // cast as? Int keeps it null and does not throw.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        priceFactor = parcel.readString()
        date = parcel.readString()
        description = parcel.readString()
        milkCharge = parcel.readDouble()
        nonMilkCharge = parcel.readDouble()
        bothCharge = parcel.readDouble()
        // A selected slot is written as byte 1, and 1 != 0 gives true when read back.
        isSelected = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(priceFactor)
        parcel.writeString(date)
        parcel.writeString(description)
        parcel.writeDouble(milkCharge)
        parcel.writeDouble(nonMilkCharge)
        parcel.writeDouble(bothCharge)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TimeSlotCapacity> {
        override fun createFromParcel(parcel: Parcel): TimeSlotCapacity {
            return TimeSlotCapacity(parcel)
        }

        override fun newArray(size: Int): Array<TimeSlotCapacity?> {
            return arrayOfNulls(size)
        }
    }

}
