package com.torsalix.productmodule.productdetail.listener;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;

/**
 * Implemented by the product detail screen: a pack size, shade or combo picked in one of its views
 * becomes the selected product.
 */
public interface UpdateProductListenerBB2 {

    void updateProduct(ProductBB2 product, String productID);

    void deepLinkPdNavigationClicked();
}
