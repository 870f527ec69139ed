/*
 * Holds the member's own review of a product, read by Gson and carried between screens as a
 * Parcelable. Most fields are public and are read or set directly. completionScore is private and
 * has only a setter. The Parcel constructor must read the ten fields in exactly the order
 * writeToParcel writes them. The media list goes through Media.CREATOR as a typed list.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.rating;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The member's own rating and review of a product. moderationStatus is 1 while awaiting approval,
 * 2 when approved and 3 when not approved, with rejectionReason.
 */
public class RRUserReview implements Parcelable {

    /**
     * An int that stays 0 when "rating" is missing, as moderationStatus does.
     */
    @SerializedName("rating")
    public int rating;
    @SerializedName("review_title")
    public String reviewTitle;
    @SerializedName("review_text")
    public String reviewText;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("moderation_status")
    public int moderationStatus;
    @SerializedName("rejection_reason")
    public String rejectionReason;
    @SerializedName("submitted_on")
    public String submittedDate;
    @SerializedName("modified_on")
    public String reviewModifiedDate;
    @SerializedName("media")
    public List<Media> reviewMedia;
    /**
     * Private and without a getter, yet still written to and read from the Parcel, so a value set
     * through setCompletionScore survives the trip between screens.
     */
    @SerializedName("completion_score")
    private String completionScore;

    public RRUserReview() {
    }

    /**
     * Order: rating, title, text, city, moderation status, rejection reason, submitted date,
     * modified date, media, completion score. This matches writeToParcel step for step.
     */
    protected RRUserReview(Parcel in) {
        rating = in.readInt();
        reviewTitle = in.readString();
        reviewText = in.readString();
        cityName = in.readString();
        moderationStatus = in.readInt();
        rejectionReason = in.readString();
        submittedDate = in.readString();
        reviewModifiedDate = in.readString();
        // A null media list was written as -1 and comes back null; an empty list comes back empty.
        reviewMedia = in.createTypedArrayList(Media.CREATOR);
        completionScore = in.readString();
    }

    public void setCompletionScore(String completionScore) {
        this.completionScore = completionScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rating);
        dest.writeString(reviewTitle);
        dest.writeString(reviewText);
        dest.writeString(cityName);
        dest.writeInt(moderationStatus);
        dest.writeString(rejectionReason);
        dest.writeString(submittedDate);
        dest.writeString(reviewModifiedDate);
        // Each Media is written through its own writeToParcel, after a length that
        // createTypedArrayList reads first.
        dest.writeTypedList(reviewMedia);
        dest.writeString(completionScore);
    }

    public static final Creator<RRUserReview> CREATOR = new Creator<RRUserReview>() {
        @Override
        public RRUserReview createFromParcel(Parcel in) {
            return new RRUserReview(in);
        }

        @Override
        public RRUserReview[] newArray(int size) {
            return new RRUserReview[size];
        }
    };
}
