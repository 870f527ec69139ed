package com.torsalix.productmodule.productlist.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.NormalProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductInfo;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.QuickFilters;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.SponsoredAdsBB2;
import com.torsalix.bb2coreModule.ui.BaseFragmentBB2;
import com.torsalix.productmodule.offer.view.fragment.OfferCommBottomSheetBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductListRecyclerAdapterBB2;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the product list fragments (listing, product summary, smart basket, saved for later):
 * holds the list and its adapter, pages through the list as the footer shows, tells the adapter
 * which way the list scrolls for impression tracking, places sponsored products and opens a
 * product's offer cards.
 */
public abstract class ProductListAwareFragmentBB2 extends BaseFragmentBB2
        implements ProductListRecyclerAdapterBB2.InfiniteProductListCallback {

    @Nullable
    private RecyclerView recyclerView;
    @Nullable
    private ProductListRecyclerAdapterBB2 productListRecyclerAdapter;
    /**
     * The sponsored products of the listing, placed once the list shows.
     */
    @Nullable
    protected SponsoredAdsBB2 sponsoredAds;
    protected ProductListApiCallback productListApiCallback;

    /**
     * Adds the sponsored products to the list. Any throwable is logged to Firebase and swallowed,
     * so a posted run never crashes the app.
     */
    private final Runnable injectSponsoredProductsTask = new Runnable() {
        @Override
        public void run() {
            try {
                injectSponsoredProducts();
            } catch (Throwable e) {
                LoggerBB2.logFirebaseException(e);
            }
        }
    };

    /**
     * What a listing tells its host screen: the header chips of the shown tab, the response, the
     * sort/filter button, and its loader.
     */
    public interface ProductListApiCallback {
        void onHeaderDropDownUpdated(String tabType, @Nullable QuickFilters quickFilters, int tabIndex,
                                     String categorySlug, String categoryTitle);

        void onResponseSuccess(ProductListResponseBB2 productListResponseBB2, Bundle bundle);

        void showFooterView(String tabType, boolean isFilterRequired);

        void hideProgress();

        void showProgress();
    }

    public abstract ProductListFragmentViewModelBB2 getViewModel();

    public abstract ProductInfo getProductInfo();

    public abstract void setProductInfo(ProductInfo productInfo);

    public void setProductListApiCallback(ProductListApiCallback productListApiCallback) {
        this.productListApiCallback = productListApiCallback;
    }

    public void setRecyclerView(@Nullable RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(@Nullable ProductListRecyclerAdapterBB2 adapter) {
        this.productListRecyclerAdapter = adapter;
    }

    @Nullable
    public ProductListRecyclerAdapterBB2 getProductListRecyclerAdapter() {
        return productListRecyclerAdapter;
    }

    /**
     * Puts the adapter on the list, vertical unless the list has its own layout manager, and
     * reports each scroll's direction: only a positive dy counts as scrolling down. A dy of zero,
     * as sent after a layout pass, reports false.
     */
    public void initProductListView(RecyclerView recyclerView, ProductListRecyclerAdapterBB2 adapter) {
        if (recyclerView == null) return;
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setScrollType(dy > 0);
            }
        });
        recyclerView.setAdapter(adapter);
        if (sponsoredAds != null) {
            new Handler(Looper.getMainLooper()).post(injectSponsoredProductsTask);
        }
    }

    public void setScrollType(boolean isScrollUp) {
        if (productListRecyclerAdapter != null) {
            productListRecyclerAdapter.setScrollUp(isScrollUp);
        }
    }

    /**
     * The listing's sponsored products arrived; they are placed in the list on the next pass of
     * the main looper.
     */
    public void onSponsoredProducts(@Nullable SponsoredAdsBB2 sponsoredAds) {
        this.sponsoredAds = sponsoredAds;
        new Handler(Looper.getMainLooper()).post(injectSponsoredProductsTask);
    }

    /**
     * Puts each sponsored product at its position in the shown list, once: a product already in
     * the list is left where it is.
     */
    public void injectSponsoredProducts() {
        if (sponsoredAds == null || sponsoredAds.getProducts() == null || productListRecyclerAdapter == null
                || productListRecyclerAdapter.getItems() == null) {
            return;
        }
        List<AbstractProductItemBB2> items = productListRecyclerAdapter.getItems();
        ArrayList<ProductBB2> sponsoredProducts = sponsoredAds.getProducts();
        for (int i = 0; i < sponsoredProducts.size(); i++) {
            ProductBB2 sponsored = sponsoredProducts.get(i);
            if (sponsored == null || isInList(items, sponsored.getSkuId())) continue;
            int position = Math.max(0, Math.min(sponsoredAds.getPosition(i), items.size()));
            items.add(position, new NormalProductItemBB2(sponsored));
            productListRecyclerAdapter.notifyItemInserted(position);
        }
        sponsoredAds = null;
    }

    private static boolean isInList(List<AbstractProductItemBB2> items, String skuId) {
        for (AbstractProductItemBB2 item : items) {
            if (item instanceof NormalProductItemBB2 && skuId != null
                    && skuId.equals(((NormalProductItemBB2) item).getProductBB2().getSkuId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * One list row per product; null products are left out.
     */
    public List<AbstractProductItemBB2> loadChildProductsIfNeeded(List<ProductBB2> products) {
        List<AbstractProductItemBB2> items = new ArrayList<>();
        if (products == null) return items;
        for (ProductBB2 product : products) {
            if (product != null) {
                items.add(new NormalProductItemBB2(product));
            }
        }
        return items;
    }

    /**
     * Opens the product's offer cards in the offer sheet.
     */
    public void showOfferCardBottomSheet(int position, ProductBB2 product) {
        if (product == null || !isAdded()) return;
        OfferCommBottomSheetBB2 offerSheet = new OfferCommBottomSheetBB2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", product);
        offerSheet.setArguments(bundle);
        offerSheet.show(getChildFragmentManager(), OfferCommBottomSheetBB2.class.getSimpleName());
    }

    /**
     * Loads the first page; fragments that load on their own start override it.
     */
    public void loadProducts() {
    }

    @Override
    public void loadMoreProducts() {
    }

    @Override
    public void retryNextPage() {
        if (productListRecyclerAdapter != null) {
            productListRecyclerAdapter.setLoadingFailed(false);
            productListRecyclerAdapter.notifyDataSetChanged();
        }
        loadMoreProducts();
    }
}
