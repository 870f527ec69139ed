/*
 * Request body for liking or unliking a review, sending the review id and the like flag as
 * "action".
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.reviewsrating

import com.google.gson.annotations.SerializedName

data class ProductReviewLikeApiParam (
    @SerializedName("review_id")
    val review_id: Int,
    @SerializedName("action")
    var like_action: Boolean
    )
