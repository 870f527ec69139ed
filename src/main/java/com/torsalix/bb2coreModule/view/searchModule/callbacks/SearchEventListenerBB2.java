/*
 * Two entry points for a search, one scoped to a category slug and one for a plain term. The
 * toolbar picks one for each typed query or chosen suggestion.
 */
package com.torsalix.bb2coreModule.view.searchModule.callbacks;

/**
 * The screen that runs the searches its searchable toolbar asks for.
 */
public interface SearchEventListenerBB2 {

    void onCategorySearchRequested(String query, String type, String categorySlug, String cause, String title, String catName,
                                   String searchExtra, String filterName, String primarySlug, String secondSlug);

    void onSearchRequested(String query, String type, String title, String referralSource, String searchSlug, String searchExtra,
                           String filterName, String primarySlug, String secondSlug);
}
