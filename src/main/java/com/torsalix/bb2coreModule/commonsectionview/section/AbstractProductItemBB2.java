package com.torsalix.bb2coreModule.commonsectionview.section;

/**
 * One row of a product deck or carousel (a product, a promo, a header, a footer, a placeholder),
 * with the view type it is drawn with. A shimmer item is a placeholder shown while data loads.
 */
public abstract class AbstractProductItemBB2 {

    private int type;
    private boolean isShimmerItem;

    public AbstractProductItemBB2() {
    }

    public AbstractProductItemBB2(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isShimmerItem() {
        return isShimmerItem;
    }

    public void setIsShimmerItem(boolean isShimmerItem) {
        this.isShimmerItem = isShimmerItem;
    }

    /**
     * The section the row is shown in, and that section's row in the page; a product row passes
     * them to its product (rows without a product have nothing to keep them).
     */
    public void setSectionId(int sectionId) {
    }

    public void setSectionPosition(int sectionPosition) {
    }
}
