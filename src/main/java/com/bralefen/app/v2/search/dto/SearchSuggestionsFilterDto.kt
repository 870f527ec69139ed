/*
 * Holds the filter part of a suggestion: query entries from JSON "query" and a name from
 * "display_name". SearchAdapter appends that name to the row text as " in <name>". Only
 * mDisplayName crosses a Parcel.
 */
package com.bralefen.app.v2.search.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class SearchSuggestionsFilterDto() : Parcelable {
    /**
     * Filled only by Gson. The list is not parceled, so a filter read from a Parcel has an empty
     * list.
     */
    @SerializedName("query")
    var query = arrayListOf<SearchSuggestionsQueryDto>()
    @SerializedName("display_name")
    var mDisplayName: String? = null

    /**
     * Reads the single string writeToParcel writes, so a null display name comes back null.
     */
    constructor(parcel: Parcel) : this() {
        mDisplayName = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mDisplayName)
    }

    companion object CREATOR : Parcelable.Creator<SearchSuggestionsFilterDto> {
        override fun createFromParcel(parcel: Parcel): SearchSuggestionsFilterDto {
            return SearchSuggestionsFilterDto(parcel)
        }

        override fun newArray(size: Int): Array<SearchSuggestionsFilterDto?> {
            return arrayOfNulls(size)
        }
    }
}
