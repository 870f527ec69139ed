/*
 * Builds and binds badge sections. getBadgeView inflates the section layout, wraps it in a
 * BadgeViewHolderBB2 and binds it. A holder can also be bound again through bindBadgeView or
 * bindPdBadgeSection, which share bind. bind clears the holder's container, hides the whole row
 * when the section has no items, shows or hides the title, and inflates one badge per item. The
 * product detail variant only adds padding, taken from the constructor's sizes.
 */
package com.torsalix.productmodule.productdetail.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.productmodule.R;

import java.util.List;

/**
 * A "badge" section: a row of small marks, each an icon over a short title (such as "quality
 * checked"), with the section's title above them. Items without an image show the title alone.
 */
public class BadgeViewHelperBB2 {

    /**
     * In pixels, since setPadding takes pixels; only bindPdBadgeSection uses them.
     */
    private final int marginBetweenWidgets;
    private final int paddingBetweenWidgets;

    public BadgeViewHelperBB2(Context context, SectionInfoBB2 sectionInfo, String screenName,
                              int marginBetweenWidgets, int paddingBetweenWidgets) {
        this.marginBetweenWidgets = marginBetweenWidgets;
        this.paddingBetweenWidgets = paddingBetweenWidgets;
    }

    /**
     * Not attached to the parent; the caller or a RecyclerView adds it.
     */
    public View createBadgeView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.badge_section_layout, parent, false);
    }

    /**
     * A new badge row, already bound to the section.
     */
    public View getBadgeView(JavelinSection section, ViewGroup parent, LayoutInflater inflater, int position) {
        View view = createBadgeView(parent, inflater);
        bindBadgeView(new BadgeViewHolderBB2(view, this), section, inflater, position);
        return view;
    }

    public void bindBadgeView(BadgeViewHolderBB2 holder, JavelinSection section, LayoutInflater inflater, int position) {
        bind(holder, section, inflater, R.layout.badge_item_layout);
    }

    /**
     * The same row on the product detail page, where the marks sit closer, under the product.
     */
    public void bindPdBadgeSection(BadgeViewHolderBB2 holder, JavelinSection section, LayoutInflater inflater, int position) {
        bind(holder, section, inflater, R.layout.badge_item_layout);
        // The sides get paddingBetweenWidgets, the bottom gets marginBetweenWidgets and the top
        // gets 0: with 16 and 8 that is 16, 0, 16, 8. The padding is applied even when bind has
        // hidden the row.
        holder.itemView.setPadding(paddingBetweenWidgets, 0, paddingBetweenWidgets, marginBetweenWidgets);
    }

    private void bind(BadgeViewHolderBB2 holder, JavelinSection section, LayoutInflater inflater, int itemLayout) {
        List<SectionItem> items = section != null && section.getSectionItemBaseMo() != null
                ? section.getSectionItemBaseMo().getSectionItems() : null;
        // Cleared first, so binding a reused holder does not append to its earlier badges, and an
        // empty section leaves no old ones behind.
        holder.badgeContainer.removeAllViews();
        // A null section, null item holder, null list or empty list hides the whole row, title
        // included.
        if (items == null || items.isEmpty()) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(section.getTitle())) {
            holder.txtTitle.setText(section.getTitle());
            holder.txtTitle.setVisibility(View.VISIBLE);
        } else {
            holder.txtTitle.setVisibility(View.GONE);
        }
        for (SectionItem item : items) {
            // Each badge is a newly inflated view, so hiding its image needs no reset for the next
            // item.
            View badge = inflater.inflate(itemLayout, holder.badgeContainer, false);
            ImageView imgBadge = badge.findViewById(R.id.imgBadge);
            TextView txtBadge = badge.findViewById(R.id.txtBadge);
            // Without an image only the title shows; the title text is set in both cases.
            if (item.hasImage()) {
                BBUtilsBB2.displayAsyncImage(imgBadge, item.getImageName());
            } else {
                imgBadge.setVisibility(View.GONE);
            }
            txtBadge.setText(item.getTitle());
            holder.badgeContainer.addView(badge);
        }
    }

    public static class BadgeViewHolderBB2 extends RecyclerView.ViewHolder {
        public final BadgeViewHelperBB2 badgeViewHelper;
        /**
         * Package-private and found by id in the item view; the section layout must hold both ids,
         * or these are null.
         */
        final TextView txtTitle;
        final LinearLayout badgeContainer;

        public BadgeViewHolderBB2(View itemView, BadgeViewHelperBB2 badgeViewHelper) {
            super(itemView);
            this.badgeViewHelper = badgeViewHelper;
            txtTitle = itemView.findViewById(R.id.txtBadgeSectionTitle);
            badgeContainer = itemView.findViewById(R.id.badgeContainer);
        }
    }
}
