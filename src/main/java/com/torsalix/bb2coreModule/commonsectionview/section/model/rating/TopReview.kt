/*
 * Holds one product review as decoded from JSON, with each property bound to its JSON key by Gson,
 * and lets it travel between Android components as a Parcelable. The secondary constructor
 * rebuilds a review by reading the fields in exactly the order writeToParcel writes them. CREATOR
 * is what the platform calls to do that rebuild. The like, flag, title and description properties
 * are mutable, so they can change after parsing.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.rating

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TopReview(
    @SerializedName("review_id") val userReviewId: Int,
    @SerializedName("solicitation_id") val solicitationId: String?,
    @SerializedName("rating") val userRating: Float,
    @SerializedName("parent_sku_id") val parentSkuId: Long,
    @SerializedName("sku_id") val sku_id: Int,
    @SerializedName("city_id") val userCityId: Int,
    @SerializedName("city_name") val userCityName: String?,
    @SerializedName("likes_count") var reviewLikeCount: Int,
    @SerializedName("flags_count") var reviewFlaggedCount: Int,
    @SerializedName("media_ids") val reviewImagesInfo: List<ImageInfo>?,
    @SerializedName("contains_images") val reviewContainsImage: Boolean,
    @SerializedName("member_id") val reviewerMemId: Long,
    @SerializedName("reviewer_name") val reviewerName: String?,
    @SerializedName("is_liked") var isReviewLiked: Boolean,
    @SerializedName("is_flagged") var isReviewFlagged: Boolean,
    @SerializedName("review_title") var reviewTitle: String?,
    @SerializedName("review_description") var reviewDescription: String?,
    @SerializedName("submitted_on") val reviewSubmittedOn: String?,
    @SerializedName("published_on") val reviewPublishedOn: String?,
    @SerializedName("source") val reviewSource: String?
) : Parcelable {
    /**
     * Reads must match writeToParcel field for field, so any added or reordered property has to
     * change both places. The image list comes back null when a null list was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readFloat(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createTypedArrayList(ImageInfo.CREATOR),
        parcel.readByte() != 0.toByte(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Booleans are stored as one byte each. For example, true is written as 1 and read back as
     * true, because the constructor tests for a byte other than 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userReviewId)
        parcel.writeString(solicitationId)
        parcel.writeFloat(userRating)
        parcel.writeLong(parentSkuId)
        parcel.writeInt(sku_id)
        parcel.writeInt(userCityId)
        parcel.writeString(userCityName)
        parcel.writeInt(reviewLikeCount)
        parcel.writeInt(reviewFlaggedCount)
        parcel.writeTypedList(reviewImagesInfo)
        parcel.writeByte(if (reviewContainsImage) 1 else 0)
        parcel.writeLong(reviewerMemId)
        parcel.writeString(reviewerName)
        parcel.writeByte(if (isReviewLiked) 1 else 0)
        parcel.writeByte(if (isReviewFlagged) 1 else 0)
        parcel.writeString(reviewTitle)
        parcel.writeString(reviewDescription)
        parcel.writeString(reviewSubmittedOn)
        parcel.writeString(reviewPublishedOn)
        parcel.writeString(reviewSource)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static field that the platform looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<TopReview> {
        override fun createFromParcel(parcel: Parcel): TopReview {
            return TopReview(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<TopReview?> {
            return arrayOfNulls(size)
        }
    }
}
