/*
 * Address details parcelled between Android components; it has no Gson annotations, so its fields
 * are set in code. The strings default to empty but are typed nullable because Parcel.readString
 * may return null.
 */
package com.bralefen.app.v2.address.model

import android.os.Parcel
import android.os.Parcelable

class OtherAddressUser() : Parcelable {
    var flatNo : String? =""
    var BlockNo: String? =""
    var societyName: String? =""
    var areaName : String? =""
    var cityName :String? =""
    var pincode :String? =""
    var subarea : String? =""


    /**
     * The three ids default to 0 until they are assigned.
     */
    var areaID: Long = 0
    var subareaID : Long = 0
    var societyID : Long = 0

    /**
     * Reads the seven strings and then the three Longs in the same order writeToParcel writes
     * them. Changing the order on only one side shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        flatNo = parcel.readString()
        BlockNo = parcel.readString()
        societyName = parcel.readString()
        areaName = parcel.readString()
        cityName = parcel.readString()
        pincode = parcel.readString()
        subarea = parcel.readString()
        areaID = parcel.readLong()
        subareaID = parcel.readLong()
        societyID = parcel.readLong()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(flatNo)
        parcel.writeString(BlockNo)
        parcel.writeString(societyName)
        parcel.writeString(areaName)
        parcel.writeString(cityName)
        parcel.writeString(pincode)
        parcel.writeString(subarea)
        parcel.writeLong(areaID)
        parcel.writeLong(subareaID)
        parcel.writeLong(societyID)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The CREATOR companion is what Android uses to rebuild an OtherAddressUser from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<OtherAddressUser> {
        override fun createFromParcel(parcel: Parcel): OtherAddressUser {
            return OtherAddressUser(parcel)
        }

        override fun newArray(size: Int): Array<OtherAddressUser?> {
            return arrayOfNulls(size)
        }
    }

}
