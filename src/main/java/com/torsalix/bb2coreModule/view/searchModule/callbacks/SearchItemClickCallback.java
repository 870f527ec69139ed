package com.torsalix.bb2coreModule.view.searchModule.callbacks;

/**
 * A click on a suggestion of the search overlay (a term, a category, a recent or popular search).
 */
public interface SearchItemClickCallback {

    void onItemClicked(String termString, String itemSourceType, String slug, String catUrl, String itemCatType,
                       String analyticsScopeTerm, String scopeType, String scopeTermName, String userEnteredSearchQuery);
}
