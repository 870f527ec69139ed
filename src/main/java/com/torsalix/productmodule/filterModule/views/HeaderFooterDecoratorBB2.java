/*
 * Draws copies of pinned list rows into two caller-supplied overlay views, a header and a footer,
 * and toggles optional up and down indicator views. The base decorator reports visible positions
 * through the callbacks registered in the constructor. onDrawOver then searches backward from the
 * stored first fully visible position for the header row, and forward from the last visible
 * position for the footer row. Each overlay reuses one view holder from the adapter, rebound only
 * when its pinned position changes. Expand and collapse on the pinned header go back to the
 * adapter under the header's position.
 */
package com.torsalix.productmodule.filterModule.views;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.view.expandablerecyclerview.PinnedHeaderFooterDecoratorBB2;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.adapter.PinnedAdapterBB2;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.viewholder.ParentViewHolderBB2;
import com.torsalix.productmodule.filterModule.views.viewHolders.FilterCategoryItemViewHolderBB2;

public class HeaderFooterDecoratorBB2 extends PinnedHeaderFooterDecoratorBB2
        implements PinnedHeaderFooterDecoratorBB2.OnHeaderFooterPositionChangeListener,
        ParentViewHolderBB2.ParentListItemExpandCollapseListener {
    /**
     * Adapter position currently bound into the header overlay, or -1 when none is shown.
     * onDrawOver rebinds only when the position it finds differs from this value.
     */
    public int headerPosition = -1;
    /**
     * Same role as headerPosition, for the footer overlay.
     */
    public int footerPosition = -1;
    /**
     * Either overlay may be null, which switches off that half of onDrawOver.
     */
    public ViewGroup pinnedHeaderView;
    public ViewGroup pinnedFooterView;
    private RecyclerView recyclerView;
    /**
     * One holder per overlay, created on first need and then reused for every later pinned
     * binding.
     */
    private RecyclerView.ViewHolder pinnedHeaderViewHolder;
    private RecyclerView.ViewHolder pinnedFooterViewHolder;
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    private int firstCompletelyVisiblePosition;
    private int lastCompletelyVisiblePosition;
    private View downIndicatorView;
    private View upIndicatorView;

    public HeaderFooterDecoratorBB2(@NonNull RecyclerView recyclerView,
                                    @Nullable ViewGroup pinnedHeaderView,
                                    @Nullable ViewGroup pinnedFooterView) {
        super();
        this.recyclerView = recyclerView;
        this.pinnedHeaderView = pinnedHeaderView;
        this.pinnedFooterView = pinnedFooterView;
        // Registering itself routes the base decorator's position reports into
        // onHeaderPositionChange and onFooterPositionChange, whose stored values onDrawOver reads.
        setOnHeaderFooterPositionChangeListener(this);
    }

    /**
     * Scans forward from startPosition to the last item and returns the first index whose view
     * type the PinnedAdapterBB2 marks as pinned. For example, pinned types at 0 and 3 with start 1
     * give 3. Returns -1 when the start is past the end, no pinned item follows, or the adapter is
     * not a PinnedAdapterBB2.
     */
    private int findPinnedFooterPosition(RecyclerView.Adapter adapter, int startPosition) {
        int itemEnd = adapter.getItemCount();
        if (startPosition >= itemEnd) {
            return -1;
        }
        for (int i = startPosition; i < itemEnd; i++) {
            final int viewType = adapter.getItemViewType(i);
            if (adapter instanceof PinnedAdapterBB2 &&
                    ((PinnedAdapterBB2) adapter).isPinnedViewType(viewType)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans backward from startPosition to 0 for the nearest pinned view type. For example, pinned
     * types at 0 and 3 with start 2 give 0. A start at or past the item count, a negative start
     * such as RecyclerView.NO_POSITION, or an adapter that is not a PinnedAdapterBB2 gives -1.
     */
    private int findPinnedHeaderPosition(RecyclerView.Adapter adapter, int startPosition) {
        if (startPosition >= adapter.getItemCount()) {
            return -1;
        }
        for (int i = startPosition; i >= 0; i--) {
            final int viewType = adapter.getItemViewType(i);
            if (adapter instanceof PinnedAdapterBB2 &&
                    ((PinnedAdapterBB2) adapter).isPinnedViewType(viewType)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebinds the header overlay only when the changed item is the one it currently shows; changes
     * at any other position do nothing here.
     */
    public void notifyHeaderItemChange(int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        if (pinnedHeaderView != null && pinnedHeaderViewHolder != null &&
                position == headerPosition) {
            adapter.bindViewHolder(pinnedHeaderViewHolder, position);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (adapter == null) {
            return;
        }
        if (pinnedHeaderView != null) {
            // The header row is the nearest pinned row at or above the first fully visible row.
            int headerPositionEffective = findPinnedHeaderPosition(adapter,
                    firstCompletelyVisiblePosition);
            boolean showHeader = true;
            // For any other adapter, showHeader stays true and only the position search decides.
            if ((adapter instanceof PinnedAdapterBB2)) {
                // hide the pinned header while a pinned item or a view without
                //  an adapter position lies under it
                for (int index = 0; index < recyclerView.getChildCount(); index++) {
                    View childView = recyclerView.getChildAt(index);
                    int position = recyclerView.getChildAdapterPosition(childView);
                    if (position == RecyclerView.NO_POSITION
                            || ((PinnedAdapterBB2) adapter).isPinnedViewType(adapter.getItemViewType(position))) {
                        showHeader = false;
                        break;
                    }
                    // views reaching below the pinned header need no further search
                    if (childView.getBottom() > pinnedHeaderView.getBottom()) {
                        break;
                    }
                }
            }
            // Binding happens only when the pinned position changes, so repeated frames within one
            // section skip the bind. When the position is unchanged and showHeader is true, the
            // overlay is left as it is.
            if (showHeader && headerPositionEffective >= 0 &&
                    headerPositionEffective != headerPosition) {
                headerPosition = headerPositionEffective;
                pinnedHeaderView.setVisibility(View.VISIBLE);
                pinnedHeaderView.setTag(headerPositionEffective);
                pinnedHeaderView.bringToFront();
                // The holder is created once, from the view type at the first pinned position
                // found. It is then reused for later positions without checking their view type.
                if (pinnedHeaderViewHolder == null) {
                    int viewType = adapter.getItemViewType(headerPositionEffective);
                    pinnedHeaderViewHolder = adapter.createViewHolder(recyclerView, viewType);
                }
                adapter.bindViewHolder(pinnedHeaderViewHolder, headerPositionEffective);
                // Ensures the holder's itemView is the overlay's only child, adding it when the
                // overlay is empty and replacing any other child.
                if (pinnedHeaderView.getChildCount() == 0) {
                    pinnedHeaderView.addView(pinnedHeaderViewHolder.itemView);
                } else if (pinnedHeaderView.getChildAt(0) != pinnedHeaderViewHolder.itemView) {
                    pinnedHeaderView.removeAllViews();
                    pinnedHeaderView.addView(pinnedHeaderViewHolder.itemView);
                }
                // Lets expand and collapse on the pinned copy reach this decorator, which forwards
                // them to the adapter.
                if (pinnedHeaderViewHolder instanceof FilterCategoryItemViewHolderBB2) {
                    ((FilterCategoryItemViewHolderBB2) pinnedHeaderViewHolder).setParentListItemExpandCollapseListener(this);
                }
            } else if (headerPositionEffective < 0 || !showHeader) {
                // Reached when no pinned row lies at or above the first fully visible row, or when
                // the loop found a pinned or unpositioned child under the header.
                pinnedHeaderView.setVisibility(View.GONE);
                headerPosition = -1;
            }
        }

        if (pinnedFooterView != null) {
            // Unlike the header, the footer search starts at the last visible row, even one only
            // partly visible, and has no check over the children.
            int footerPositionEffective = findPinnedFooterPosition(adapter,
                    lastVisiblePosition);
            if (footerPositionEffective >= 0
                    && footerPositionEffective != footerPosition) {
                footerPosition = footerPositionEffective;
                pinnedFooterView.setVisibility(View.VISIBLE);
                pinnedFooterView.setTag(footerPositionEffective);
                pinnedFooterView.bringToFront();
                if (pinnedFooterViewHolder == null) {
                    int viewType = adapter.getItemViewType(footerPositionEffective);
                    pinnedFooterViewHolder = adapter.createViewHolder(recyclerView, viewType);
                }
                adapter.bindViewHolder(pinnedFooterViewHolder, footerPositionEffective);
                if (pinnedFooterView.getChildCount() == 0) {
                    pinnedFooterView.addView(pinnedFooterViewHolder.itemView);
                } else if (pinnedFooterView.getChildAt(0) != pinnedFooterViewHolder.itemView) {
                    pinnedFooterView.removeAllViews();
                    pinnedFooterView.addView(pinnedFooterViewHolder.itemView);
                }
            } else if (footerPositionEffective < 0) {
                // Hidden once no pinned row lies at or after the last visible row.
                pinnedFooterView.setVisibility(View.GONE);
                footerPosition = -1;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Keeps recyclerView pointing at the RecyclerView being drawn, which onDrawOver and the
        // callbacks later read.
        recyclerView = parent;
    }

    @Override
    public void onFooterPositionChange(final int lastVisiblePosition,
                                       final int lastCompletelyVisiblePosition) {
        // Positions are stored before the adapter check, so onDrawOver has them even while no
        // adapter is set.
        this.lastVisiblePosition = lastVisiblePosition;
        this.lastCompletelyVisiblePosition = lastCompletelyVisiblePosition;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        if (downIndicatorView != null) {
            // The down indicator shows while rows remain below the last visible one. For example,
            // with 20 items, a last visible position of 17 shows it and 19 hides it.
            if (this.lastVisiblePosition < adapter.getItemCount() - 1) {
                downIndicatorView.setVisibility(View.VISIBLE);
            } else {
                downIndicatorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHeaderPositionChange(int firstVisiblePosition, int firstCompletelyVisiblePosition) {
        this.firstVisiblePosition = firstVisiblePosition;
        this.firstCompletelyVisiblePosition = firstCompletelyVisiblePosition;
        if (upIndicatorView != null) {
            // The up indicator shows whenever the first fully visible row is past the first item;
            // 0 or a negative value hides it.
            if (this.firstCompletelyVisiblePosition > 0) {
                upIndicatorView.setVisibility(View.VISIBLE);
            } else {
                upIndicatorView.setVisibility(View.GONE);
            }
        }

        recyclerView.getAdapter();
    }

    @Override
    public void onParentListItemExpanded(int position) {
        // Forwards headerPosition, the adapter position the pinned holder was last bound to, and
        // ignores the given position. Nothing happens while no header is shown or the adapter is
        // not an ExpandableFilterAdapterBB2.
        if (recyclerView != null && headerPosition >= 0 &&
                recyclerView.getAdapter() instanceof ExpandableFilterAdapterBB2) {
            ((ExpandableFilterAdapterBB2) recyclerView.getAdapter())
                    .onParentListItemExpanded(headerPosition);
        }
    }

    @Override
    public void onParentListItemCollapsed(int position) {
        // Mirrors onParentListItemExpanded for collapse, again using headerPosition in place of
        // the given position.
        if (recyclerView != null && headerPosition >= 0 &&
                recyclerView.getAdapter() instanceof ExpandableFilterAdapterBB2) {
            ((ExpandableFilterAdapterBB2) recyclerView.getAdapter())
                    .onParentListItemCollapsed(headerPosition);
        }
    }

    /**
     * Forgets the pinned positions, so the next draw binds the pinned rows again.
     */
    public void reset() {
        headerPosition = -1;
        footerPosition = -1;
    }

    /**
     * While this is null, as it is by default, onFooterPositionChange skips indicator updates.
     */
    public void setDownIndicatorView(View downIndicatorView) {
        this.downIndicatorView = downIndicatorView;
    }

    /**
     * While this is null, as it is by default, onHeaderPositionChange skips indicator updates.
     */
    public void setUpIndicatorView(View upIndicatorView) {
        this.upIndicatorView = upIndicatorView;
    }
}
