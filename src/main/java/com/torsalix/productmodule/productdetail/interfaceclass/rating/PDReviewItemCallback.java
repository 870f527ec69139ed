package com.torsalix.productmodule.productdetail.interfaceclass.rating;

import android.view.View;

import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.RRUserReview;
import com.torsalix.bb2coreModule.commonsectionview.section.model.reviewsrating.RRNextItem;

import java.util.ArrayList;

/**
 * Actions on the member's own rating and review rows of the product detail page.
 */
public interface PDReviewItemCallback {

    /**
     * ownRatingStatus is 1 from the rating request row and 2 from the review request row.
     */
    void onRequestRating(String solicitationId, int ratingValue, int ownRatingStatus);

    void onRequestReview(String solicitationId);

    void onRequestEditReview(String solicitationId);

    void onEditReviewMyRnR(RRNextItem rrNextItem, int rating, String solicitationId, ArrayList<String> reviewText,
                           boolean reviewClicked, boolean reviewImageClicked, String launchedFromSource);

    void onOwnReviewImageClick(int position, RRUserReview userReview);

    void onToolTipClicked(View view, String publishInfo);

    void onFailureReload();
}
