/*
 * Gson request body pairing a numeric member ID with a customer ID string; it is Parcelable, and
 * writeToParcel writes the long first, then the string, which is the same order the Parcel
 * constructor reads them back.
 */
package com.bralefen.app.v2.wallet.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class PreInitRequest() : Parcelable {
    @SerializedName("member_id")
    var memberID: Long = 0

    @SerializedName("customer_id")
    var customerId = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(memberID)
        parcel.writeString(customerId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreInitRequest> {
        override fun createFromParcel(parcel: Parcel): PreInitRequest {
            return PreInitRequest(parcel)
        }

        override fun newArray(size: Int): Array<PreInitRequest?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        memberID = parcel.readLong()
        customerId = parcel.readString()!!
    }

}
