package com.torsalix.productmodule.productlist.view.listener;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;

/**
 * Base of the product click listeners: a click on a sponsored (Citrus) product is reported to
 * the ad service through the listing's view model. Other products and other view models report
 * nothing.
 */
public class CitrusClickEventListner {

    public BaseViewModelBB2 citrusViewModel;

    public CitrusClickEventListner() {
    }

    public CitrusClickEventListner(BaseViewModelBB2 viewModel) {
        this.citrusViewModel = viewModel;
    }

    public void onClick(ProductBB2 product) {
        if (product != null && product.isCitrusAdTypeProduct()
                && citrusViewModel instanceof ProductListFragmentViewModelBB2) {
            ((ProductListFragmentViewModelBB2) citrusViewModel).updateClickForCitrus(product.getCitrusProductAdId());
        }
    }
}
