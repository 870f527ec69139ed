/*
 * Shows one product review as a list row: a coloured rating badge, the title, a collapsible
 * description, reviewer name, city and relative date, attached images, and a helpful count. Either
 * onBind stores the review and the action callback, then calls renderUI. For a logged-in member,
 * renderUI first reconciles the review's liked and flagged state with the shared
 * ReviewLikeFlagCache maps, then calls setUpReviewData to fill the views. The TopReview object and
 * the cache are both changed during binding and in onClick, so a like toggled here is reapplied
 * whenever the same review id is bound again. onClick sends flag and like actions on to
 * UserReviewActionCallback.
 */
package com.torsalix.productmodule.productdetail.viewholder.rating;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.ReviewLikeFlagCache;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.RnRProductReviewsModel;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.TopReview;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.adapter.rating.RnRProductImageAdapter;
import com.torsalix.productmodule.productdetail.interfaceclass.rating.UserReviewActionCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * One listener instance serves the show-more toggle, the flag icon and the like icon; onClick
 * tells them apart by view id.
 */
public class RnRAllReviewsProductReviewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView reviewedUserInfo;
    private ImageView star_rating;
    private TextView ratingValue;
    private TextView likeCount;
    private TextView reviewDesc;
    private TextView reviewTitle;
    private ImageView imageFlag;
    private ImageView imageLike;
    private TextView showMoreToggle;
    private RecyclerView userReviewImagesRecycler;
    private LinearLayout ratingLayout;
    /**
     * The review currently bound. Its liked flag, flagged flag and like count are changed in place
     * by renderUI and onClick.
     */
    private TopReview topReview;
    private UserReviewActionCallback callback;
    /**
     * Created anew on each bind whose review has images; otherwise it keeps the previous instance
     * while the list is hidden.
     */
    private RnRProductImageAdapter userReviewImageAdapter;

    public RnRAllReviewsProductReviewsViewHolder(View itemView) {
        super(itemView);

        imageLike = itemView.findViewById(R.id.imageLike);
        ratingLayout = itemView.findViewById(R.id.pd_rating);
        ratingValue = itemView.findViewById(R.id.rating);
        star_rating = itemView.findViewById(R.id.star_rating);
        userReviewImagesRecycler = itemView.findViewById(R.id.userReviewImagesHolder);
        imageFlag = itemView.findViewById(R.id.imageFlag);
        reviewedUserInfo = itemView.findViewById(R.id.reviewedUserInfo);
        likeCount = itemView.findViewById(R.id.likeCount);
        reviewDesc = itemView.findViewById(R.id.reviewDesc);
        reviewTitle = itemView.findViewById(R.id.reviewTitle);
        showMoreToggle = itemView.findViewById(R.id.showMoreToggle);
    }

    private void renderUI() {
        imageLike.setClickable(true);
        imageFlag.setClickable(true);
        imageLike.setOnClickListener(this);
        imageLike.setTag(R.id.review_found_helpful, "like");
        imageFlag.setOnClickListener(this);
        imageFlag.setTag(R.id.review_flagged, "reported");
        // Like and flag icons are only set for a logged-in member; for a guest they keep whatever
        // drawable the view already had.
        if (BBUtilsBB2.isMemberLoggedInNew(AppContextInfo.getInstance().getAppContext())) {
            // When the cache already holds this review id, the cached value wins over the review's
            // own liked flag, both for the icon and for the model.
            if (ReviewLikeFlagCache.INSTANCE.getReviewLikeMap() != null &&
                    ReviewLikeFlagCache.INSTANCE.getReviewLikeMap().containsKey(topReview.getUserReviewId())) {
                if (ReviewLikeFlagCache.INSTANCE.getReviewLikeMap().get(topReview.getUserReviewId()) != null &&
                        ReviewLikeFlagCache.INSTANCE.getReviewLikeMap().get(topReview.getUserReviewId())) {
                    imageLike.setImageResource(R.drawable.helpful_filled);
                } else imageLike.setImageResource(R.drawable.helpful);

                // The count is adjusted to match the cached state. For example, the review says
                // not liked with count 4 and the cache says true, so it becomes liked with count
                // 5. The reverse case decrements the count but never below zero. A null cached
                // value changes neither.
                if (ReviewLikeFlagCache.INSTANCE.getReviewLikeMap().get(topReview.getUserReviewId()) != null &&
                        ReviewLikeFlagCache.INSTANCE.getReviewLikeMap().get(topReview.getUserReviewId()) &&
                        !topReview.isReviewLiked()) {
                    topReview.setReviewLiked(true);
                    topReview.setReviewLikeCount(topReview.getReviewLikeCount() + 1);
                } else if (ReviewLikeFlagCache.INSTANCE.getReviewLikeMap().get(topReview.getUserReviewId()) != null &&
                        !ReviewLikeFlagCache.INSTANCE.getReviewLikeMap().get(topReview.getUserReviewId()) &&
                        topReview.isReviewLiked()) {
                    topReview.setReviewLiked(false);
                    if (topReview.getReviewLikeCount() >= 1)
                        topReview.setReviewLikeCount(topReview.getReviewLikeCount() - 1);
                }
            } else {
                // First time this review id is seen: seed the cache from the review's own liked
                // state.
                if (topReview.isReviewLiked()) {
                    imageLike.setImageResource(R.drawable.helpful_filled);
                    ReviewLikeFlagCache.INSTANCE.getReviewLikeMap().put(topReview.getUserReviewId(), true);
                } else {
                    imageLike.setImageResource(R.drawable.helpful);
                    ReviewLikeFlagCache.INSTANCE.getReviewLikeMap().put(topReview.getUserReviewId(), false);
                }

            }

            // Same cache-first rule for the flag, except no count is involved; the cached value
            // also overwrites the model's flagged state.
            if (ReviewLikeFlagCache.INSTANCE.getReviewFlagMap() != null &&
                    ReviewLikeFlagCache.INSTANCE.getReviewFlagMap().containsKey(topReview.getUserReviewId())) {
                if (ReviewLikeFlagCache.INSTANCE.getReviewFlagMap().get(topReview.getUserReviewId())) {
                    imageFlag.setImageResource(R.drawable.flagged);
                    topReview.setReviewFlagged(true);
                } else {
                    imageFlag.setImageResource(R.drawable.flag);
                    topReview.setReviewFlagged(false);
                }
            } else {
                if (topReview.isReviewFlagged()) {
                    imageFlag.setImageResource(R.drawable.flagged);
                    ReviewLikeFlagCache.INSTANCE.getReviewFlagMap().put(topReview.getUserReviewId(), true);
                } else {
                    imageFlag.setImageResource(R.drawable.flag);
                    ReviewLikeFlagCache.INSTANCE.getReviewFlagMap().put(topReview.getUserReviewId(), false);
                }
            }
        }
        setUpReviewData();
    }

    private void setUpReviewData() {

        // Collapse to three lines when the description exceeds 175 characters or BBUtilsBB2 counts
        // more than three lines. The "show_more" tag is what onClick reads to decide whether to
        // expand.
        if (!TextUtils.isEmpty(topReview.getReviewDescription()) && (topReview.getReviewDescription().length() > 175
                || BBUtilsBB2.getLineCount(topReview.getReviewDescription()) > 3)) {
            showMoreToggle.setOnClickListener(this);
            showMoreToggle.setVisibility(View.VISIBLE);
            showMoreToggle.setTag(R.id.review_desc_show_more, "show_more");
            showMoreToggle.setText(AppContextInfo.getInstance().getAppContext().getResources().getString(R.string.show_more));
            reviewDesc.setMaxLines(3);
        } else
            showMoreToggle.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(topReview.getReviewDescription()))
            reviewDesc.setText(topReview.getReviewDescription());
        else
            reviewDesc.setText("");
        if (!TextUtils.isEmpty(topReview.getReviewTitle()))
            reviewTitle.setText(topReview.getReviewTitle());
        else
            reviewTitle.setText("");

        // Bands: 3 and above is green, from 2 up to under 3 is yellow, and above 0 up to under 2
        // is red, so 2.5 is yellow. A rating of 0 or below leaves the badge untouched. Each band
        // uses the SDK background variant when SdkHelper reports BB2 initialised.
        if (topReview.getUserRating() > 0) {
            if (topReview.getUserRating() >= 3) {
                if (SdkHelper.INSTANCE.isBB2Initialised(itemView.getContext())) {
                    starRating(R.drawable.star_1, R.drawable.background_rating_green_sdk, R.color.green_rating, topReview.getUserRating());
                } else
                    starRating(R.drawable.star_1, R.drawable.background_rating_green, R.color.green_rating, topReview.getUserRating());
            } else if (topReview.getUserRating() >= 2) {
                if (SdkHelper.INSTANCE.isBB2Initialised(itemView.getContext()))
                    starRating(R.drawable.star_yellow_rating, R.drawable.background_rating_yellow_sdk, R.color.yellow_rating, topReview.getUserRating());
                else
                    starRating(R.drawable.star_yellow_rating, R.drawable.background_rating_yellow, R.color.yellow_rating, topReview.getUserRating());
            } else {
                if (SdkHelper.INSTANCE.isBB2Initialised(itemView.getContext()))
                    starRating(R.drawable.star_red_rating, R.drawable.background_rating_red_sdk, R.color.red_rating, topReview.getUserRating());
                else
                    starRating(R.drawable.star_red_rating, R.drawable.background_rating_red, R.color.red_rating, topReview.getUserRating());
            }
        }

        // Built as name, then " , city", then " (date)". Each part is skipped when empty, so a
        // review with only a city starts with " , ".
        String userInfo = "";
        if (!TextUtils.isEmpty(topReview.getReviewerName())) {
            userInfo = topReview.getReviewerName();
        }

        if (!TextUtils.isEmpty(topReview.getUserCityName()))
            userInfo = userInfo + " , " + topReview.getUserCityName();

        if (!TextUtils.isEmpty(topReview.getReviewSubmittedOn())) {
            // getDateString runs twice here, once for the log and once for the text.
            LoggerBB2.e("inside", getDateString(topReview.getReviewSubmittedOn()));
            userInfo = userInfo + " (" + getDateString(topReview.getReviewSubmittedOn()) + ")";
        }

        reviewedUserInfo.setText(userInfo);
        // A fresh horizontal adapter and layout manager are attached per bind. The callback is
        // passed on so image actions reach the same listener.
        if (topReview.getReviewContainsImage()) {
            userReviewImagesRecycler.setVisibility(View.VISIBLE);
            userReviewImageAdapter = new RnRProductImageAdapter();
            userReviewImageAdapter.setCallback(callback);
            userReviewImageAdapter.setUpProductReview(topReview);
            userReviewImagesRecycler.setAdapter(userReviewImageAdapter);
            userReviewImagesRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else
            userReviewImagesRecycler.setVisibility(View.GONE);
        // Shows the count after any cache adjustment made in renderUI.
        likeCount.setText(Integer.toString(topReview.getReviewLikeCount()));
    }

    /**
     * The first argument is the star drawable, the second the badge background and the third a
     * colour resource. Only the star view is null-checked.
     */
    private void starRating(int rating, int dimen2, int rating_color, float userRating) {
        if (star_rating != null)
            star_rating.setImageResource(rating);
        ratingLayout.setBackgroundResource(dimen2);
        ratingValue.setTextColor(ratingValue.getContext().getResources().getColor(rating_color));
        String description = getRating(userRating);
        ratingValue.setText(description);
    }

    /**
     * Expects text shaped like date, 'T', time, then an optional fraction and offset; a missing
     * 'T' throws from the split, which is outside the try. The time is cut at the first '.', or
     * else at '+'. For example, "…T10:20:30.123+05:30" gives "10:20:30". With neither character
     * the time is empty and parsing fails. The offset is dropped, so the parse uses the default
     * time zone.
     */
    public String getDateString(String reviewSubmittedOn) {
        String datePart = reviewSubmittedOn.split("T")[0];
        String timeAndOffset = reviewSubmittedOn.split("T")[1];
        String dateTimeText = datePart;
        String timePart = "";

        if (timeAndOffset.contains(".")) {
            timePart = timeAndOffset.split("\\.")[0];
        } else if (timeAndOffset.contains("+")) {
            timePart = timeAndOffset.split(Pattern.quote("+"))[0];
        }

        dateTimeText = dateTimeText + " " + timePart;
        try {
            Date submittedOn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTimeText);
            // Sets hour 0, AM, minute 0 and second 1, which gives today at 00:00:01 local time.
            // Milliseconds keep their current value.
            Calendar date = Calendar.getInstance();
            date.set(Calendar.HOUR, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.SECOND, 1);
            date.set(Calendar.AM_PM, 0);
            // Anything submitted after the start of today shows the "today" string; older times
            // get PrettyTime's relative wording in the default locale.
            if (submittedOn.after(date.getTime())) {
                return AppContextInfo.getInstance().getAppContext().getResources().getString(R.string.today);
            } else {
                PrettyTime prettyTime = new PrettyTime();
                return prettyTime.format(submittedOn);
            }
        } catch (Exception e) {
            LoggerBB2.d("inside", "error while converting lastDelivered" + e.getMessage());
            return "";
        }
    }

    /**
     * Whole values drop the decimal: 4.0 becomes "4". Fractional values keep at most three
     * characters of Float.toString, so they are truncated, not rounded: 3.75 becomes "3.7".
     */
    public String getRating(float rating) {
        String toReturn = Float.toString(rating);

        if (rating % 1 != 0) {

            toReturn = new StringBuilder(toReturn.trim()).toString();
            if (toReturn.length() > 3)
                toReturn = toReturn.substring(0, 3);
        } else {

            toReturn = String.valueOf((int) rating);
        }

        return toReturn;
    }

    /**
     * Must run before any click, because onClick reads topReview and callback without null checks.
     */
    public void onBind(TopReview topReview, UserReviewActionCallback callback) {
        this.topReview = topReview;
        this.callback = callback;
        renderUI();
    }

    @Override
    public void onClick(View view) {
        // The tag decides the direction. "show_more" expands to 250 lines and switches the tag to
        // "show_less"; any other tag collapses back to three lines.
        if (view.getId() == showMoreToggle.getId()) {
            if (showMoreToggle.getTag(R.id.review_desc_show_more) != null &&
                    showMoreToggle.getTag(R.id.review_desc_show_more).equals("show_more")) {
                showMoreToggle.setText(AppContextInfo.getInstance().getAppContext().getResources().getString(R.string.show_less_text));
                showMoreToggle.setTag(R.id.review_desc_show_more, "show_less");
                reviewDesc.setMaxLines(250);
            } else {
                showMoreToggle.setTag(R.id.review_desc_show_more, "show_more");
                reviewDesc.setMaxLines(3);
                showMoreToggle.setText(AppContextInfo.getInstance().getAppContext().getResources().getString(R.string.show_more));
            }
        } else if (view.getId() == imageFlag.getId()) {
            // A guest's tap always forwards a report. A member's tap forwards only when the review
            // is not yet flagged, and neither the icon nor the cache changes here.
            if (!BBUtilsBB2.isMemberLoggedInNew(AppContextInfo.getInstance().getAppContext()))
                callback.onReport(topReview.getUserReviewId(), "");
            else {
                if (!topReview.isReviewFlagged())
                    callback.onReport(topReview.getUserReviewId(), "");
            }
        } else if (view.getId() == imageLike.getId()) {
            // A guest's tap only forwards a like request, with no local change. A member's tap
            // toggles the icon, the count (not below zero on unlike), the cache and the model
            // before notifying the callback with the new state.
            if (!BBUtilsBB2.isMemberLoggedInNew(AppContextInfo.getInstance().getAppContext())) {
                callback.onLike(topReview.getUserReviewId(), true);
            } else {
                if (topReview.isReviewLiked()) {
                    imageLike.setImageResource(R.drawable.helpful);
                    if (topReview.getReviewLikeCount() >= 1) {
                        topReview.setReviewLikeCount(topReview.getReviewLikeCount() - 1);
                        likeCount.setText(Integer.toString(topReview.getReviewLikeCount()));
                    }
                    ReviewLikeFlagCache.INSTANCE.getReviewLikeMap().put(topReview.getUserReviewId(), false);
                    topReview.setReviewLiked(false);
                    callback.onLike(topReview.getUserReviewId(), false);
                } else {
                    imageLike.setImageResource(R.drawable.helpful_filled);
                    topReview.setReviewLikeCount(topReview.getReviewLikeCount() + 1);
                    likeCount.setText(Integer.toString(topReview.getReviewLikeCount()));
                    ReviewLikeFlagCache.INSTANCE.getReviewLikeMap().put(topReview.getUserReviewId(), true);
                    topReview.setReviewLiked(true);
                    callback.onLike(topReview.getUserReviewId(), true);
                }
            }
        }
    }

    /**
     * Same as the other onBind, but takes the review out of the wrapping model first.
     */
    public void onBind(RnRProductReviewsModel productReview, UserReviewActionCallback callback) {
        this.topReview = productReview.getProductReview();
        this.callback = callback;
        renderUI();
    }
}
