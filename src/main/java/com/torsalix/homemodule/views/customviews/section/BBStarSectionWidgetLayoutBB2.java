/*
 * Fills a ticker card with savings text, a main message and a remaining-days countdown taken from
 * BBStarTickerData. The constructor inflates the card into this layout, onFinishInflate finds its
 * child views, and bindData sets text, visibility, background and icon from the data. bindData
 * depends on those lookups, so the view must have been inflated from XML before it is bound. When
 * the ticker data is null, the message and countdown are hidden and the plain background is used.
 */
package com.torsalix.homemodule.views.customviews.section;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionDataBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.interfaces.OnSectionItemClickListenerBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.interfaces.listener.OnSingleClickListener;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.models.common.bbstarticker.BBStarTickerData;
import com.torsalix.homemodule.models.common.bbstarticker.BBStarTickerInfo;

public class BBStarSectionWidgetLayoutBB2 extends LinearLayout {

    private TextView txtRemaingDays;
    private TextView txtExpery;
    private ImageView prImageView;
    private TextView txtSaving;
    private LinearLayout linearLayout;
    private LinearLayout indicatorLinearlayout;
    private BBStarTickerInfo bbStarTickerInfo;

    private Context mContext;
    private SectionDataBB2 mSectionDataBB2;

    public BBStarSectionWidgetLayoutBB2(Context context) {
        this(context, null);
    }

    public BBStarSectionWidgetLayoutBB2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BBStarSectionWidgetLayoutBB2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout's children directly to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.uiv5_section_bbstar_widget_layout, this, true);
        this.mContext = context;
    }

    public void setSection(SectionDataBB2 sectionDataBB2, SectionBB2 sectionBB2, Context context) {

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        txtSaving = findViewById(R.id.txtSaving);
        txtExpery = findViewById(R.id.txtExpery);
        txtRemaingDays = findViewById(R.id.txtRemaingDays);
        prImageView = findViewById(R.id.progressBarImageView);
        linearLayout = findViewById(R.id.items_layout);
        indicatorLinearlayout = findViewById(R.id.indicatorLinearlayout);
    }

    public void bindData(BBStarTickerInfo bbStarTickerInfo, SectionInfoBB2 sectionInfoBB2, JavelinSection sectionBB2, Context context) {
        this.mContext = context;
        this.bbStarTickerInfo = bbStarTickerInfo;

        // The data may be null, and each block below checks it before reading.
        BBStarTickerData bbStarTickerData = bbStarTickerInfo.getBbStarTickerData();

        // With saving text, the card gets the widget background and txtExpery gets all-zero
        // margins. Without it, the saving line is hidden and the second margin argument becomes
        // getPixel(10).
        if (bbStarTickerData != null && !TextUtils.isEmpty(bbStarTickerData.getBbStarSavingText())) {
            txtSaving.setVisibility(View.VISIBLE);
            txtSaving.setText(bbStarTickerInfo.getBbStarTickerData().getBbStarSavingText());
            indicatorLinearlayout.setBackgroundResource(R.drawable.bbstar_homepage_widget);
            BBUtilsBB2.setMargins(txtExpery, BBUtilsBB2.getPixel(0, txtExpery.getContext()), BBUtilsBB2.getPixel(0, txtExpery.getContext()), BBUtilsBB2.getPixel(0, txtExpery.getContext()), BBUtilsBB2.getPixel(0, txtExpery.getContext()));
        } else {
            indicatorLinearlayout.setBackgroundResource(R.drawable.group_bbstar);
            txtSaving.setVisibility(View.GONE);
            BBUtilsBB2.setMargins(txtExpery, BBUtilsBB2.getPixel(0, txtExpery.getContext()), BBUtilsBB2.getPixel(10, txtExpery.getContext()), BBUtilsBB2.getPixel(0, txtExpery.getContext()), BBUtilsBB2.getPixel(0, txtExpery.getContext()));
        }

        if (bbStarTickerData != null && !TextUtils.isEmpty(bbStarTickerData.getMainMessage())) {
            txtExpery.setText(bbStarTickerData.getMainMessage());
            txtExpery.setVisibility(View.VISIBLE);
        } else {
            txtExpery.setVisibility(View.GONE);
        }

        if (bbStarTickerData != null && bbStarTickerData.getAdditionalInfo() != null) {
            int daysRemaining = bbStarTickerData.getAdditionalInfo().getRemaingDays();
            String remaingDaysTxt = "";
            // Wording: 1 gives "1 day " with a trailing space, and 7 gives "7 days". Zero or any
            // negative count gives "0 days left" because Math.max clamps it, so -3 becomes 0.
            if (daysRemaining > 0) {
                if (daysRemaining == 1) {
                    remaingDaysTxt = daysRemaining + " day ";
                } else {
                    remaingDaysTxt = daysRemaining + " days";
                }
            } else {
                remaingDaysTxt = Math.max(daysRemaining, 0) + " days left";
            }
            remaingDaysTxt = TextUtils.isEmpty(remaingDaysTxt) ? "" : remaingDaysTxt;
            txtRemaingDays.setText(remaingDaysTxt);
            txtRemaingDays.setVisibility(View.VISIBLE);
            // Five or fewer days shows the red icon and more shows orange: 5 is red, 6 is orange,
            // and negative counts are red too.
            prImageView.setImageResource(daysRemaining <= 5 ? R.drawable.bbstar_red : R.drawable.orange_bbstar);
        } else {
            txtRemaingDays.setVisibility(View.GONE);
        }

        linearLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });


    }


    private void launchDestination(DestinationInfo destinationInfo) {
        // Does nothing unless destination type and slug are both set. mContext, last set by the
        // constructor or bindData, must implement AppOperationAwareBB2 or the cast throws
        // ClassCastException.
        if (destinationInfo != null && destinationInfo.getDestinationType() != null && destinationInfo.getDestinationSlug() != null) {
            new OnSectionItemClickListenerBB2<>((AppOperationAwareBB2) mContext).handleDestinationClick(destinationInfo, null, -1);
        }
    }
}
