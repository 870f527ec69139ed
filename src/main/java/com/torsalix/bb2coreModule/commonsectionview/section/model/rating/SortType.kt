/*
 * A sort option that Gson reads from snake_case JSON keys and that Android can pass between
 * components as a Parcelable.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.rating

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SortType(
    @SerializedName("sort_id")
    var sortId: Int,
    @SerializedName("display")
    var display: String?,
    @SerializedName("key")
    var sortKey: String?,
    @SerializedName("order")
    var sortOrder: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Writes the int first, then display, key and order; the parcel constructor must read them in
     * this same order, or the strings land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sortId)
        parcel.writeString(display)
        parcel.writeString(sortKey)
        parcel.writeString(sortOrder)
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SortType> {
        override fun createFromParcel(parcel: Parcel): SortType {
            return SortType(parcel)
        }

        override fun newArray(size: Int): Array<SortType?> {
            return arrayOfNulls(size)
        }
    }
}
