package com.torsalix.bb2coreModule.stickyheaderrecyclerview;

import android.content.Context;

/**
 * The smart basket's list layout, its headers meant to snap to the top.
 */
public class TopSnappedStickyLayoutManager extends StickyLayoutManagerSB {

    public TopSnappedStickyLayoutManager(Context context, StickyHeaderHandler headerHandler) {
        super(context, headerHandler);
    }
}
