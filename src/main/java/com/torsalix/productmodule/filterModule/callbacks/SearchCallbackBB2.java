/*
 * Callback that receives a filter category item together with its group position when a search is
 * requested for it.
 */
package com.torsalix.productmodule.filterModule.callbacks;

import com.torsalix.productmodule.filterModule.views.FilterCategoryItemBB2;

public interface SearchCallbackBB2 {
    void onSearchRequested(FilterCategoryItemBB2 filterOptionCategory, int groupPosition);
}
