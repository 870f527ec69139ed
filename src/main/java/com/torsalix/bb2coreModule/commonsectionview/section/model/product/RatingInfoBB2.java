/*
 * Holds a product's rating summary: average rating text, rating and review counts, and the SKU
 * they belong to. Gson fills it, and it travels between screens as a Parcelable. The Parcel
 * constructor reads the fields in the order writeToParcel writes them, strings and ints
 * alternating as declared.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Ratings and reviews of a product.
 */
public class RatingInfoBB2 implements Parcelable {

    /**
     * The average arrives as text, so callers parse or show it as given and get null when the key
     * is missing.
     */
    @SerializedName("avg_rating")
    private String avgRating;

    /**
     * Stays 0 when the JSON has no "rating_count" key, because Gson keeps the field's default. The
     * same holds for reviewCount.
     */
    @SerializedName("rating_count")
    private int ratingCount;

    @SerializedName("review_count")
    private int reviewCount;

    @SerializedName("sku_id")
    private String skuId;

    public RatingInfoBB2() {
    }

    protected RatingInfoBB2(Parcel in) {
        avgRating = in.readString();
        ratingCount = in.readInt();
        reviewCount = in.readInt();
        skuId = in.readString();
    }

    public String getAvgRating() {
        return avgRating;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public String getSkuId() {
        return skuId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avgRating);
        dest.writeInt(ratingCount);
        dest.writeInt(reviewCount);
        dest.writeString(skuId);
    }

    public static final Creator<RatingInfoBB2> CREATOR = new Creator<RatingInfoBB2>() {
        @Override
        public RatingInfoBB2 createFromParcel(Parcel in) {
            return new RatingInfoBB2(in);
        }

        @Override
        public RatingInfoBB2[] newArray(int size) {
            return new RatingInfoBB2[size];
        }
    };
}
