/*
 * A Parcelable rating answer holding a rating, optional text and a list of answer IDs, written to
 * a Parcel in that order.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.rating

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AnswerX(
        @SerializedName("rating")
        val rating: Int,
        @SerializedName("text")
        var text: String?
) : Parcelable {
        /**
         * This is declared outside the primary constructor, so the data-class equals, hashCode,
         * toString and copy ignore it.
         */
        @SerializedName("answer_ids")
        var answerIds: List<Int>? = ArrayList()

        /**
         * Rating and text go through the primary constructor, and the list is read last, matching
         * the order in writeToParcel.
         */
        constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()) {
                val list = ArrayList<Int>()
                parcel.readList(list as MutableList<Any?>, null)
                answerIds = list
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(rating)
                dest.writeString(text)
                // A null list is written with a negative length, and the reading constructor turns
                // it into an empty list.
                dest.writeList(answerIds)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<AnswerX> {
                override fun createFromParcel(parcel: Parcel): AnswerX? {
                        return AnswerX(parcel)
                }

                override fun newArray(size: Int): Array<AnswerX?> {
                        return arrayOfNulls(size)
                }
        }
}
