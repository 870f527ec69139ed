/*
 * Product-detail view model for the cosmetic screen that adds no behaviour of its own. Its
 * injectable constructor takes the repository, analytics and page-builder helper and hands them to
 * the parent in a different order.
 */
package com.torsalix.productmodule.cosmetic.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;

import com.torsalix.bb2coreModule.javelin.PageBuilderApiHelper;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.productmodule.productdetail.repository.ProductDetailRepositoryBB2;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2;

public class ProductDetailCosmeticViewModelBB2 extends ProductDetailViewModelBB2 {

    @ViewModelInject
    public ProductDetailCosmeticViewModelBB2(ProductDetailRepositoryBB2 productDetailRepositoryBB2, Analytics analytics, PageBuilderApiHelper pageBuilderApiHelper) {
        // The parent constructor takes the helper first, then the repository, then analytics.
        super(pageBuilderApiHelper, productDetailRepositoryBB2, analytics);
    }
}
