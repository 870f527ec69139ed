package com.torsalix.productmodule.productdetail.interfaceclass.rating;

import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.SortType;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.TopReview;

import java.util.List;

/**
 * Actions on other members' reviews: like, report and flag a review, open its images, and the
 * filters and sorts of a review list.
 */
public interface UserReviewActionCallback {

    void onLike(int reviewId, boolean isLiked);

    void onReport(int reviewId, String message);

    void onFlaggedReview(int flagOption, int reviewId);

    void onUserReviewImageClick(int position, TopReview userReview);

    void onProductReviewImageClick(int itemPosition, int imagePosition);

    void onLastReviewImageClick();

    void onImagesFilterApplied(boolean filter, int position);

    void onColorsFilterApplied();

    void onSortFilterApplied(List<SortType> sortTypes);

    void onSortFilterOptionSelected(int id, String slug);
}
