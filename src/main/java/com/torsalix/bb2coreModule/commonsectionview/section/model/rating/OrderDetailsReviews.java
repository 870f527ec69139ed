package com.torsalix.bb2coreModule.commonsectionview.section.model.rating;

import com.google.gson.annotations.SerializedName;

/**
 * The member's own standing on a product: the solicitation that lets them rate it (absent when
 * they never bought it) and their review, once given.
 */
public class OrderDetailsReviews {

    @SerializedName("solicitation_id")
    public String solicitationId;

    @SerializedName("user_review")
    public RRUserReview userReview;

    public String getSolicitationId() {
        return solicitationId;
    }
}
