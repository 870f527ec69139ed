/*
 * Holds the tile at a carousel's end. The setParamsForClickEvent overloads store the context,
 * section, analytics and positions in fields. A tap reads those fields and hands off to a new
 * OnSectionItemClickListenerBB2. So setParamsForClickEvent must be called on each bind for taps to
 * act.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.commonsectionview.section.interfaces.OnSectionItemClickListenerBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.entity.AnalyticsAttr;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;

/**
 * The "view all" tile at the end of a carousel. A tap opens the destination of the section's more
 * item; clicks do nothing until setParamsForClickEvent gives a context and a section.
 */
public class CarouselViewMoreViewHolderBB2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * onClick casts this to AppOperationAwareBB2, so the context passed in must implement it.
     */
    private Context context;
    private JavelinSection section;
    private AnalyticsAttr analyticsAttr;
    private String screenName;
    private int sectionItemPosInPage;
    private int sectionItemPos;

    public CarouselViewMoreViewHolderBB2(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    /**
     * Each getter looks its view up by id on every call; nothing is cached.
     */
    public View getViewMoreContainer() {
        return itemView.findViewById(R.id.viewMoreContainer);
    }

    public TextView getTxtViewMore() {
        return itemView.findViewById(R.id.txtViewMore);
    }

    public TextView getTxtDescription() {
        return itemView.findViewById(R.id.txtDescription);
    }

    /**
     * The same for a product carousel's "view more" tile: its item's analytics, under the name of
     * what it leads to.
     */
    public void setParamsForClickEvent(Context context, JavelinSection section, @Nullable SectionItem moreItem,
                                       String categoryName, int sectionItemPosInPage, int sectionItemPos) {
        // The carousel's category name becomes the screen name; with no more item, the analytics
        // are null.
        setParamsForClickEvent(context, section, moreItem != null ? moreItem.getAnalyticsAttr() : null,
                categoryName, sectionItemPosInPage, sectionItemPos);
    }

    public void setParamsForClickEvent(Context context, JavelinSection section, AnalyticsAttr analyticsAttr,
                                       String screenName, int sectionItemPosInPage, int sectionItemPos) {
        this.context = context;
        this.section = section;
        this.analyticsAttr = analyticsAttr;
        this.screenName = screenName;
        this.sectionItemPosInPage = sectionItemPosInPage;
        this.sectionItemPos = sectionItemPos;
    }

    @Override
    public void onClick(View view) {
        if (context == null || section == null || section.getMoreSectionItem() == null) {
            return;
        }
        // The listener reads both positions back from these tags and adds one to each. For
        // example, a sectionItemPos of 2 is reported as item position 3. Without the tags it reads
        // -1 and leaves the positions out.
        view.setTag(R.id.sectionItemPos, sectionItemPos);
        view.setTag(R.id.sectionItemPosInPage, sectionItemPosInPage);
        // Each tap builds a new listener with the section's more item as its item. That listener
        // does nothing if the item has no destination.
        new OnSectionItemClickListenerBB2<>((AppOperationAwareBB2) context, section, section.getMoreSectionItem(),
                screenName, analyticsAttr).onClick(view);
    }
}
