package com.torsalix.productmodule.interfaces;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;

/**
 * Told by the similar products dialog of a basket change on one of its products, and of its
 * closing.
 */
public interface SimilarProductOperationAwareBB2 {

    void onBasketOperation(ProductBB2 product);

    void onSimilarProductDialogDismissed();
}
