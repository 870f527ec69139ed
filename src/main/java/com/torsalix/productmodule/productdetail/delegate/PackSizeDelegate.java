package com.torsalix.productmodule.productdetail.delegate;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;

/**
 * Told which pack size was picked in the pack size sheet.
 */
public interface PackSizeDelegate {

    void onRecycleViewClick(ProductBB2 product);
}
