package com.torsalix.bb2coreModule.view.searchModule.views.callbacks;

/**
 * The arrow of a suggestion row: puts the suggestion into the search box to go on typing.
 */
public interface OnSearchTermActionCallback {

    void onSearchTermActionPerformed(String term);
}
