package com.torsalix.bb2coreModule.commonsectionview.section.model.rating;

import java.util.List;

/**
 * One row of the all-reviews list: the product's rating stats, its feature ratings, the review
 * total and a review.
 */
public class RnRProductReviewsModel {

    public ProductRatingStats productRatingStats;
    private List<Feature> productFeaturesList;
    private int productTotalReviewsCount;
    private TopReview productReview;

    public ProductRatingStats getProductRatingStats() {
        return productRatingStats;
    }

    public List<Feature> getProductFeaturesList() {
        return productFeaturesList;
    }

    public int getProductTotalReviewsCount() {
        return productTotalReviewsCount;
    }

    public TopReview getProductReview() {
        return productReview;
    }
}
