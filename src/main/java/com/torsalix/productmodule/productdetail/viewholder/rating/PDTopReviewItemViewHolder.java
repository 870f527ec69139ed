/*
 * Renders a product's top-review list as stacked rows inside one item, plus a view-all entry. Each
 * onBind clears the rows added before, then inflates one row per TopReview. Each row is bound by a
 * throwaway RnRAllReviewsProductReviewsViewHolder that forwards its actions to the
 * UserReviewActionCallback. Clicks on the navigation arrow and the view-all entry go to a listener
 * installed separately through setOnClickListener.
 */
package com.torsalix.productmodule.productdetail.viewholder.rating;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.ProductReviews;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.TopReview;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.interfaceclass.rating.UserReviewActionCallback;

import java.util.List;

public class PDTopReviewItemViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout parentLayout;
    private LinearLayout topReviewContainer;
    private View viewAllReviews;
    private ImageView mImageView;
    private UserReviewActionCallback mUserReviewActionCallback;

    public PDTopReviewItemViewHolder(@NonNull View itemView, UserReviewActionCallback userReviewActionCallback) {
        super(itemView);
        this.mUserReviewActionCallback=userReviewActionCallback;
        parentLayout=itemView.findViewById(R.id.parent_layout);
        mImageView=itemView.findViewById(R.id.btnNavigation);
        topReviewContainer=itemView.findViewById(R.id.topReviewContainer);
        viewAllReviews=itemView.findViewById(R.id.viewAllReviews);
    }

    /**
     * Picks the SDK row layout when BB2 is initialised. The row is inflated without attaching so
     * it can be added with full-width, wrap-content params. The holder created here is not kept,
     * so each row is bound once and never recycled.
     */
    private void renderReviewItem(TopReview topReview) {
        View view;
        if(SdkHelper.INSTANCE.isBB2Initialised(parentLayout.getContext())){
        view = LayoutInflater.from(parentLayout.getContext()).
                inflate(R.layout.rnr_user_review_item_sdk, parentLayout, false);
        }
        else{
            view = LayoutInflater.from(parentLayout.getContext()).
                inflate(R.layout.rnr_user_review_item, parentLayout, false);
        }
        RnRAllReviewsProductReviewsViewHolder reviewsViewHolder = new RnRAllReviewsProductReviewsViewHolder(view);
        reviewsViewHolder.onBind(topReview,mUserReviewActionCallback);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        parentLayout.addView(view, params);
    }
    public void onBind(ProductReviews productReviews){
        // Clearing first keeps rows from a previous bind from piling up. A null productReviews
        // leaves the container empty with its visibility unchanged.
        parentLayout.removeAllViews();
        if (productReviews != null) {
            List<TopReview> topReviewList =productReviews.getTopReviewsList();
            if(topReviewList==null || topReviewList.size()==0){
                topReviewContainer.setVisibility(View.GONE);
                return;
            }
            topReviewContainer.setVisibility(View.VISIBLE);
            // View-all appears only when more than 3 reviews exist: 3 hides it and 4 shows it.
            // Null stats show it, and SDK mode hides it regardless.
            if(productReviews.getProductRatingStats()!=null && productReviews.getProductRatingStats().getProductReviewsCount() <=3){
                viewAllReviews.setVisibility(View.GONE);
            }else{
                viewAllReviews.setVisibility(View.VISIBLE);
            }
            if(SdkHelper.INSTANCE.isBB2Initialised(itemView.getContext())){
                viewAllReviews.setVisibility(View.GONE);
            }
            for (TopReview topReview : topReviewList) {
                renderReviewItem(topReview);
            }
        }
    }

    /**
     * One listener serves both the arrow and the view-all entry; if either view is missing,
     * neither gets it.
     */
    public void setOnClickListener(View.OnClickListener listener){
        if(mImageView!=null && viewAllReviews!=null) {
            mImageView.setOnClickListener(listener);
            viewAllReviews.setOnClickListener(listener);
        }
    }
}
