/*
 * Holds one product's rating statistics, which Gson fills from the JSON keys in the SerializedName
 * annotations. The class also implements Parcelable so it can be passed between Android
 * components. The secondary constructor and writeToParcel must handle the fields in the same
 * order, and CREATOR rebuilds an instance through that constructor.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.rating

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Only ratings count and reviews count are var, so those two totals can be changed after parsing
 * while the other fields stay fixed.
 */
data class ProductRatingStats(
    @SerializedName("parent_sku_id")
    val parentSkuId: Long,

    @SerializedName("category_id")
    val category_id: Int,

    @SerializedName("ratings_count")
    var productRatingsCount: Int,

    @SerializedName("reviews_count")
    var productReviewsCount: Int,

    @SerializedName("avg_rating")
    val productAvgRating: Float,

    @SerializedName("ratings_count_1")
    val ratingsCount1: Int,

    @SerializedName("ratings_count_2")
    val ratingsCount2: Int,

    @SerializedName("ratings_count_3")
    val ratingsCount3: Int,

    @SerializedName("ratings_count_4")
    val ratingsCount4: Int,

    @SerializedName("ratings_count_5")
    val ratingsCount5: Int,

    @SerializedName("review_images_count")
    val reviewsImagesCount: Int,

    @SerializedName("status")
    val productStatus: Int,

    @SerializedName("created_on")
    val createdOn: String?,

    @SerializedName("updated_on")
    val updatedOn: String?
) : Parcelable {
    /**
     * Reads must match writeToParcel in order and type: a Long, then Ints, one Float in fifth
     * place and two strings last. Any change to one side alone shifts every later value.
     * readString can return null, which matches the nullable dates.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Writes the fields in constructor order so the Parcel constructor can read them back one by
     * one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(parentSkuId)
        parcel.writeInt(category_id)
        parcel.writeInt(productRatingsCount)
        parcel.writeInt(productReviewsCount)
        parcel.writeFloat(productAvgRating)
        parcel.writeInt(ratingsCount1)
        parcel.writeInt(ratingsCount2)
        parcel.writeInt(ratingsCount3)
        parcel.writeInt(ratingsCount4)
        parcel.writeInt(ratingsCount5)
        parcel.writeInt(reviewsImagesCount)
        parcel.writeInt(productStatus)
        parcel.writeString(createdOn)
        parcel.writeString(updatedOn)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the Parcelable creator by the name CREATOR, so this companion must keep
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<ProductRatingStats> {
        override fun createFromParcel(parcel: Parcel): ProductRatingStats {
            return ProductRatingStats(parcel)
        }

        /**
         * Returns an array filled with nulls for the framework to fill in.
         */
        override fun newArray(size: Int): Array<ProductRatingStats?> {
            return arrayOfNulls(size)
        }
    }
}
