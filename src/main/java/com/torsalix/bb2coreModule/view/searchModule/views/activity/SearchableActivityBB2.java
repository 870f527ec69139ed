/*
 * Contract for screens that can open their search interface on request.
 */
package com.torsalix.bb2coreModule.view.searchModule.views.activity;

public interface SearchableActivityBB2 {
    void showSearchUI();
}
