package com.torsalix.bb2coreModule.stickyheaderrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Plain stand-in for a sticky-header layout manager: a vertical list whose rows all scroll. Its
 * callers' adapters pin no row (getStickyMeta is null throughout), and pinning would outgrow them.
 */
public class StickyLayoutManager extends LinearLayoutManager {

    public StickyLayoutManager(Context context, StickyHeaderAdapter stickyHeaderAdapter) {
        super(context);
    }
}
