package com.torsalix.bb2coreModule.ui;

/**
 * A screen or dialog that names the toolbar title it shows, as text and as a logo.
 */
public interface ToolbarTitleAware {
    String getToolbarTitleImageUrl();

    String getToolbarTitleText();

    String getDialogToolbarTitleText();
}
