/*
 * Carries the rating that Gson writes as "rating" in the body of a rating post.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.reviewsrating;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a rating post.
 */
public class RatingsReviewPostRequest {

    @SerializedName("rating")
    private int rating;

    /**
     * Without a call to this setter the body sends 0, the int default.
     */
    public void setRating(int rating) {
        this.rating = rating;
    }
}
