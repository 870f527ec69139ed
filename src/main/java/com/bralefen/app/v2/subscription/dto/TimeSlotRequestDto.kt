/*
 * Request asking for the time slots of one customer, product and date, serialized by Gson under
 * customer_id, product_id and date. It is also passed between Android components as a Parcelable
 * that writes and reads its three fields in the same order.
 */
package com.bralefen.app.v2.subscription.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class TimeSlotRequestDto() : Parcelable {

    @SerializedName("customer_id")
    var customerID: String?=null

    @SerializedName("product_id")
    var productID: Long = 0

    @SerializedName("date")
    var date: String?=null

    constructor(parcel: Parcel) : this() {
        customerID = parcel.readString()
        productID = parcel.readLong()
        date = parcel.readString()
    }

    override fun toString(): String {
        return "TimeSlotRequestDto(customerID=$customerID, productID=$productID, date=$date)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customerID)
        parcel.writeLong(productID)
        parcel.writeString(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TimeSlotRequestDto> {
        override fun createFromParcel(parcel: Parcel): TimeSlotRequestDto {
            return TimeSlotRequestDto(parcel)
        }

        override fun newArray(size: Int): Array<TimeSlotRequestDto?> {
            return arrayOfNulls(size)
        }
    }
}
