/*
 * Builds a product detail section that lists a product's food tags as tappable chips under a
 * title. The view stays empty until bindFoodTags runs. Each call clears earlier children. When the
 * product has no tags, it hides the whole section with zero margins and padding. Otherwise it adds
 * a title and then a flow layout with one text view per named destination. Each chip stores its
 * DestinationInfo as a view tag, and one shared click listener reads it back and passes it to the
 * section click handler built on the given activity.
 */
package com.torsalix.productmodule.productdetail.customview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.interfaces.OnSectionItemClickListenerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.TagBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.view.cusomview.FlowLayoutBB2;
import com.torsalix.productmodule.R;

import java.util.ArrayList;

public class FoodTagLayoutBB2 extends LinearLayout {

    /**
     * Layout params for this view itself, created once in init and reused by every bind; only
     * their margins change between the empty and the filled state.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * Every constructor ends in init, so views built in code and views inflated from XML start
     * with the same white background and vertical orientation.
     */
    public FoodTagLayoutBB2(Context context) {
        super(context);
        init(context);
    }

    public FoodTagLayoutBB2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FoodTagLayoutBB2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FoodTagLayoutBB2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Adds the section title as the next child of parent, with an 18sp grey font and a start
     * padding of padding_10, and does nothing when either argument is null. bindFoodTags calls it
     * before adding the flow layout, so the title sits above the chips.
     */
    private void addHeaderTextView(Context context, ViewGroup parent) {
        if (context == null || parent == null) return;
        TextView headerTextView = new TextView(context);
        headerTextView.setText(R.string.pd_food_tag_title);
        headerTextView.setTypeface(FontHelperBB2.getNova(context));
        headerTextView.setIncludeFontPadding(false);
        headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        headerTextView.setTextColor(ContextCompat.getColor(headerTextView.getContext(), R.color.grey_4a));
        int paddingStart = (int) context.getResources().getDimension(R.dimen.padding_10);
        headerTextView.setPadding(paddingStart, 0, 0, 0);
        parent.addView(headerTextView);
    }


    private void init(Context context) {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        setOrientation(LinearLayout.VERTICAL);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        removeAllViews();

    }

    public void bindFoodTags(BaseActivityBB2 activity, ProductBB2 productBB2) {
        // Clearing first lets the method be called again for another product; without it a second
        // bind would stack a second title and chip row under the first.
        removeAllViews();
        // A null product leaves the view with no children, but its current visibility, margins and
        // padding stay as they were.
        if (productBB2 == null) return;
        ArrayList<TagBB2> tagList = productBB2.getTagBB2List();
        // With no tags the section collapses with GONE, and its margins and padding are zeroed so
        // it adds no gap inside its parent.
        if (tagList == null || tagList.isEmpty()) {
            this.setVisibility(GONE);
            layoutParams.setMargins(0, 0, 0, 0);
            this.setPadding(0, 0, 0, 0);
            this.setLayoutParams(layoutParams);
            return;
        }
        this.setVisibility(VISIBLE);
        // In the filled state a top margin of dimen_10 separates the section from the view above
        // it, and padding_10 above and below frames the title and chips.
        int margin10 = (int) getContext().getResources().getDimension(R.dimen.dimen_10);
        int padding10 = (int) getContext().getResources().getDimension(R.dimen.padding_10);
        layoutParams.setMargins(0, margin10, 0, 0);
        this.setPadding(0, padding10, 0, padding10);
        this.setLayoutParams(layoutParams);
        addHeaderTextView(getContext(), this);
        int margin = (int) getContext().getResources().getDimension(R.dimen.margin_10);
        // Chips go into a FlowLayoutBB2 inset by margin_10 on the left, top and right, and it is
        // added after the title, so the vertical order is title and then chips.
        FlowLayoutBB2 flowLayout = new FlowLayoutBB2(getContext());
        LayoutParams flowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        flowLayoutParams.setMargins(margin, margin, margin, 0);
        flowLayout.setLayoutParams(flowLayoutParams);
        flowLayout.setOrientation(HORIZONTAL);
        flowLayout.setGravity(Gravity.LEFT);
        this.addView(flowLayout);
        // One listener serves every chip; it works out which destination to open from the
        // DestinationInfo that each chip carries under R.id.destination_info.
        View.OnClickListener onClickListener = view -> {
            DestinationInfo destinationInfo = (DestinationInfo) view.getTag(R.id.destination_info);
            new OnSectionItemClickListenerBB2<>(activity)
                    .handleDestinationClick(destinationInfo, "pdtag", -1); // "pdtag" names the tap as the navigation the next screen reads
        };
        // Tags flatten into chips: a tag with two named destinations yields two chips, while null
        // tags, null destinations and empty display names yield none. For example, tags A
        // {"Vegan", ""}, null and B {"Organic"} produce the chips Vegan and Organic, in that
        // order.
        for (TagBB2 tagInfo : tagList) {
            if (tagInfo == null) continue;
            ArrayList<DestinationInfo> destinationInfos = tagInfo.getFoodTagDestinationInfoList();
            for (DestinationInfo destinationInfo : destinationInfos) {
                if (destinationInfo == null || TextUtils.isEmpty(destinationInfo.getDisplayName()))
                    continue;
                String foodTagValue = destinationInfo.getDisplayName();
                TextView textView = new TextView(getContext());
                // Each chip gets only a left margin of margin_10, which spaces chips apart and
                // also offsets the first chip from the flow layout's edge.
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(margin, 0, 0, 0);
                textView.setLayoutParams(layoutParams);
                textView.setText(foodTagValue);
                textView.setTypeface(FontHelperBB2.getNova(getContext()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_4a));
                textView.setBackgroundResource(R.drawable.ic_food_type_tag);
                // Horizontal padding of padding_10 and no vertical padding, so the chip height
                // comes from the 12sp text and the ic_food_type_tag background.
                textView.setPadding(padding10, 0, padding10, 0);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setIncludeFontPadding(false);
                textView.setTag(R.id.destination_info, destinationInfo);
                textView.setOnClickListener(onClickListener);
                flowLayout.addView(textView);
            }
        }
    }
}
