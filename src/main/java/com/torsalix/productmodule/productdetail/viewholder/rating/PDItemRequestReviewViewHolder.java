/*
 * Shows the review-request card: a rating bar prefilled with the user's current rating, a
 * write-review button, and an extra prompt line for products with at most one review. Both
 * controls report through PDReviewItemCallback using the own review's solicitationId. In BB2 SDK
 * mode the card is hidden twice: the whole item view at construction and the parent layout in
 * onBind.
 */
package com.torsalix.productmodule.productdetail.viewholder.rating;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.ProductReviews;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.ReviewLikeFlagCache;
import com.torsalix.bb2coreModule.view.RatingBar;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.interfaceclass.rating.PDReviewItemCallback;

public class PDItemRequestReviewViewHolder extends RecyclerView.ViewHolder {
    private TextView txtLikeToHear;
    private RatingBar ratingBar;
    private TextView btnWriteReview;
    private PDReviewItemCallback mPDReviewItemCallback;
    private LinearLayout requestReviewParentVIew;
    private ProductReviews productReview;

    public PDItemRequestReviewViewHolder(@NonNull View itemView, PDReviewItemCallback pdReviewItemCallback) {
        super(itemView);
        this.mPDReviewItemCallback=pdReviewItemCallback;
        btnWriteReview=itemView.findViewById(R.id.btnWriteReview);
        ratingBar=itemView.findViewById(R.id.ratingBar);
        requestReviewParentVIew=itemView.findViewById(R.id.requestReviewParentVIew);
        txtLikeToHear=itemView.findViewById(R.id.textLikeToHear);
        if(SdkHelper.INSTANCE.isBB2Initialised(itemView.getContext())){
            itemView.setVisibility(View.GONE);
        }
    }

    public void onBind(ProductReviews productReview){
        this.productReview=productReview;
        if(productReview==null || productReview.getMyReview()==null
               || SdkHelper.INSTANCE.isBB2Initialised(itemView.getContext())) {
            requestReviewParentVIew.setVisibility(View.GONE);
            return;
        }
        requestReviewParentVIew.setVisibility(View.VISIBLE);
        // The bar is prefilled first from a non-null rating cached in ReviewLikeFlagCache for this
        // solicitationId, otherwise from the server rating on userReview. With neither, the bar
        // keeps the value from its previous bind. Unlike PDItemOwnReviewViewHolder, this holder
        // does not write the cached value back into the model.
        if(!ReviewLikeFlagCache.INSTANCE.getOwnReviewRatingMap().isEmpty()&&ReviewLikeFlagCache.INSTANCE.getOwnReviewRatingMap().containsKey(productReview.getMyReview().solicitationId)
                && ReviewLikeFlagCache.INSTANCE.getOwnReviewRatingMap().get(productReview.getMyReview().solicitationId)!=null) {
            ratingBar.setRating(ReviewLikeFlagCache.INSTANCE.getOwnReviewRatingMap().get(productReview.getMyReview().solicitationId));
        }else if(productReview.getMyReview().userReview!=null)
            ratingBar.setRating(productReview.getMyReview().userReview.rating);
        if(productReview!=null && productReview.getProductRatingStats()!=null ) {
            // A review count of 0 or 1 shows the prompt line and 2 or more hides it; null stats
            // leave it as it was.
            if (productReview.getProductRatingStats().getProductReviewsCount() <= 1 ) {
                txtLikeToHear.setVisibility(View.VISIBLE);
            } else if (productReview.getProductRatingStats().getProductReviewsCount() > 1) {
                txtLikeToHear.setVisibility(View.GONE);
            }

        }
        // Ratings go out with 2 as the third argument; PDItemRequestRatingVIewHolder passes 1 to
        // the same callback.
        ratingBar.setListener(rating -> {
            mPDReviewItemCallback.onRequestRating(productReview.getMyReview().solicitationId,rating,2);
        });
        btnWriteReview.setOnClickListener(v-> mPDReviewItemCallback.onRequestReview(productReview.getMyReview().solicitationId));
    }

}
