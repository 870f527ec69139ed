package com.torsalix.productmodule.productlist.view.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class ProductListAwareFragmentBB2$2 extends RecyclerView.OnScrollListener {
    public final  ProductListAwareFragmentBB2 fragment;
    public ProductListAwareFragmentBB2$2(ProductListAwareFragmentBB2 fragment)
    {
        this.fragment=fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a positive dy counts as scrolling down. A dy of zero, as sent after a layout pass,
        // reports false.
        if (dy > 0) {
            fragment.setScrollType(true);
        } else {
            fragment.setScrollType(false);
        }

    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
