package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;

/**
 * The title and description row of a product group, which can stick to the top of the list while
 * it scrolls; viewType tells which of the two the row shows.
 */
public class ProductGroupStickyLabelBB2 extends AbstractProductItemBB2 {

    private final String title;
    private final String description;
    private final int viewType;
    private boolean displayNameHide;
    private boolean descriptionHide;

    public ProductGroupStickyLabelBB2(String title, String description) {
        this(title, description, 0);
    }

    public ProductGroupStickyLabelBB2(String title, String description, int viewType) {
        this.title = title;
        this.description = description;
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isDisplayNameHide() {
        return displayNameHide;
    }

    public void setDisplayNameHide(boolean displayNameHide) {
        this.displayNameHide = displayNameHide;
    }

    public boolean isDescriptionHide() {
        return descriptionHide;
    }

    public void setDescriptionHide(boolean descriptionHide) {
        this.descriptionHide = descriptionHide;
    }
}
