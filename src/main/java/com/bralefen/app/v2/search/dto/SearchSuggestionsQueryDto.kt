/*
 * Holds one query entry of a filter, with "ftype" and "slug" values read from JSON.
 */
package com.bralefen.app.v2.search.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class SearchSuggestionsQueryDto() : Parcelable {
    @SerializedName("ftype")
    var fType: String? = null
    @SerializedName("slug")
    var mSlug: String? = null

    /**
     * Reads fType then mSlug, the order writeToParcel writes them. A null field is written, and
     * read back, as null.
     */
    constructor(parcel: Parcel) : this() {
        fType = parcel.readString()
        mSlug = parcel.readString()
    }

    /**
     * Changing this order means changing the constructor above to match, or the two values come
     * back swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fType)
        parcel.writeString(mSlug)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchSuggestionsQueryDto> {
        override fun createFromParcel(parcel: Parcel): SearchSuggestionsQueryDto {
            return SearchSuggestionsQueryDto(parcel)
        }

        override fun newArray(size: Int): Array<SearchSuggestionsQueryDto?> {
            return arrayOfNulls(size)
        }
    }
}
