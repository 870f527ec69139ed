/*
 * A food tag section with its own styling: a section background drawable, a bold 16sp black title,
 * 14sp chips on a rounded background, and side margins around the section. Binding also stops
 * early unless SdkHelper reports that listing is enabled for the activity. Construction runs the
 * parent's init first and then this class's own init. Tags are bound through the overriding
 * bindFoodTags, which repeats the parent's steps with these values instead of calling it.
 */
package com.torsalix.productmodule.productdetail.customview;

import android.content.Context;
import android.graphics.Typeface;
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

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.interfaces.OnSectionItemClickListenerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.TagBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.view.cusomview.FlowLayoutBB2;
import com.torsalix.productmodule.R;

import java.util.ArrayList;

public class FoodTagLayoutBBD extends FoodTagLayoutBB2 {

    /**
     * Shadows the parent's private field of the same name; this class builds and reuses its own
     * instance. From init until the first bind, its margins are dimen_5 on each side and dimen_12
     * above and below.
     */
    private LayoutParams layoutParams;

    /**
     * super(context) has already run the parent's init, so this class's init runs second, and its
     * values win wherever both set the same property.
     */
    public FoodTagLayoutBBD(Context context) {
        super(context);
        init(context);
    }

    public FoodTagLayoutBBD(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FoodTagLayoutBBD(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FoodTagLayoutBBD(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Being private, this does not override the parent's title method; bindFoodTags here calls
     * this one, giving a bold 16sp black title instead of the parent's 18sp grey one.
     */
    private void addHeaderTextView(Context context, ViewGroup parent) {
        if (context == null || parent == null) return;
        TextView headerTextView = new TextView(context);
        headerTextView.setText(R.string.pd_food_tag_title);
        headerTextView.setTypeface(FontHelperBB2.getNova(context), Typeface.BOLD);
        headerTextView.setIncludeFontPadding(false);
        headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        headerTextView.setTextColor(ContextCompat.getColor(headerTextView.getContext(), R.color.black));
        int paddingStart = (int) context.getResources().getDimension(R.dimen.padding_10);
        headerTextView.setPadding(paddingStart, 0, 0, 0);
        parent.addView(headerTextView);
    }

    private void init(Context context) {
        this.setBackground(getResources().getDrawable(R.drawable.bbd_section_background));
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        setOrientation(LinearLayout.VERTICAL);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int margin12 = (int) context.getResources().getDimension(R.dimen.dimen_12);
        final int margin5 = (int) context.getResources().getDimension(R.dimen.dimen_5);
        layoutParams.setMargins(margin5, margin12, margin5, margin12);
        removeAllViews();
    }

    @Override
    public void bindFoodTags(BaseActivityBB2 activity, ProductBB2 productBB2) {
        // Children are cleared before either early return, so a null product or a disabled listing
        // leaves the section empty while its visibility, margins and padding stay unchanged.
        removeAllViews();
        if (productBB2 == null) return;
        // Binding continues only when SdkHelper.INSTANCE.isListingEnabled(activity) returns true.
        if (!SdkHelper.INSTANCE.isListingEnabled(activity)) return;
        ArrayList<TagBB2> tagList = productBB2.getTagBB2List();
        // With no tags, the section collapses with GONE and its margins and padding are zeroed, as
        // in the parent.
        if (tagList == null || tagList.isEmpty()) {
            this.setVisibility(GONE);
            layoutParams.setMargins(0, 0, 0, 0);
            this.setPadding(0, 0, 0, 0);
            this.setLayoutParams(layoutParams);
            return;
        }
        // Each dimension is resolved once per bind; margin5 and padding15 serve both the section
        // spacing and every chip's padding.
        final int margin10 = (int) getContext().getResources().getDimension(R.dimen.dimen_10);
        final int margin5 = (int) getContext().getResources().getDimension(R.dimen.dimen_5);
        final int padding15 = (int) getContext().getResources().getDimension(R.dimen.padding_15);

        this.setVisibility(VISIBLE);
        // The filled state keeps the dimen_5 side margins, uses dimen_10 on top and none at the
        // bottom, and pads padding_15 above and below the content.
        layoutParams.setMargins(margin5, margin10, margin5, 0);
        this.setPadding(0, padding15, 0, padding15);
        this.setLayoutParams(layoutParams);
        // The section background drawable is applied again on every filled bind, after the spacing
        // is set.
        this.setBackground(getResources().getDrawable(R.drawable.bbd_section_background));
        this.addHeaderTextView(getContext(), this);
        int margin = (int) getContext().getResources().getDimension(R.dimen.margin_10);
        FlowLayoutBB2 flowLayout = new FlowLayoutBB2(getContext());
        LayoutParams flowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        flowLayoutParams.setMargins(margin, margin, margin, 0);
        flowLayout.setLayoutParams(flowLayoutParams);
        flowLayout.setOrientation(HORIZONTAL);
        flowLayout.setGravity(Gravity.LEFT);
        this.addView(flowLayout);
        // One shared listener reads the DestinationInfo stored on the tapped chip under
        // R.id.destination_info and hands it to a click handler built on the activity.
        View.OnClickListener onClickListener = view -> {
            DestinationInfo destinationInfo = (DestinationInfo) view.getTag(R.id.destination_info);
            new OnSectionItemClickListenerBB2<>(activity)
                    .handleDestinationClick(destinationInfo, "pdtag", -1); // "pdtag" names the tap as the navigation the next screen reads
        };
        // The filtering matches the parent: one chip per destination with a non-empty display
        // name, skipping null tags and null destinations.
        for (TagBB2 tagInfo : tagList) {
            if (tagInfo == null) continue;
            ArrayList<DestinationInfo> destinationInfos = tagInfo.getFoodTagDestinationInfoList();
            for (DestinationInfo destinationInfo : destinationInfos) {
                if (destinationInfo == null || TextUtils.isEmpty(destinationInfo.getDisplayName()))
                    continue;
                String foodTagValue = destinationInfo.getDisplayName();
                TextView textView = new TextView(getContext());
                // Inside the loop this local layoutParams hides the field of the same name; it
                // only carries each chip's left margin of margin_10.
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(margin, 0, 0, 0);
                textView.setLayoutParams(layoutParams);
                textView.setText(foodTagValue);
                textView.setTypeface(FontHelperBB2.getNova(getContext()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.food_tag));
                textView.setBackgroundResource(R.drawable.rounded_ractangle_food_tag_bb2);
                // Unlike the parent, chips get vertical padding: padding_15 left and right and
                // dimen_5 top and bottom around the 14sp text in the food_tag colour.
                textView.setPadding(padding15, margin5, padding15, margin5);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setIncludeFontPadding(false);
                textView.setTag(R.id.destination_info, destinationInfo);
                textView.setOnClickListener(onClickListener);
                flowLayout.addView(textView);
            }
        }
    }
}
