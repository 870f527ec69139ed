/*
 * Waits for the list to stop scrolling, then asks the SnapHelper which child it snaps to. It
 * reports that child's adapter position only when it differs from the last one reported. That last
 * position is the only state kept between calls.
 */
package com.torsalix.bb2coreModule.view.scrollsnaphelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Tells its listener the position of the item a snapping list settles on, once each time it
 * changes.
 */
public class SnapOnScrollListener extends RecyclerView.OnScrollListener {

    public interface OnSnapPositionChangeListener {
        void onSnapPositionChange(int position);
    }

    private final SnapHelper snapHelper;
    private final OnSnapPositionChangeListener listener;
    /**
     * Starts at NO_POSITION, so the first settle on any item is always reported.
     */
    private int snapPosition = RecyclerView.NO_POSITION;

    public SnapOnScrollListener(SnapHelper snapHelper, OnSnapPositionChangeListener listener) {
        this.snapHelper = snapHelper;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.getLayoutManager() == null) {
            return;
        }
        View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
        // No snap view, for example in an empty list, gives NO_POSITION, which is reported once
        // like any other change.
        int position = snapView == null ? RecyclerView.NO_POSITION : recyclerView.getLayoutManager().getPosition(snapView);
        if (position != snapPosition) {
            snapPosition = position;
            listener.onSnapPositionChange(position);
        }
    }
}
