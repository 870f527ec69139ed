/*
 * Shows similar products by reusing the product-list adapter's binding and keeping its own copy of
 * the item list for counting. The constructor passes the list and its size up to the base class
 * and records whether the SDK side is initialised for the current activity. After that,
 * updateItemList swaps the data, and every row uses one fixed view type.
 */
package com.torsalix.productmodule.productdetail.similarproduct.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductListRecyclerAdapterBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;

import java.util.List;

public class SimilarProductsRecyclerAdapterBB2 extends ProductListRecyclerAdapterBB2 {

    public List<AbstractProductItemBB2> productItems;

    public SimilarProductsRecyclerAdapterBB2(@NonNull BaseViewModelBB2 viewModel,
                                             List<AbstractProductItemBB2> productItems,
                                             @NonNull AppOperationAwareBB2 appOperationAware,
                                             String pageName,
                                             String section, ProductViewDisplayDataHolderBB2 displayData) {
        // The list must be non-null here because its size is read at construction; only
        // updateItemList accepts null.
        super(viewModel, productItems, null, displayData, productItems.size(),
                section, "none", 0);
        this.setPartOfSdk(SdkHelper.INSTANCE.isBB2Initialised(appOperationAware.getCurrentActivity()));
        this.productItems = productItems;
    }

    /**
     * The local field and the base class's list are set together because getItemCount reads the
     * field while binding goes through setProduct, so updating only one would let the count and
     * the bound data drift apart.
     */
    public void updateItemList(@Nullable List<AbstractProductItemBB2> productItems) {
        this.productItems = productItems;
        setProduct(productItems);
    }

    @Override
    public boolean isRecyclerViewItemsRendingInVertical() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so the base adapter builds a single kind of holder
        // for all rows.
        return 114;
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows instead of throwing.
        return productItems != null ? productItems.size() : 0;
    }
}
