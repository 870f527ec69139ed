/*
 * Callbacks reporting, with a boolean status, when the category-tree or page-menu API call
 * completes.
 */
package com.torsalix.bb2coreModule.viewmodel.menu;

public interface MenuApiCallObserver {
    void onApiCallCatTreeComplete(boolean status);
    void onApiCallPageMenuComplete(boolean status);
}
