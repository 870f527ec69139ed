/*
 * A Parcelable rating summary for one feature: its ID, title, answer and display types, average,
 * count and percentage texts. The average drives the extension functions getProgressColor and
 * getRatingProgress, which scale it by ten, so an average of 3.5 gives progress 35.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.rating

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Feature(
    @SerializedName("feature_id")
    var featureId: Int,
    @SerializedName("feature_title")
    var featureTitle: String?,
    @SerializedName("answer_type")
    var answerType: Int,
    @SerializedName("display_type")
    var displayType: Int,
    @SerializedName("average")
    var featureAvg: Float,
    @SerializedName("count")
    var featureCount: Int,
    @SerializedName("percentage_text")
    var percentageInfoList: List<String>?
): Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.createStringArrayList()
    )

    /**
     * The seven fields are written in the same order the Parcel constructor reads them, so adding,
     * removing or reordering one means changing both together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(featureId)
        parcel.writeString(featureTitle)
        parcel.writeInt(answerType)
        parcel.writeInt(displayType)
        parcel.writeFloat(featureAvg)
        parcel.writeInt(featureCount)
        // A null list comes back as null, because createStringArrayList returns null for it.
        parcel.writeStringList(percentageInfoList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Feature> {
        override fun createFromParcel(parcel: Parcel): Feature {
            return Feature(parcel)
        }

        override fun newArray(size: Int): Array<Feature?> {
            return arrayOfNulls(size)
        }
    }
}
