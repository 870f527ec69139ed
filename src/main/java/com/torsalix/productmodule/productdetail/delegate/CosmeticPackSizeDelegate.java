package com.torsalix.productmodule.productdetail.delegate;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;

/**
 * Told which shade was picked in the cosmetic shades sheet.
 */
public interface CosmeticPackSizeDelegate {

    void onRecycleViewClick(ProductBB2 product);
}
