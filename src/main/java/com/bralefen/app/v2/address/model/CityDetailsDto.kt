/*
 * City record decoded by Gson that also moves between Android components as a Parcelable, carrying
 * the id, name, state, coordinates and one flag.
 */
package com.bralefen.app.v2.address.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class CityDetailsDto() : Parcelable {
    @SerializedName("id")
    var cityID: Long = 0

    @SerializedName("name")
    var cityName: String? = null

    @SerializedName("state")
    var statename: String? = null


    /**
     * This flag is filled from the is_new_address_flow key and defaults to false when that key is
     * absent.
     */
    @SerializedName("is_new_address_flow")
    var isFlatbedEnabled: Boolean = false

    @SerializedName("latitude")
    var lat: Double = 0.0

    /**
     * The name long is allowed because it is not a Kotlin keyword, and it holds the longitude.
     */
    @SerializedName("longitude")
    var long: Double = 0.0

    /**
     * The fields are read in writeToParcel's order: id, name, state, the flag as one byte, then
     * latitude and longitude. Reordering either side shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        cityID = parcel.readLong()
        cityName = parcel.readString()
        statename = parcel.readString()
        isFlatbedEnabled = parcel.readByte() != 0.toByte()
        lat = parcel.readDouble()
        long = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(cityID)
        parcel.writeString(cityName)
        parcel.writeString(statename)
        parcel.writeByte(if (isFlatbedEnabled) 1 else 0)
        parcel.writeDouble(lat)
        parcel.writeDouble(long)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so that Android can rebuild a CityDetailsDto from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CityDetailsDto> {
        override fun createFromParcel(parcel: Parcel): CityDetailsDto {
            return CityDetailsDto(parcel)
        }

        override fun newArray(size: Int): Array<CityDetailsDto?> {
            return arrayOfNulls(size)
        }
    }
}
