/*
 * Holds one society's details, read from JSON through Gson's @SerializedName keys, and lets them
 * pass between Android components as a Parcelable. The secondary constructor and writeToParcel
 * share one fixed field sequence, and CREATOR rebuilds instances through that constructor.
 */
package com.bralefen.app.v2.address.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class SocietyDetails() : Parcelable {

    @SerializedName("id")
    var societyID: Int? = 0

    @SerializedName("society_name")
    var societyName: String? = ""

    @SerializedName("area_name")
    var areaName: String? = ""

    @SerializedName("city_name")
    var cityName: String? = ""

    @SerializedName("pincode")
    var pincode: String? = ""

    @SerializedName("area_id")
    var areaID: Long = 0

    @SerializedName("center_id")
    var centerID: Long = 0

    @SerializedName("city_id")
    var cityID: Long = 0

    @SerializedName("is_alphanumeric")
    var isAlphaNumeric: Int = 0

    var isFooter: Int = 0

    /**
     * Reads values in the exact sequence writeToParcel wrote them, not in declaration order. A
     * Parcel stores no field names, so reading cityID before centerID would silently swap the two
     * ids.
     */
    constructor(parcel: Parcel) : this() {
        societyID = parcel.readValue(Int::class.java.classLoader) as? Int
        societyName = parcel.readString()
        areaID = parcel.readLong()
        areaName = parcel.readString()
        centerID = parcel.readLong()
        cityID = parcel.readLong()
        cityName = parcel.readString()
        isAlphaNumeric = parcel.readInt()
        pincode = parcel.readString()
        //Don't change this order, if needed then need to change this order in writeToParcel() as well
        isFooter = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(societyID)
        parcel.writeString(societyName)
        parcel.writeLong(areaID)
        parcel.writeString(areaName)
        parcel.writeLong(centerID)
        parcel.writeLong(cityID)
        parcel.writeString(cityName)
        parcel.writeInt(isAlphaNumeric)
        parcel.writeString(pincode)
        //Don't change this order, if needed then need to change this order in constructor() as well
        parcel.writeInt(isFooter)
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SocietyDetails> {

        override fun createFromParcel(parcel: Parcel): SocietyDetails {
            return SocietyDetails(parcel)
        }

        /**
         * Returns an all-null array for the caller to fill.
         */
        override fun newArray(size: Int): Array<SocietyDetails?> {
            return arrayOfNulls(size)
        }
    }

}
