package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

/**
 * Base of products shown in lists: whether the product has been seen on screen, so that its
 * impression is tracked once.
 */
public class AnalyticsProductTrackingInfo {

    protected boolean isProductSeen;

    public boolean isProductSeen() {
        return isProductSeen;
    }

    public void setProductSeen(boolean productSeen) {
        isProductSeen = productSeen;
    }
}
