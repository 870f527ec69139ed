/*
 * A Parcelable rating answer that pairs a question ID with a nested AnswerX, so the pair can be
 * written to a Parcel and rebuilt from it.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.rating

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Answer(
        @SerializedName("answer")
        val answer: AnswerX?,
        @SerializedName("question_id")
        val questionId: Int
) : Parcelable {

        /**
         * A null answer survives the round trip, because writeParcelable and readParcelable both
         * accept null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readParcelable(AnswerX::class.java.classLoader),
                parcel.readInt()
        )

        /**
         * The answer is written first, then questionId; the Parcel constructor reads them in this
         * order, so both must change together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(answer, flags)
                parcel.writeInt(questionId)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<Answer> {
                override fun createFromParcel(parcel: Parcel): Answer {
                        return Answer(parcel)
                }

                override fun newArray(size: Int): Array<Answer?> {
                        return arrayOfNulls(size)
                }
        }
}
