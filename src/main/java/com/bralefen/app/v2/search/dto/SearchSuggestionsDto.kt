/*
 * Holds one search suggestion: a term and a filter read from JSON "term" and "filter", plus recent
 * and text fields kept alongside. SearchAdapter reads the term, the filter's display name and
 * isRecent to build each row. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.bralefen.app.v2.search.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class SearchSuggestionsDto() : Parcelable {
    @SerializedName("term")
    var mSearchTerm: String? = null
    @SerializedName("filter")
    var mFilterData = SearchSuggestionsFilterDto()
    var userEnteredText: String = ""
    var correctedTerm: String = ""
    var isRecent : Boolean = false

    /**
     * The read order must match writeToParcel: term, filter, isRecent byte, userEnteredText,
     * correctedTerm. The !! calls rely on the writer always storing a filter and two non-null
     * strings.
     */
    constructor(parcel: Parcel) : this() {
        mSearchTerm = parcel.readString()
        mFilterData = parcel.readParcelable(SearchSuggestionsFilterDto::class.java.classLoader)!!
        // isRecent travels as a single byte, 1 for true and 0 for false.
        isRecent = parcel.readByte() != 0.toByte()
        userEnteredText = parcel.readString()!!
        correctedTerm = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mSearchTerm)
        parcel.writeParcelable(mFilterData, flags)
        parcel.writeByte(if (isRecent) 1 else 0)
        parcel.writeString(userEnteredText)
        parcel.writeString(correctedTerm)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Leaves out userEnteredText and correctedTerm.
     */
    override fun toString(): String {
        return "SearchSuggestionsDto(mSearchTerm=$mSearchTerm, mFilterData=$mFilterData, isRecent=$isRecent)"
    }

    companion object CREATOR : Parcelable.Creator<SearchSuggestionsDto> {
        override fun createFromParcel(parcel: Parcel): SearchSuggestionsDto {
            return SearchSuggestionsDto(parcel)
        }

        override fun newArray(size: Int): Array<SearchSuggestionsDto?> {
            return arrayOfNulls(size)
        }
    }

}
