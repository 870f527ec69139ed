/*
 * Pairs a member id with a search-term request for Gson, keyed "member_id" and "term". It can also
 * travel in a Parcel, which carries only the id.
 */
package com.bralefen.app.v2.search.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class MemberIdDto() : Parcelable {
    @SerializedName("member_id")
    var cID: String? = null
    @SerializedName("term")
    var mTerm : SearchResultsRequestDto?= null
    /**
     * Reads only cID, matching writeToParcel. mTerm is not in the parcel, so it is null after a
     * round trip.
     */
    constructor(parcel: Parcel) : this() {
        cID = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "MemberIdDto(cID=$cID, mTerm=$mTerm)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cID)
    }

    companion object CREATOR : Parcelable.Creator<MemberIdDto> {
        override fun createFromParcel(parcel: Parcel): MemberIdDto {
            return MemberIdDto(parcel)
        }

        override fun newArray(size: Int): Array<MemberIdDto?> {
            return arrayOfNulls(size)
        }
    }


}
