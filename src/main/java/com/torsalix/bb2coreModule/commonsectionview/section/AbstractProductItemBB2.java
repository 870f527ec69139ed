package com.torsalix.bb2coreModule.commonsectionview.section;

/**
 * One row of a product deck or carousel (a product, a promo, a header, a footer, a placeholder).
 */
public abstract class AbstractProductItemBB2 {

    private boolean isShimmerItem;

    public void setIsShimmerItem(boolean isShimmerItem) {
        this.isShimmerItem = isShimmerItem;
    }
}
