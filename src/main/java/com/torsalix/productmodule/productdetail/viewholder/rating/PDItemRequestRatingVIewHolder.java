/*
 * Shows the "rate this product" prompt for the current user and forwards the chosen rating through
 * PDReviewItemCallback. onBind hides the prompt when there is no ProductReviews or own-review
 * entry, or when BB2 SDK mode is active. It also picks the title from the product's rating count.
 */
package com.torsalix.productmodule.productdetail.viewholder.rating;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.ProductReviews;
import com.torsalix.bb2coreModule.view.RatingBar;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.interfaceclass.rating.PDReviewItemCallback;

public class PDItemRequestRatingVIewHolder extends RecyclerView.ViewHolder {
    private TextView txtWeWouldLiketoHear;
    private TextView txtTitle;
    private RatingBar ratigBar;
    private LinearLayout requestRatingBarlayout;
    private ProductReviews productReview;
    private PDReviewItemCallback callback;

    public PDItemRequestRatingVIewHolder(@NonNull View itemView, PDReviewItemCallback mCallback) {
        super(itemView);
        this.callback = mCallback;
        txtWeWouldLiketoHear = itemView.findViewById(R.id.txtWeWouldLiketoHear);
        txtTitle = itemView.findViewById(R.id.txtTitle);
        ratigBar = itemView.findViewById(R.id.ratigBar);
        requestRatingBarlayout = itemView.findViewById(R.id.requestRatingBarlayout);

    }

    public void onBind(ProductReviews productReview) {
        this.productReview = productReview;
        if(productReview==null || productReview.getMyReview()==null || SdkHelper.INSTANCE.isBB2Initialised(itemView.getContext())){
            requestRatingBarlayout.setVisibility(View.GONE);
        } else {
            requestRatingBarlayout.setVisibility(View.VISIBLE);
        }
        // With existing ratings (a count above 0 and a non-null top-review list), the prompt asks
        // for a rating and hides the extra line. With exactly 0 ratings, it invites the first one.
        // In any other case, such as null stats, both views keep their previous text and
        // visibility.
        if (this.productReview != null && this.productReview.getTopReviewsList() != null && this.productReview.getProductRatingStats()!=null && this.productReview.getProductRatingStats().getProductRatingsCount()>0) {
            txtTitle.setText(txtTitle.getContext().getResources().getString(R.string.could_you_rate));
            txtWeWouldLiketoHear.setVisibility(View.GONE);
        } else if (this.productReview!= null && this.productReview.getProductRatingStats() != null && this.productReview.getProductRatingStats().getProductRatingsCount()==0 )  {
            txtTitle.setText(txtTitle.getContext().getResources().getString(R.string.be_the_first_one));
            txtWeWouldLiketoHear.setVisibility(View.VISIBLE);
        }
        // The solicitationId is read from the bound productReview at tap time. The third argument
        // is 1 here, while PDItemRequestReviewViewHolder passes 2 to the same callback.
        ratigBar.setListener(rating -> callback.onRequestRating(productReview.getMyReview().solicitationId, rating,1));
    }
}
