package com.torsalix.bb2coreModule.delegate;

/**
 * An adapter that highlights the selected navigation category.
 */
public interface NavigationSelectedValueAwareBB2 {

    void setSelectedNavigationCategory(String selectedCategory);
}
