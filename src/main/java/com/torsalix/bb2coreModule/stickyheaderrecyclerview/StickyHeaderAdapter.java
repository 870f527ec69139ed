package com.torsalix.bb2coreModule.stickyheaderrecyclerview;

/**
 * An adapter whose rows may stay pinned at the top of the list: getStickyMeta says which, null for
 * a row that scrolls away.
 */
public interface StickyHeaderAdapter {

    StickyMeta getStickyMeta(int position);

    /**
     * How a sticky row is pinned.
     */
    class StickyMeta {
    }
}
