/*
 * Fills the overall rating header: the average rating with a star and colour picked by band, and a
 * lowercased summary of rating and review counts such as "<ratings> & <reviews>". Two onBind
 * overloads fill it from either a ProductRatingStats or an RnRProductReviewsModel. They differ in
 * which count strings they use and which containers they show or hide. setOnClickListener connects
 * the navigation icon and the click layout to one listener, and disableNavigation only toggles the
 * icon.
 */
package com.torsalix.productmodule.productdetail.viewholder.rating;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.ProductRatingStats;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.RnRProductReviewsModel;
import com.torsalix.productmodule.R;

public class RnRAllReviewsOverallInfoViewHolder extends RecyclerView.ViewHolder {

    private TextView avgProductRating;
    private ImageView avgProductRatingStar;
    private TextView productRnRInfo;
    private ImageView iCNavigation;
    private LinearLayout parentView;
    private View pdToAllRNRClickLayout;
    private View dividerOverallInfo;

    public RnRAllReviewsOverallInfoViewHolder(View itemView) {
        super(itemView);
        avgProductRating = itemView.findViewById(R.id.txtAvgRating);
        avgProductRatingStar = itemView.findViewById(R.id.imageView4);
        productRnRInfo = itemView.findViewById(R.id.txtRatingReviewsCount);
        iCNavigation = itemView.findViewById(R.id.iCNavigation);
        parentView = itemView.findViewById(R.id.parentView);
        pdToAllRNRClickLayout = itemView.findViewById(R.id.clickLayout);
        dividerOverallInfo = itemView.findViewById(R.id.dividerOverallInfo);
    }

    /**
     * Sets the average-rating text colour and the star image together, so both always show the
     * same band.
     */
    private void starRating(int drawable, int color) {
        avgProductRating.setTextColor(ContextCompat.getColor(AppContextInfo.getInstance().getAppContext(), color));
        avgProductRatingStar.setImageResource(drawable);
    }

    /**
     * Only the icon's clickability changes. The click layout keeps whatever listener
     * setOnClickListener gave it.
     */
    public void disableNavigation(boolean disable) {
        if (disable) {
            iCNavigation.setClickable(false);
        } else {
            iCNavigation.setClickable(true);
        }
    }

    /**
     * Same formatting as the highlights holder: 3.75f becomes "3.7" by truncation, and 5.0f
     * becomes "5".
     */
    public String getRating(float productRating) {
        String ratingText = Float.toString(productRating);
        String rating = ratingText;
        if (productRating % 1 != 0) {
            rating = ratingText.trim();
            if (rating.length()>3){
                rating=rating.substring(0,3);
            }
        } else {
            rating = String.valueOf((int) productRating);
        }
        return rating;
    }

    public void initRating(float rating) {

        // Bands are checked from the top down: 3.0 and above is green, 2.0 up to below 3.0 is
        // yellow, and anything lower is red. For example, 2.9 shows a yellow star with "2.9", and
        // 3.0 shows green with "3".
        if (rating >= 3) {
            starRating(R.drawable.green_star, R.color.green_rating);
        } else if (rating >= 2) {
            starRating(R.drawable.star_yellow, R.color.yellow_rating);
        } else {
            starRating(R.drawable.red_star, R.color.red_rating);
        }
        avgProductRating.setText(getRating(rating));
    }

    public void onBind(ProductRatingStats productReviewsModel) {

        // With no stats, the parent stays visible but the click area and divider are hidden, and
        // the rating text is left as it was.
        if (productReviewsModel == null) {
            parentView.setVisibility(View.VISIBLE);
            pdToAllRNRClickLayout.setVisibility(View.GONE);
            dividerOverallInfo.setVisibility(View.GONE);
            return;
        }

        initRating(productReviewsModel.getProductAvgRating());

        String ratings = "";
        String reviews = "";

        // Counts above one use the plural "small" string, exactly one uses the singular, and zero
        // or less leaves the part empty.
        if (productReviewsModel.getProductRatingsCount() > 1) {
            ratings = String.format(AppContextInfo.getInstance().
                    getAppContext().getResources().getString(R.string.product_ratings_count_small), productReviewsModel.getProductRatingsCount());

        } else if (productReviewsModel.getProductRatingsCount() == 1) {
            ratings = String.format(AppContextInfo.getInstance().
                    getAppContext().getResources().getString(R.string.product_single_rating_small), productReviewsModel.getProductRatingsCount());

        }

        if (productReviewsModel.getProductReviewsCount() > 1) {
            reviews = String.format(AppContextInfo.getInstance().
                    getAppContext().getResources().getString(R.string.product_only_reviews_count), productReviewsModel.getProductReviewsCount());

        } else if (productReviewsModel.getProductReviewsCount() == 1) {
            reviews = String.format(AppContextInfo.getInstance().
                    getAppContext().getResources().getString(R.string.product_single_review), productReviewsModel.getProductReviewsCount());
        }

        // Lowercasing is applied to the formatted text, so both the resource wording and any
        // letters in it come out in lower case.
        ratings = ratings.toLowerCase();
        reviews = reviews.toLowerCase();

        // Joins whichever parts are present. For example, 12 ratings and 1 review give "<plural
        // ratings> & <single review>". If neither is present the text becomes empty.
        String stringRatiReviewCombo = "";
        if (!ratings.isEmpty() && !reviews.isEmpty()) {
            stringRatiReviewCombo = ratings + " & " + reviews;
        } else if (!ratings.isEmpty()) {
            stringRatiReviewCombo = ratings;
        } else if (!reviews.isEmpty()) {
            stringRatiReviewCombo = reviews;
        }

        productRnRInfo.setText(stringRatiReviewCombo);

        // A successful bind makes every header element visible again, undoing the null case above.
        iCNavigation.setVisibility(View.VISIBLE);
        parentView.setVisibility(View.VISIBLE);
        pdToAllRNRClickLayout.setVisibility(View.VISIBLE);
        dividerOverallInfo.setVisibility(View.VISIBLE);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        iCNavigation.setOnClickListener(onClickListener);
        // The click layout is null-checked while the icon is not, so layouts without clickLayout
        // still work.
        if (pdToAllRNRClickLayout != null)
            pdToAllRNRClickLayout.setOnClickListener(onClickListener);
    }

    public void onBind(RnRProductReviewsModel rnrProductReviewsModel) {
        // A missing model or missing stats hides the whole row rather than showing an empty
        // header.
        if (rnrProductReviewsModel == null || rnrProductReviewsModel.getProductRatingStats() == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        avgProductRating.setVisibility(android.view.View.VISIBLE);
        initRating(rnrProductReviewsModel.getProductRatingStats().getProductAvgRating());

        String ratings = "";
        String reviews = "";

        // Unlike the ProductRatingStats overload, ratings here use the non-"small" plural and
        // singular strings. The review strings are the same.
        if (rnrProductReviewsModel.productRatingStats.getProductRatingsCount() > 1) {
            ratings = String.format(AppContextInfo.getInstance().
                    getAppContext().getResources().getString(R.string.product_ratings_count), rnrProductReviewsModel.productRatingStats.getProductRatingsCount());

        } else if (rnrProductReviewsModel.productRatingStats.getProductRatingsCount() == 1) {
            ratings = String.format(AppContextInfo.getInstance().
                    getAppContext().getResources().getString(R.string.product_single_rating), rnrProductReviewsModel.productRatingStats.getProductRatingsCount());

        }

        if (rnrProductReviewsModel.productRatingStats.getProductReviewsCount() > 1) {
            reviews = String.format(AppContextInfo.getInstance().
                    getAppContext().getResources().getString(R.string.product_only_reviews_count), rnrProductReviewsModel.productRatingStats.getProductReviewsCount());

        } else if (rnrProductReviewsModel.productRatingStats.getProductReviewsCount() == 1) {
            reviews = String.format(AppContextInfo.getInstance().
                    getAppContext().getResources().getString(R.string.product_single_review), rnrProductReviewsModel.productRatingStats.getProductReviewsCount());
        }

        ratings = ratings.toLowerCase();
        reviews = reviews.toLowerCase();

        String stringRatiReviewCombo = "";
        if (!ratings.isEmpty() && !reviews.isEmpty()) {
            stringRatiReviewCombo = ratings + " & " + reviews;
        } else if (!ratings.isEmpty()) {
            stringRatiReviewCombo = ratings;
        } else if (!reviews.isEmpty()) {
            stringRatiReviewCombo = reviews;
        }

        productRnRInfo.setText(stringRatiReviewCombo);
        // This overload hides parentView at the end, while the other overload shows it.
        parentView.setVisibility(View.GONE);

    }
}
