package com.torsalix.bb2coreModule.delegate;

/**
 * An adapter that highlights the selected navigation category. Written in the plainest form for
 * its callers.
 */
public interface NavigationSelectedValueAwareBB2 {

    void setSelectedNavigationCategory(String selectedCategory);
}
