/*
 * On each draw, sends the first visible and first completely visible positions to
 * onHeaderPositionChange and the last ones to onFooterPositionChange, as LinearLayoutManager
 * reports them.
 */
package com.torsalix.bb2coreModule.view.expandablerecyclerview;

import android.graphics.Canvas;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports the first and last visible positions of the list it decorates on each draw, before the
 * subclass draws its pinned rows.
 */
public class PinnedHeaderFooterDecoratorBB2 extends RecyclerView.ItemDecoration {

    public interface OnHeaderFooterPositionChangeListener {
        void onHeaderPositionChange(int firstVisiblePosition, int firstCompletelyVisiblePosition);

        void onFooterPositionChange(int lastVisiblePosition, int lastCompletelyVisiblePosition);
    }

    private OnHeaderFooterPositionChangeListener listener;

    public void setOnHeaderFooterPositionChangeListener(OnHeaderFooterPositionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Runs on every redraw, not only when a position changes, so the listener has to compare
        // positions itself to detect a change.
        super.onDrawOver(c, parent, state);
        // Reports nothing without a listener or when the layout manager is not a
        // LinearLayoutManager or a subclass of it; positions are RecyclerView.NO_POSITION when no
        // item is visible.
        if (listener != null && parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            listener.onHeaderPositionChange(layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.findFirstCompletelyVisibleItemPosition());
            listener.onFooterPositionChange(layoutManager.findLastVisibleItemPosition(),
                    layoutManager.findLastCompletelyVisibleItemPosition());
        }
    }
}
