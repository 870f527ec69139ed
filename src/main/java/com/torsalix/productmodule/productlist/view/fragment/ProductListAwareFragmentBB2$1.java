package com.torsalix.productmodule.productlist.view.fragment;

import com.torsalix.bb2coreModule.common.LoggerBB2;

/**
 * Task that adds sponsored products to the list. Any throwable is logged to Firebase and
 * swallowed, so a posted run never crashes the app.
 */
class ProductListAwareFragmentBB2$1 implements Runnable {
    public final  ProductListAwareFragmentBB2 fragment;
    public ProductListAwareFragmentBB2$1(ProductListAwareFragmentBB2 fragment)
    {
        this.fragment=fragment;
    }
    @Override
    public void run() {
        try {
            fragment.injectSponsoredProducts();
        } catch (Throwable e) {
            LoggerBB2.logFirebaseException(e);
        }

    }
}
