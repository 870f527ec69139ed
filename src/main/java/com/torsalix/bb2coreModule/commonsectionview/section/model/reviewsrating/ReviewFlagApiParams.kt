/*
 * Request body for flagging a review, carrying only its id.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.reviewsrating

import com.google.gson.annotations.SerializedName

data class ReviewFlagApiParams (
        @SerializedName("review_id")
        val review_id: Int)
