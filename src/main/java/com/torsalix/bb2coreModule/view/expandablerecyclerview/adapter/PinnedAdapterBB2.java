package com.torsalix.bb2coreModule.view.expandablerecyclerview.adapter;

/**
 * An adapter whose rows of some view types stay pinned at the top or bottom of the list.
 */
public interface PinnedAdapterBB2 {

    boolean isPinnedViewType(int viewType);
}
