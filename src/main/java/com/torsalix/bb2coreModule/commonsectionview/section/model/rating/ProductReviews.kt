/*
 * Groups the product review section response for a product. It holds the user's own review, rating
 * stats, feature stats, top reviews, image reviews and sort options. Totals are separate JSON
 * fields and are not taken from the list sizes.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.rating

import com.google.gson.annotations.SerializedName

data class ProductReviews(
    @SerializedName("my_review")
    var myReview: OrderDetailsReviews,

    @SerializedName("rating_stats")
    var productRatingStats: ProductRatingStats,

    @SerializedName("feature_stats")
    var productFeatureList: List<Feature>,

    @SerializedName("top_reviews")
    var topReviewsList: List<TopReview>,

    @SerializedName("reviews_total")
    var totalReviewsCount: Int,

    @SerializedName("image_reviews")
    var imageReviews: List<TopReview>,

    @SerializedName("image_reviews_total")
    var totalImageReviewsCount: Int,

    @SerializedName("images_total")
    var totalImageCount: Int,

    @SerializedName("sorts")
    var sortTypes: List<SortType>
)
