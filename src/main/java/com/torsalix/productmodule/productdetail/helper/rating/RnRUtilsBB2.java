package com.torsalix.productmodule.productdetail.helper.rating;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.Feature;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.OrderDetailsReviews;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.ProductReviews;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.util.tooltip.Tooltip;
import com.torsalix.bb2coreModule.util.tooltip.TooltipUtil;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.customview.ReviewFlagDialog;
import com.torsalix.productmodule.productdetail.interfaceclass.rating.UserReviewActionCallback;

import java.util.List;
import java.util.UUID;

/**
 * Where the ratings and reviews rows go on the product detail page and which own-review row a
 * member gets.
 */
public class RnRUtilsBB2 {

    /**
     * The review rows follow the product's own rows (name, images, packs, about, add to cart), so
     * they come before the related-product sections. With none of those rows, they go last.
     */
    public static int getRatingReviewIndex(SectionInfoBB2 sectionInfo) {
        List<JavelinSection> sections = sectionInfo.getSections();
        int index = sections.size();
        for (int i = 0; i < sections.size(); i++) {
            String type = sections.get(i).getSectionType();
            if (type != null && type.startsWith(JavelinSection.DUMMY_SECTION_PRODUCT_DETAILS)) {
                index = i + 1;
            }
        }
        return index;
    }

    public static boolean isTopReviewEmpty(ProductReviews productReviews) {
        return productReviews.getTopReviewsList() == null || productReviews.getTopReviewsList().isEmpty();
    }

    /**
     * Feature ratings are shown once any feature has been rated.
     */
    public static boolean isRenderEligible(List<Feature> features) {
        for (Feature feature : features) {
            if (feature.getFeatureCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The own-review row for a member: none for a guest; "not eligible" without a solicitation
     * (they never bought the product); a rating request until they rate; a review request until
     * they write one; their review once written.
     */
    public static String getViewType(OrderDetailsReviews myReview, Activity activity) {
        if (!BBUtilsBB2.isMemberLoggedInNew(activity)) {
            return null;
        }
        if (myReview == null || TextUtils.isEmpty(myReview.getSolicitationId())) {
            return JavelinSection.PRODUCT_REVIEW_NOT_ELIGIBLE_TO_RATE;
        }
        if (myReview.userReview == null || myReview.userReview.rating <= 0) {
            return JavelinSection.PRODUCT_REVIEW_REQUEST_RATING;
        }
        if (TextUtils.isEmpty(myReview.userReview.reviewText) && TextUtils.isEmpty(myReview.userReview.reviewTitle)) {
            return JavelinSection.PRODUCT_REVIEW_REQUEST_REVIEW;
        }
        return JavelinSection.PRODUCT_REVIEW_OWN_REVIEW;
    }

    /**
     * The X-Tracker id of a rating post, new for each post.
     */
    public static String getTrackerId() {
        return UUID.randomUUID().toString();
    }

    public static void showFlagReviewDailog(int reviewId, Activity activity, UserReviewActionCallback callback) {
        new ReviewFlagDialog(activity, reviewId, callback).show();
    }

    /**
     * Shows why a review is or is not published, in a tooltip under or over the tapped view.
     */
    public static void showToolTipForPublishInfo(View anchorView, Activity activity, String publishInfo) {
        if (anchorView == null || TextUtils.isEmpty(publishInfo)) {
            return;
        }
        View popupView = TooltipUtil.getRNRToolTipLayout(activity, R.layout.rnr_tool_tip);
        ((TextView) popupView.findViewById(R.id.txtToolTipMessage)).setText(publishInfo);
        new Tooltip.Builder(anchorView, popupView)
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(TooltipUtil.dpToPx(4))
                .setArrowHeight(TooltipUtil.dpToPx(8))
                .setArrowWidth(TooltipUtil.dpToPx(8))
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.dark_transparent))
                .setGravity(TooltipUtil.getAnchorGravity(activity, anchorView))
                .show();
    }
}
