/*
 * Block record that Gson decodes and that also moves between Android components as a Parcelable.
 * The floor range is held as two Longs, and a selection flag travels with the data.
 */
package com.bralefen.app.v2.address.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class BlockDto() : Parcelable {

    @SerializedName("id")
    var id: Long = 0

    @SerializedName("society_id")
    var societyId: Long = 0

    @SerializedName("block")
    var block: String? =null

    @SerializedName("status")
    var status: String? =null

    @SerializedName("is_selected")
    var selected: Boolean = false

    @SerializedName("min_floor")
    var minFloor: Long = 0

    @SerializedName("max_floor")
    var maxFloor: Long = 0

    /**
     * The fields are read in exactly the order writeToParcel writes them (id, societyId, block,
     * status, selected, minFloor, maxFloor), so adding or moving a field means changing both
     * methods together.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        societyId = parcel.readLong()
        block = parcel.readString()
        status = parcel.readString()
        // The flag is stored as a single byte; writeToParcel writes 1 or 0, and any nonzero byte
        // reads back as true.
        selected = parcel.readByte() != 0.toByte()
        minFloor = parcel.readLong()
        maxFloor = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(societyId)
        parcel.writeString(block)
        parcel.writeString(status)
        parcel.writeByte(if (selected) 1 else 0)
        parcel.writeLong(minFloor)
        parcel.writeLong(maxFloor)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's creator through the static field named CREATOR, so this
     * companion must keep that name; newArray returns an array of nulls to be filled.
     */
    companion object CREATOR : Parcelable.Creator<BlockDto> {
        override fun createFromParcel(parcel: Parcel): BlockDto {
            return BlockDto(parcel)
        }

        override fun newArray(size: Int): Array<BlockDto?> {
            return arrayOfNulls(size)
        }
    }
}
