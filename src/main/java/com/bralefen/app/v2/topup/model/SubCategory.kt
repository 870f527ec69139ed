/*
 * Models one top-up sub-category as Gson maps it from JSON, and makes it Parcelable so it can be
 * written on its own or as an element of MainCategory's list.
 */
package com.bralefen.app.v2.topup.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

public class SubCategory() : Parcelable {

    @SerializedName("id")
    var id: Long = 0
    @SerializedName("name")
    var name: String? = null

    @SerializedName("cat_id")
    var cat_id: Long = 0
    @SerializedName("status")
    var status: String? = null
    @SerializedName("image_url")
    var ImgUrl: String? = null

    override fun describeContents() = 0

    /**
     * Field order is id, name, cat_id, status, ImgUrl; the Parcel constructor must read in the
     * same order, or the longs and strings land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeLong(cat_id)
        parcel.writeString(status)
        parcel.writeString(ImgUrl)
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        name = parcel.readString()
        cat_id = parcel.readLong()
        status = parcel.readString()
        ImgUrl = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<SubCategory> {
        override fun createFromParcel(parcel: Parcel): SubCategory {
            return SubCategory(parcel)
        }

        override fun newArray(size: Int): Array<SubCategory?> {
            return arrayOfNulls(size)
        }
    }
}
