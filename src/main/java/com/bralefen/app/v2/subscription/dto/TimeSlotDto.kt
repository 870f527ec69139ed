/*
 * Describes one delivery time slot from JSON: its times, price factor, status, group, product and
 * a top-up cutoff in hours. It also holds three delivery charges for milk, non-milk and combined
 * orders. Gson fills it through the no-argument constructor and the SerializedName keys. The
 * Parcel constructor and writeToParcel mirror each other field by field, so a new field must sit
 * at the same position in both.
 */
package com.bralefen.app.v2.subscription.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class TimeSlotDto() : Parcelable {

    @SerializedName("id")
    var id: Int?=0

    @SerializedName("start_time")
    var startTime: String?=null

    @SerializedName("end_time")
    var endTime: String?=null

    @SerializedName("price_factor")
    var price_factor: String?=null

    @SerializedName("status")
    var status: String?=null

    @SerializedName("group_id")
    var group_id: String?=null

    @SerializedName("name")
    var name: String?=null

    @SerializedName("timing")
    var timing: String?=null

    @SerializedName("product_id")
    var productid: Long = 0

    @SerializedName("description")
    var description: String?=null

    @SerializedName("topupEndBeforeHours")
    var topupEndHours: Long = 0


    @SerializedName("milk_charge")
    var milkDelCharge: Double = 0.0

    @SerializedName("non_milk_charge")
    var nonMilkDelCharge: Double = 0.0

    @SerializedName("both_charge")
    var milkNonMilkDelCharge: Double = 0.0

    constructor(parcel: Parcel) : this() {
        // id is written with writeValue, so it must be read back with readValue
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        startTime = parcel.readString()
        endTime = parcel.readString()
        price_factor = parcel.readString()
        status = parcel.readString()
        group_id = parcel.readString()
        name = parcel.readString()
        timing = parcel.readString()
        productid = parcel.readLong()
        description = parcel.readString()
        topupEndHours = parcel.readLong()
        // The three charges are written last and read last as Doubles. Swapping their order in
        // only one of the two methods would silently exchange their values.
        milkDelCharge=parcel.readDouble()
        nonMilkDelCharge=parcel.readDouble()
        milkNonMilkDelCharge=parcel.readDouble()
    }

    override fun toString(): String {
        return "TimeSlotDto(id=$id, startTime=$startTime, endTime=$endTime, price_factor=$price_factor, status=$status, group_id=$group_id, name=$name, timing=$timing, productid=$productid, description=$description, topupEndHours=$topupEndHours)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(price_factor)
        parcel.writeString(status)
        parcel.writeString(group_id)
        parcel.writeString(name)
        parcel.writeString(timing)
        parcel.writeLong(productid)
        parcel.writeString(description)
        parcel.writeLong(topupEndHours)
        parcel.writeDouble(milkDelCharge)
        parcel.writeDouble(nonMilkDelCharge)
        parcel.writeDouble(milkNonMilkDelCharge)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * TimeSlotsByDcDto's readArrayList relies on this CREATOR, found through the class loader, to
     * rebuild each slot in its list.
     */
    companion object CREATOR : Parcelable.Creator<TimeSlotDto> {
        override fun createFromParcel(parcel: Parcel): TimeSlotDto {
            return TimeSlotDto(parcel)
        }

        override fun newArray(size: Int): Array<TimeSlotDto?> {
            return arrayOfNulls(size)
        }
    }
}
