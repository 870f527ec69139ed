/*
 * Shows a product's review highlights in two forms: features marked as pie-type become circular
 * rating cards in a three-column grid, and features marked as text-type contribute their HTML
 * percentage lines as stacked TextViews. Both onBind overloads funnel into renderFeature, which
 * first rebuilds subList through setFeatureList and then fills the grid and text areas from it.
 * The two overloads differ only in which dividers they show. The nested adapter formats each grid
 * card with the outer holder's getRating, so it needs that enclosing instance.
 */
package com.torsalix.productmodule.productdetail.viewholder.rating;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.Feature;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.FeatureKt;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.RnRProductReviewsModel;
import com.torsalix.bb2coreModule.view.CustomProgressBar;
import com.torsalix.productmodule.R;

import java.util.ArrayList;
import java.util.List;

public class RnRAllReviewsHighlightsViewHolder extends RecyclerView.ViewHolder {

    /**
     * Display-type codes that decide where a Feature goes: 1 puts it in the circular grid, 2 in
     * the text list, and any other value puts it in neither.
     */
    private static final int VIEW_PIE_INFO = 1;
    private static final int VIEW_TEXT_INFO = 2;
    private RnRFeatureCircularAdapter featureAdapter;
    /**
     * Rebuilt on every render to hold only the pie-type features of featureList, in their original
     * order.
     */
    private List<Feature> subList;
    private List<Feature> featureList = new ArrayList<>();
    private LinearLayout featureTextLayout;
    private RecyclerView featureRecyclerView;
    private View divider;
    private View dashboardDivider;


    public RnRAllReviewsHighlightsViewHolder(View itemView) {
        super(itemView);
        featureTextLayout = itemView.findViewById(R.id.linear_layout_feature_text);
        featureRecyclerView = itemView.findViewById(R.id.recycler_feature_circular);
        divider = itemView.findViewById(R.id.divider);
        dashboardDivider = itemView.findViewById(R.id.dashboardDivider);

    }

    /**
     * Both containers are cleared before anything is added, so a recycled holder never keeps views
     * from an earlier bind.
     */
    private void renderFeature(List<Feature> featureList) {
        this.featureList = featureList;
        setFeatureList();
        // An empty subList hides the grid instead of leaving the previous adapter showing.
        if (subList != null && !subList.isEmpty()) {
            featureAdapter = new RnRFeatureCircularAdapter();
            featureAdapter.setFeatures(subList);
            featureTextLayout.removeAllViewsInLayout();
            featureRecyclerView.setAdapter(featureAdapter);
            // A fresh adapter and GridLayoutManager are set on each bind, with three cards per
            // row.
            featureRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            featureRecyclerView.setVisibility(View.VISIBLE);
        } else {
            featureRecyclerView.setVisibility(View.GONE);
            featureTextLayout.removeAllViewsInLayout();
        }
        // The text area is hidden only when every feature went to the grid. For example, with 4
        // features of which 4 are pie-type, the sizes match and the loop below is skipped.
        if (featureList != null && subList != null && subList.size() == featureList.size())
            featureTextLayout.setVisibility(View.GONE);
        else {
            featureTextLayout.setVisibility(View.VISIBLE);
            // Running insert position, so text views keep the order of features and of lines
            // within each feature.
            int i = 0;
            for (int j = 0; j < featureList.size(); j++) {
                // Only text-type features that have at least one percentage line are considered,
                // and empty lines inside them are skipped.
                if (featureList.get(j).getDisplayType() == VIEW_TEXT_INFO && !featureList.get(j).getPercentageInfoList().isEmpty()) {
                    for (int k = 0; k < featureList.get(j).getPercentageInfoList().size(); k++) {
                        if (!TextUtils.isEmpty(featureList.get(j).getPercentageInfoList().get(k))) {
                            TextView text = (TextView) LayoutInflater.from(featureTextLayout.getContext())
                                    .inflate(R.layout.rnr_all_reviews_feature_text, null);
                            // Html.fromHtml with a mode flag exists from API 24 (N). Older devices
                            // use the single-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                text.setText(Html.fromHtml(featureList.get(j).getPercentageInfoList().get(k), Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                text.setText(Html.fromHtml(featureList.get(j).getPercentageInfoList().get(k)));
                            }
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            text.setLayoutParams(params);
                            featureTextLayout.addView(text, i);
                            i++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies references rather than Feature objects, so subList shares its elements with
     * featureList.
     */
    private void setFeatureList() {
        subList = new ArrayList<>();
        for (int i = 0; i < featureList.size(); i++) {
            Feature feature = featureList.get(i);
            if (feature.getDisplayType() == VIEW_PIE_INFO) {
                subList.add(feature);
            }
        }
    }

    /**
     * Float.toString(4.25f) gives "4.25", which is cut to "4.2" (truncated, not rounded). A whole
     * value such as 4.0f takes the else branch and shows "4" instead of "4.0".
     */
    public String getRating(float productRating) {
        String ratingText = Float.toString(productRating);
        String rating = ratingText;
        if (productRating % 1 != 0) {
            rating = ratingText.trim();
            if (rating.length() > 3) {
                rating = rating.substring(0, 3);
            }
        } else {
            rating = String.valueOf((int) productRating);
        }
        return rating;
    }

    /**
     * Non-static inner class, so each adapter is tied to the holder that created it and can call
     * its getRating.
     */
    public class RnRFeatureCircularAdapter extends RecyclerView.Adapter<RnRFeatureCircularAdapter.CircularViewHolder> {
        private List<Feature> features = new ArrayList<>();

        public RnRFeatureCircularAdapter() {

        }

        @Override
        public void onBindViewHolder(CircularViewHolder holder, int position) {
            holder.onBind(features.get(position));
        }

        @Override
        public CircularViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the application context instead of parent's, passing parent only for
            // layout params without attaching.
            LayoutInflater inflater = LayoutInflater.from(AppContextInfo.getInstance().getAppContext());
            View itemView = inflater.inflate(R.layout.rnr_feature_item, parent, false);
            return new CircularViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // Reports zero items if setFeatures was given null.
            return (features != null ? features.size() : 0);
        }

        public void setFeatures(List<Feature> features) {
            this.features = features;
        }

        public class CircularViewHolder extends RecyclerView.ViewHolder {
            public CustomProgressBar featureProgressBar;
            public TextView featureDesc;
            public TextView featureRating;
            public TextView featureRatingCount;

            public CircularViewHolder(View view) {
                super(view);
                featureProgressBar = view.findViewById(R.id.featureProgressBar);
                featureDesc = view.findViewById(R.id.featureDesc);
                featureRating = view.findViewById(R.id.featureRating);
                featureRatingCount = view.findViewById(R.id.featureRatingCount);
            }

            public void onBind(Feature feature) {
                // The singular string is used only for exactly one rating. Zero and all larger
                // counts use the plural string.
                if (feature.getFeatureCount() == 1)
                    featureRatingCount.setText(String.format(AppContextInfo.getInstance().getAppContext().getString(R.string.product_single_rating_small), feature.getFeatureCount()));
                else
                    featureRatingCount.setText(String.format(AppContextInfo.getInstance().getAppContext().getString(R.string.product_ratings_count_small), feature.getFeatureCount()));
                featureDesc.setText(feature.getFeatureTitle());
                featureRating.setText(getRating(feature.getFeatureAvg()));
                // Progress amount and colour both come from the FeatureKt helpers for the same
                // feature, so the bar and its tint stay consistent.
                featureProgressBar.setProgress(FeatureKt.getRatingProgress(feature));
                Log.d("inside", "feature progress" + (int) FeatureKt.getRatingProgress(feature));
                Log.d("inside", "feature progress color" + FeatureKt.getProgressColor(feature));
                featureProgressBar.setProgressColor(FeatureKt.getProgressColor(feature));
            }
        }
    }

    /**
     * Plain list binding: the dashboard divider is always hidden and the regular divider shown.
     */
    public void onBind(List<Feature> items) {
        renderFeature(items);
        dashboardDivider.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
    }

    public void onBind(RnRProductReviewsModel rnrProductReviewsModel) {
        // The dashboard divider is shown only when the product has at least one review. The
        // regular divider is hidden in either case.
        if (rnrProductReviewsModel.getProductTotalReviewsCount() > 0) {
            dashboardDivider.setVisibility(View.VISIBLE);
        } else {
            dashboardDivider.setVisibility(View.GONE);
        }
        divider.setVisibility(View.GONE);
        renderFeature(rnrProductReviewsModel.getProductFeaturesList());
    }
}
