/*
 * Supplies per-item offsets to a RecyclerView in one of two modes. When applyMarginInBetweenItems
 * is false, items get the same margin on all four sides. When it is true, only horizontal offsets
 * are set: each item gets a trailing right margin, the first item can get an extra left margin,
 * and the last item can get its own right margin. The constructors turn the margin into pixels
 * from a dimension resource, from dp, or take it as raw pixels. The item count is fixed at
 * construction.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.holder;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemMarginDecorator extends RecyclerView.ItemDecoration {
    private int marginBottom;
    private int marginTop;
    private int marginRight;
    private int marginLeft;
    private int firstItemLeftMargin;
    private int lastItemRightMargin;
    private boolean applyMarginInBetweenItems;
    private boolean appendExtraMarginInLeftForFirstItem;
    private boolean appendExtraMarginInRightForLastItem;
    /**
     * Holds the index of the last item (count - 1) when a positive count was given. Zero means the
     * last position is not singled out.
     */
    private int recyclerViewItemCount;

    /**
     * Leaves the count at 0 and in-between mode off, so every item gets the same margin on all
     * sides. Without a dimension resource the value is converted from dp, e.g. 4 dp at density 2.0
     * gives 8 px.
     */
    public RecyclerViewItemMarginDecorator(Context context, @DimenRes int margin_in_dp, boolean isDimenFile) {
        if (isDimenFile) {
            int actualMarginMatchingScreenSize = context.getResources().getDimensionPixelSize(margin_in_dp);
            marginBottom = actualMarginMatchingScreenSize;
            marginTop = actualMarginMatchingScreenSize;
            marginRight = actualMarginMatchingScreenSize;
            marginLeft = actualMarginMatchingScreenSize;
        } else {
            int actualMarginMatchingScreenSize = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            margin_in_dp,
                            context.getResources().getDisplayMetrics());
            marginBottom = actualMarginMatchingScreenSize;
            marginTop = actualMarginMatchingScreenSize;
            marginRight = actualMarginMatchingScreenSize;
            marginLeft = actualMarginMatchingScreenSize;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Also reached when a count of 1 was given, since it is stored as 0. In in-between mode
        // each item then gets marginLeft only if the first-item flag is set, plus marginRight, and
        // never lastItemRightMargin.
        if (recyclerViewItemCount == 0) {
            if (applyMarginInBetweenItems) {
                int rightMarginToUse = appendExtraMarginInLeftForFirstItem ? marginLeft : 0;
                outRect.set(rightMarginToUse, 0, marginRight, 0);
            } else {
                outRect.set(marginLeft, marginTop, marginRight, marginBottom);
            }
        } else if (recyclerViewItemCount > 0 && recyclerViewItemCount == parent.getChildAdapterPosition(view)) {
            if (applyMarginInBetweenItems) {
                int rightMarginToUse = appendExtraMarginInRightForLastItem ? lastItemRightMargin : 0;
                outRect.set(0, 0, rightMarginToUse, 0);
            } else {
                outRect.set(marginLeft, marginTop, marginLeft, marginBottom);
            }
        } else {
            if (applyMarginInBetweenItems) {
                // Position 0 when it is not the last item: the left offset is firstItemLeftMargin
                // only if that flag is set.
                if (parent.getChildAdapterPosition(view) == 0) {
                    int leftMarginToUse = appendExtraMarginInLeftForFirstItem ? firstItemLeftMargin : 0;
                    outRect.set(leftMarginToUse, 0, marginRight, 0);
                } else {
                    outRect.set(0, 0, marginRight, 0);
                }
            } else {
                outRect.set(marginLeft, marginTop, marginRight, marginBottom);
            }
        }
    }

    /**
     * Turns on both edge flags and reuses margin_in_dp as both the first item's left margin and
     * the last item's right margin.
     */
    public RecyclerViewItemMarginDecorator(Context context,
                                           @DimenRes int margin_in_dp,
                                           int recyclerViewItemCount,
                                           boolean isDimenFile,
                                           boolean applyMarginInBetweenItems) {
        this(context, margin_in_dp, recyclerViewItemCount, isDimenFile, applyMarginInBetweenItems, true, true, margin_in_dp, margin_in_dp);
    }

    /**
     * One value serves as both edge margins. NonProductCarouselRowHolder uses this form with its
     * section padding.
     */
    public RecyclerViewItemMarginDecorator(Context context,
                                           @DimenRes int margin_in_dp,
                                           int recyclerViewItemCount,
                                           boolean isDimenFile,
                                           boolean applyMarginInBetweenItems,
                                           boolean appendExtraMarginInLeftForFirstItem,
                                           boolean appendExtraMarginInRightForLastItem,
                                           int leadingMarginForTrailingItem) {
        this(context, margin_in_dp, recyclerViewItemCount, isDimenFile, applyMarginInBetweenItems, appendExtraMarginInLeftForFirstItem, appendExtraMarginInRightForLastItem, leadingMarginForTrailingItem, leadingMarginForTrailingItem);
    }

    public RecyclerViewItemMarginDecorator(Context context,
                                           @DimenRes int margin_in_dp,
                                           int recyclerViewItemCount,
                                           boolean isDimenFile,
                                           boolean applyMarginInBetweenItems,
                                           boolean appendExtraMarginInLeftForFirstItem,
                                           boolean appendExtraMarginInRightForLastItem,
                                           int firstItemLeftMargin,
                                           int lastItemRightMargin) {
        this.recyclerViewItemCount = recyclerViewItemCount;
        this.applyMarginInBetweenItems = applyMarginInBetweenItems;
        this.appendExtraMarginInLeftForFirstItem = appendExtraMarginInLeftForFirstItem;
        this.appendExtraMarginInRightForLastItem = appendExtraMarginInRightForLastItem;
        // Example: a count of 5 is stored as 4, the index of the last item; 0 or a negative count
        // is stored unchanged.
        if (recyclerViewItemCount > 0) {
            this.recyclerViewItemCount = recyclerViewItemCount - 1;
        }
        // With a dimension resource, both edge margins are also read as resource ids and resolved
        // to pixel sizes.
        if (isDimenFile) {
            int actualMarginMatchingScreenSize = context.getResources().getDimensionPixelSize(margin_in_dp);
            this.firstItemLeftMargin = context.getResources().getDimensionPixelSize(firstItemLeftMargin);
            this.lastItemRightMargin = context.getResources().getDimensionPixelSize(lastItemRightMargin);
            marginBottom = actualMarginMatchingScreenSize;
            marginTop = actualMarginMatchingScreenSize;
            marginRight = actualMarginMatchingScreenSize;
            marginLeft = actualMarginMatchingScreenSize;
        } else {
            // Without a dimension resource these values are used as pixels directly, unlike the
            // three-argument constructor, which converts dp.
            marginBottom = margin_in_dp;
            marginTop = margin_in_dp;
            marginRight = margin_in_dp;
            marginLeft = margin_in_dp;
            this.firstItemLeftMargin = firstItemLeftMargin;
            this.lastItemRightMargin = lastItemRightMargin;
        }
    }
}
