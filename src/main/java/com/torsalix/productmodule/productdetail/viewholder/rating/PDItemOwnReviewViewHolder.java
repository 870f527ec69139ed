/*
 * Binds the signed-in user's own review of a product into one list row: a rating badge, the title,
 * the body with a show-more toggle, attached images, a "posted" line with a relative date, and a
 * moderation banner. onBind is the only entry point. It reads
 * ProductReviews.getMyReview().userReview and hides the whole row when any link in that chain is
 * null. A rating cached in ReviewLikeFlagCache for the review's solicitationId overrides the
 * server rating and is written back into the review object. Edit clicks, image taps (through the
 * image adapter) and tooltip taps showing the rejection reason go to the PDReviewItemCallback
 * given at construction. When SdkHelper reports BB2 as initialised, SDK-specific badge backgrounds
 * are used and the edit button is hidden.
 */
package com.torsalix.productmodule.productdetail.viewholder.rating;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.ProductReviews;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.RRUserReview;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.ReviewLikeFlagCache;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.adapter.rating.ReviewImageAdapter;
import com.torsalix.productmodule.productdetail.interfaceclass.rating.PDReviewItemCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class PDItemOwnReviewViewHolder extends RecyclerView.ViewHolder {
    private TextView txtRating;
    private TextView reviewTitle;
    private TextView txtReviewDesc;
    private TextView showMoreToggle;
    private TextView txtUserInfo;
    private LinearLayout pdOwnReviewItem;
    private RecyclerView userReviewImagesHolder;
    private PDReviewItemCallback callback;
    private TextView editButton;
    private ProductReviews productReviews;
    private LinearLayout parentContainerLayout;
    private ImageView infoIcon;
    private TextView txtModerationStatus;
    private ImageView ratingStar;
    private LinearLayout ratingLayout;
    /**
     * Resolves every child view once per holder. Of these, only ratingStar is null-checked before
     * use, so the other ids must exist in the inflated layout.
     */
    public PDItemOwnReviewViewHolder(@NonNull View itemView, PDReviewItemCallback mCallback) {
        super(itemView);
        this.callback = mCallback;
        txtRating = itemView.findViewById(R.id.txtRating);
        reviewTitle = itemView.findViewById(R.id.reviewTitle);
        txtReviewDesc = itemView.findViewById(R.id.txtReviewDesc);
        showMoreToggle = itemView.findViewById(R.id.showMoreToggle);
        txtUserInfo = itemView.findViewById(R.id.txtUserInfo);
        txtModerationStatus = itemView.findViewById(R.id.txtModerationStatus);
        editButton = itemView.findViewById(R.id.editButton);
        pdOwnReviewItem = itemView.findViewById(R.id.pdOwnReviewItem);
        userReviewImagesHolder = itemView.findViewById(R.id.userReviewImagesHolder);
        parentContainerLayout = itemView.findViewById(R.id.parentContainerLayout);
        infoIcon = itemView.findViewById(R.id.info_review_status);
        ratingStar = itemView.findViewById(R.id.star_rating);
        ratingLayout = itemView.findViewById(R.id.pd_rating);
    }


     /*
    display how long ago the given review date was, inside the given format text

     */
    private void daysBoughtAgo(TextView tv, String recentDate, String boughtAgo) {
        LoggerBB2.d("inside","inside days");
        // boughtAgo is a format string whose single %s receives either the localized "today"
        // string or a PrettyTime phrase. An empty date returns before tv is touched.
        if (TextUtils.isEmpty(recentDate)) {
            return;
        }
        try {
            // The pattern uses HH, the 24-hour field. Any parse failure goes to the catch and
            // leaves the view's text as it was.
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date lastBoughtDate = simpleDateFormat.parse(recentDate);
            // Builds the start of the current day in the device time zone (hour 0 AM, minute 0,
            // second 1). A review stamped 00:00:00 today therefore falls to the else branch, while
            // 00:00:02 onwards counts as today.
            Calendar current = Calendar.getInstance();
            current.set(Calendar.HOUR, 0);
            current.set(Calendar.MINUTE, 0);
            current.set(Calendar.SECOND, 1);
            current.set(Calendar.AM_PM, Calendar.AM);
            // after() is strict and is also true for times later than now, so a future timestamp
            // is shown as today as well.
            if (lastBoughtDate.after(current.getTime())) {
                // Date lies in current date range
                tv.setText(String.format(boughtAgo, tv.getContext().getResources().getString(R.string.today)));

            } else {
                // Anything before the start of today goes to PrettyTime, which turns the Date into
                // a phrase relative to now, such as "3 days ago".
                PrettyTime prettyTime = new PrettyTime();
                String daysAgo = prettyTime.format(lastBoughtDate);
                tv.setText(String.format(boughtAgo, daysAgo));
            }

        } catch (Exception e) {
            LoggerBB2.d("inside", "error while converting lastDelivered date " + e.getMessage());
        }
    }
    /**
     * Applies one colour scheme to the rating badge: star icon, badge background and text colour,
     * all given as resource ids.
     */
    private void starRating(int drawableId, int ratingBackGround,int textColor,float rating){
        if(ratingStar!=null){
            ratingStar.setImageResource(drawableId);
        }
        ratingLayout.setBackgroundResource(ratingBackGround);
        txtRating.setTextColor(txtRating.getContext().getResources().getColor(textColor));

    }
    /**
     * The row is recycled, so each bind resets the views it controls. Where a branch sets nothing
     * (a rating of 0 or less, or a moderation status outside 1 to 3), the view keeps the styling
     * from its previous bind.
     */
    public void onBind(final ProductReviews productReviews) {
        this.productReviews = productReviews;
        if(productReviews==null || productReviews.getMyReview()==null || productReviews.getMyReview().userReview==null)
        {
            pdOwnReviewItem.setVisibility(View.GONE);
            return;
        }
        pdOwnReviewItem.setVisibility(View.VISIBLE);
        final RRUserReview userReview=productReviews.getMyReview().userReview;
        // A non-null cached rating for this solicitationId replaces userReview.rating on the model
        // object itself, so later reads of that same object see the cached value.
        if(!ReviewLikeFlagCache.INSTANCE.getOwnReviewRatingMap().isEmpty()&&ReviewLikeFlagCache.INSTANCE.getOwnReviewRatingMap().containsKey(productReviews.getMyReview().solicitationId)) {
            if(ReviewLikeFlagCache.INSTANCE.getOwnReviewRatingMap().get(productReviews.getMyReview().solicitationId)!=null)
                userReview.rating=ReviewLikeFlagCache.INSTANCE.getOwnReviewRatingMap().get(productReviews.getMyReview().solicitationId);
        }
        txtRating.setText(String.valueOf(userReview.rating));
        // The bands are: 3 and above green, from 2 up to 3 yellow, and above 0 but below 2 red.
        // For example, 4 gives green, 2 gives yellow and 1 gives red. In SDK mode only the badge
        // background changes to the _sdk variant; the star and text colour stay the same.
        if (userReview.rating > 0) {
            if (userReview.rating >= 3) {
                if(SdkHelper.INSTANCE.isBB2Initialised(itemView.getContext())){
                    starRating(R.drawable.star_1,
                            R.drawable.background_rating_green_sdk,R.color.green_rating,userReview.rating);
                }else{
                    starRating(R.drawable.star_1,
                            R.drawable.background_rating_green,R.color.green_rating,userReview.rating);

                }

            } else if (userReview.rating >= 2) {
                if(SdkHelper.INSTANCE.isBB2Initialised(itemView.getContext())){
                    starRating(R.drawable.star_yellow_rating,
                            R.drawable.background_rating_yellow_sdk,R.color.yellow_rating,userReview.rating);
                }else{
                    starRating(R.drawable.star_yellow_rating,
                            R.drawable.background_rating_yellow,R.color.yellow_rating,userReview.rating);
                }
            }
            else {
                if(SdkHelper.INSTANCE.isBB2Initialised(itemView.getContext())){
                    starRating(R.drawable.star_red_rating,
                            R.drawable.background_rating_red_sdk,R.color.red_rating,userReview.rating);
                }else{
                    starRating(R.drawable.star_red_rating,
                            R.drawable.background_rating_red,R.color.red_rating,userReview.rating);

                }
            }
        }

        // An empty title or body is set to "" explicitly so a recycled row never keeps text from
        // an earlier review.
        if (!TextUtils.isEmpty(userReview.reviewText)) {
            txtReviewDesc.setText(userReview.reviewText);
        } else {
            txtReviewDesc.setText("");
        }
        if (!TextUtils.isEmpty(userReview.reviewTitle)) {
            reviewTitle.setText(userReview.reviewTitle);
        } else {
            reviewTitle.setText("");
        }
        // The toggle is offered when the body has more than 3 lines by BBUtilsBB2.getLineCount or
        // more than 175 characters; a 200-character single line qualifies. The tag on
        // showMoreToggle holds the state the click listener below reads, and each bind resets it
        // to collapsed.
        if (!TextUtils.isEmpty(userReview.reviewText) &&
                ((BBUtilsBB2.getLineCount(userReview.reviewText) > 3) || userReview.reviewText.length() > 175)) {
            txtReviewDesc.setMaxLines(3);
            showMoreToggle.setText(showMoreToggle.getContext().getResources().getString(R.string.show_more));
            showMoreToggle.setVisibility(View.VISIBLE);
            showMoreToggle.setTag(R.id.review_desc_show_more, "show_more");
        } else {
            showMoreToggle.setVisibility(View.GONE);
            showMoreToggle.setTag(R.id.review_desc_show_more, "invisible");
        }
        // A new horizontal layout manager and ReviewImageAdapter are created on every bind,
        // replacing those of the previous item. Null or empty media hides the strip.
        if (userReview.reviewMedia != null && !userReview.reviewMedia.isEmpty()) {
            userReviewImagesHolder.setVisibility(View.VISIBLE);
            userReviewImagesHolder.setLayoutManager(
                    new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            ReviewImageAdapter imageAdapter = new ReviewImageAdapter();
            imageAdapter.addMediaList(userReview.reviewMedia);
            imageAdapter.userReview = userReview;
            imageAdapter.callback = callback;
            userReviewImagesHolder.setAdapter(imageAdapter);
        } else {
            userReviewImagesHolder.setVisibility(View.GONE);
        }

        // The city, when present, is prefixed with a space so that an absent city adds no stray
        // space. Passing the literal "%s" as the second argument leaves a fresh placeholder in the
        // result, which daysBoughtAgo later fills with the relative date.
        String recomString;
        if (userReview.cityName!= null) {
            recomString = String.format(
                    AppContextInfo.getInstance().getAppContext().getString(R.string.posted_by_you),
                    " " + userReview.cityName, "%s");
        } else {
            recomString = String.format(
                    AppContextInfo.getInstance().getAppContext().getString(R.string.posted_by_you), "", "%s");
        }
        // The modified date takes precedence over the submitted date; with neither, the info line
        // is hidden.
        if(!TextUtils.isEmpty(userReview.reviewModifiedDate)){
            daysBoughtAgo(txtUserInfo,userReview.reviewModifiedDate,recomString);
            txtUserInfo.setVisibility(View.VISIBLE);
        }
        else if(!TextUtils.isEmpty(userReview.submittedDate)){
            daysBoughtAgo(txtUserInfo,userReview.submittedDate,recomString);
            txtUserInfo.setVisibility(View.VISIBLE);
        }else{
            txtUserInfo.setVisibility(View.GONE);
        }
        // The lambda captures the productReviews passed to this bind, so a tap asks to edit the
        // review currently shown.
        editButton.setOnClickListener(v -> callback.onRequestEditReview(productReviews.getMyReview().solicitationId));
        // 1: awaiting approval, 2: approved, 3: not approved
        if (userReview.moderationStatus == 1) {
            parentContainerLayout.setBackgroundResource(R.drawable.bkg_rectangle_redish_grey);
            txtModerationStatus.setText(txtModerationStatus.getContext().getResources().getString(R.string.yet_to_be_approved));
            editButton.setBackgroundResource(R.drawable.edit_yet_to_published);
            txtModerationStatus.setTextColor(ContextCompat.getColor(txtModerationStatus.getContext(),R.color.yellow_pusblished_status));
            // This hides the info icon, but the rejectionReason check further down runs later and
            // can show it again.
            infoIcon.setVisibility(View.GONE);
        }else if(userReview.moderationStatus == 2){
            parentContainerLayout.setBackgroundResource(R.drawable.bkg_rectangle_green_rnr);
            txtModerationStatus.setText(txtModerationStatus.getContext().getResources().getString(R.string.review_approved));
            editButton.setBackgroundResource(R.drawable.edit_published);
            txtModerationStatus.setTextColor(ContextCompat.getColor(txtModerationStatus.getContext(),R.color.primary));
            // Statuses 2 and 3 only change the icon image; whether the icon shows is decided by
            // the rejectionReason check below. Any other status leaves the banner, colours and
            // icon as they were.
            infoIcon.setImageResource(R.drawable.info_published);
        }else if(userReview.moderationStatus== 3){
            parentContainerLayout.setBackgroundResource(R.drawable.bkg_rectangle_red);
            editButton.setBackgroundResource(R.drawable.edit_not_published);
            txtModerationStatus.setText(txtModerationStatus.getContext().getResources().getString(R.string.review_not_approved));
            txtModerationStatus.setTextColor(ContextCompat.getColor(txtModerationStatus.getContext(),R.color.circular_progress_red));
            infoIcon.setImageResource(R.drawable.info_not_published);
        }
        // The listener reads the view tag instead of a captured flag, so it flips between 250 and
        // 3 max lines from the current state. The "invisible" tag matches neither branch, so
        // clicks then do nothing.
        showMoreToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((showMoreToggle.getTag(R.id.review_desc_show_more) != null)
                        && showMoreToggle.getTag(R.id.review_desc_show_more).equals("show_more")) {
                    txtReviewDesc.setMaxLines(250);
                    showMoreToggle.setTag(R.id.review_desc_show_more, "show_less");
                    showMoreToggle.setText(showMoreToggle.getContext().getResources().getString(R.string.show_less_text));
                } else if ((showMoreToggle.getTag(R.id.review_desc_show_more) != null)
                        && showMoreToggle.getTag(R.id.review_desc_show_more).equals("show_less")) {
                    txtReviewDesc.setMaxLines(3);
                    showMoreToggle.setTag(R.id.review_desc_show_more, "show_more");
                    showMoreToggle.setText(showMoreToggle.getContext().getResources().getString(R.string.show_more));
                }
            }
        });
        // A non-empty rejection reason shows the info icon and makes both the icon and the status
        // text open a tooltip through the callback, anchored at the tapped view.
        if (!TextUtils.isEmpty(userReview.rejectionReason)) {
            infoIcon.setVisibility(View.VISIBLE);
            infoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onToolTipClicked(infoIcon, userReview.rejectionReason);
                }
            });
            txtModerationStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onToolTipClicked(txtModerationStatus, userReview.rejectionReason);
                }
            });
        }
        else{
            infoIcon.setVisibility(View.GONE);
        }
        // This runs last, so in SDK mode the edit button stays hidden whatever the moderation
        // state.
        if(SdkHelper.INSTANCE.isBB2Initialised(itemView.getContext())){
            editButton.setVisibility(View.GONE);
        }
         }

}
