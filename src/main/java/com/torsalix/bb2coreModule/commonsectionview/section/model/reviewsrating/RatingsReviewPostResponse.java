package com.torsalix.bb2coreModule.commonsectionview.section.model.reviewsrating;

import com.google.gson.annotations.SerializedName;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.RRUserReview;

/**
 * The server's answer to a rating post: the member's review as stored.
 */
public class RatingsReviewPostResponse {

    @SerializedName("user_review")
    private RRUserReview userReview;

    public RRUserReview getUserReview() {
        return userReview;
    }
}
