/*
 * Holds the save-for-later screen state and exposes one event LiveData per operation. The first
 * page is parsed from a bundled JSON asset. Next-page loads and removals go through the injected
 * repository, and each posts progress before its async call and then success or failure. A removal
 * that succeeds also drops each removed SKU from the local saved list for the current city before
 * posting success. The next-page loading flag and the adapter position are plain fields that
 * callers set and read; the fetch methods never touch them.
 */
package com.torsalix.productmodule.saveforlater.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.productlist.repository.ProductListRepositoryBB2;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class SaveForLaterViewModelBB2 extends BaseViewModelBB2<ProductListRepositoryBB2> {

    private final ProductListRepositoryBB2 productListRepositoryBB2;

    /**
     * Package-private so that ProductListCallback, in the same package, can post to it directly.
     */
    final MutableEventLiveDataBB2<ProductListResponseBB2> productListResponseMutableLiveData;
    private final MutableEventLiveDataBB2<ProductListResponseBB2> nextPageProductListResponseMutableLiveData;
    private final MutableEventLiveDataBB2<CartOperationApiResponseBB2> deleteSflMutableLivedata;
    private final MutableLiveData<ProductBB2> removeItemFromSflMutableLivedata;

    /**
     * A final true constant, so every fetchSaveForLaterProducts call takes the asset branch.
     */
    private final boolean isFetchLocally = true;
    /**
     * Not updated by the fetch callbacks; callers must set it through setNextPageLoading around
     * their own paging logic.
     */
    private boolean mIsNextPageLoading;
    /**
     * -1 means no position has been recorded until setCurrentAdapterPosition is called.
     */
    private int currentAdapterPosition = -1;

    @ViewModelInject
    public SaveForLaterViewModelBB2(Analytics analytics, ProductListRepositoryBB2 productListRepositoryBB2) {
        super(analytics);

        this.productListRepositoryBB2 = productListRepositoryBB2;

        productListResponseMutableLiveData = new MutableEventLiveDataBB2<>();
        nextPageProductListResponseMutableLiveData = new MutableEventLiveDataBB2<>();
        deleteSflMutableLivedata = new MutableEventLiveDataBB2<>();
        removeItemFromSflMutableLivedata = new MutableLiveData<>();
    }

    public void fetchSaveForLaterNextPageProducts(String primaryClusterId, String slug, int page) {
        // Progress is posted before the request is enqueued, so observers see the loading state
        // ahead of any result.
        nextPageProductListResponseMutableLiveData.postProgress();

        getRepository().fetchSaveForLaterNextPageProducts(primaryClusterId, slug, page).enqueue(new BBNetworkCallbackBB2<ProductListResponseBB2>() {
            @Override
            public void onSuccess(ProductListResponseBB2 productListResponseBB2) {
                nextPageProductListResponseMutableLiveData.postSuccess(productListResponseBB2);
            }

            @Override
            public void onFailure(int failureCode, ErrorData errorData) {
                nextPageProductListResponseMutableLiveData.postFailure(errorData);
            }
        });
    }

    public void fetchSaveForLaterProducts(String primaryClusterId, String slug) {

        // Product list is read from a bundled JSON asset instead of the network
        if (isFetchLocally) {
            // The asset is read through the application context held by AppContextInfo, so it does
            // not depend on an Activity.
            String localresponse = BBUtilsBB2.loadJSONFromAsset(AppContextInfo.getInstance().getAppContext(), "product_list_bb2_response.json");
            // Parsing goes through GsonInstrumentation rather than calling Gson directly, so New
            // Relic can record the call.
            ProductListResponseBB2 productListResponseBB2 = GsonInstrumentation.fromJson(new Gson(), localresponse, ProductListResponseBB2.class);

            // Posted with the same success event a network load would produce, so observers cannot
            // tell the sources apart.
            productListResponseMutableLiveData.postSuccess(productListResponseBB2);
            return;
        }
    }

    /**
     * stringPids is a comma-separated list of product ids, sent to the repository unchanged.
     */
    public void removeFromSflLongList(final String stringPids) {
        deleteSflMutableLivedata.postProgress();

        getRepository().removeFromSflLongList(stringPids).enqueue(new BBNetworkCallbackBB2<CartOperationApiResponseBB2>() {
            @Override
            public void onSuccess(CartOperationApiResponseBB2 cartOperationApiResponse) {
                // The split does not trim: "101,205" gives "101" and "205", but "101, 205" gives "
                // 205", which is checked with its leading space.
                String[] arrPids = stringPids.split(",");
                String cityId = AuthParametersBB2.getInstance(AppContextInfo.getInstance().getAppContext()).getCityId();
                for (String pid : arrPids) {
                    String skuCode = pid;

                    // A SKU is removed only when the city's saved list reports it as saved, so ids
                    // not present locally are skipped.
                    if (BBUtilsBB2.isSkuSaved(cityId, skuCode)) {
                        BBUtilsBB2.removeFromSaveForLaterList(cityId, skuCode);
                    }
                }

                // Success is posted after the local list is updated, so observers that re-read it
                // see the removals.
                deleteSflMutableLivedata.postSuccess(cartOperationApiResponse);
            }

            @Override
            public void onFailure(int failureCode, ErrorData errorData) {
                // On failure the local saved list is left unchanged.
                deleteSflMutableLivedata.postFailure(errorData);
            }
        });
    }

    @Override
    public ProductListRepositoryBB2 getRepository() {
        return productListRepositoryBB2;
    }

    public boolean isNextPageLoading() {
        return mIsNextPageLoading;
    }

    public void setNextPageLoading(boolean nextPageLoading) {
        mIsNextPageLoading = nextPageLoading;
    }

    public MutableEventLiveDataBB2<ProductListResponseBB2> getProductListResponseMutableLiveData() {
        return productListResponseMutableLiveData;
    }

    public MutableEventLiveDataBB2<ProductListResponseBB2> getNextPageProductListResponseMutableLiveData() {
        return nextPageProductListResponseMutableLiveData;
    }

    public MutableEventLiveDataBB2<CartOperationApiResponseBB2> getDeleteSflMutableLivedata() {
        return deleteSflMutableLivedata;
    }

    public MutableLiveData<ProductBB2> getRemoveItemFromSflMutableLivedata() {
        return removeItemFromSflMutableLivedata;
    }

    public int getAdapterPosition() {
        return currentAdapterPosition;
    }

    public void setCurrentAdapterPosition(int currentAdapterPosition) {
        this.currentAdapterPosition = currentAdapterPosition;
    }
}
