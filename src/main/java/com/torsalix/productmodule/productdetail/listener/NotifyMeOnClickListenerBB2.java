package com.torsalix.productmodule.productdetail.listener;

import android.view.View;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;

/**
 * The "notify me" button of an unavailable product: asks the server to tell the member when the
 * product is back. The view model posts the answer on its notify-me live data.
 */
public class NotifyMeOnClickListenerBB2 implements View.OnClickListener {

    private final BaseViewModelBB2 viewModel;
    private final ProductBB2 product;

    public NotifyMeOnClickListenerBB2(BaseViewModelBB2 viewModel, ProductBB2 product) {
        this.viewModel = viewModel;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        viewModel.notifyMeCall(product);
    }
}
