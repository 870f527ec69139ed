package com.torsalix.bb2coreModule.stickyheaderrecyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Plain stand-in for the smart basket's sticky-header layout manager: a vertical list whose group
 * labels scroll with the products instead of staying pinned (a pinning layout manager would
 * outgrow its one caller). With elevated headers, the header rows are drawn raised over the rest.
 */
public class StickyLayoutManagerSB extends LinearLayoutManager {

    private final StickyHeaderHandler headerHandler;
    private boolean elevateHeaders;

    public StickyLayoutManagerSB(Context context, StickyHeaderHandler headerHandler) {
        super(context);
        this.headerHandler = headerHandler;
    }

    public void elevateHeaders(boolean elevateHeaders) {
        this.elevateHeaders = elevateHeaders;
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        boolean header = elevateHeaders && headerHandler.getHeaderPosition().contains(getPosition(child));
        child.setElevation(header ? 4 * child.getResources().getDisplayMetrics().density : 0);
    }
}
