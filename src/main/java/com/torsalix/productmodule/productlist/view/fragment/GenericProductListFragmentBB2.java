/*
 * Shows a paged product listing whose view model is shared with the host activity. onViewCreated
 * registers observers for the first page, next pages, sponsored ads, cart operations and
 * notify-me, then loads the query stored in the arguments. loadProductList can be called again
 * later to load another query into the same fragment. A first-page response copies the tab's sort,
 * filter, related-search and paging data into the view model, builds a fresh adapter, reports to
 * productListApiCallback and then asks for sponsored products. Next-page responses append to the
 * current adapter's items, and cart and notify-me results redraw every row with
 * notifyDataSetChanged.
 */
package com.torsalix.productmodule.productlist.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.NameValuePair;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductInfo;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.SponsoredAdsBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.Tab;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.filterModule.views.fragments.FilterSortControllerDialogFragmentBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductListRecyclerAdapterBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;
import com.torsalix.productmodule.util.GQLQueryConstantsBB2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The listing of ProductListActivityBB2 (search results, a category, a brand): loads the query's
 * first page through the activity's list view model, pages on, shows the sort/filter dialog and
 * tells the activity about each response. A new query reuses the fragment.
 */
@AndroidEntryPoint
public class GenericProductListFragmentBB2 extends Hilt_GenericProductListFragmentBB2 {

    /**
     * Bundle keys written by newInstance and read back in onViewCreated.
     */
    private static final String ARG_DEST_TYPE = "dest_type";
    private static final String ARG_QUERY_PARAMS = "query_params";
    private static final String ARG_EXTRA_PARAMS = "extra_params";
    private static final String ARG_NAME_VALUE_PAIRS = "name_value_pairs";

    private ProductListFragmentViewModelBB2 viewModel;
    private RecyclerView recyclerView;
    private String baseImgUrl;

    public static GenericProductListFragmentBB2 newInstance(String destType, HashMap<String, String> queryParams,
                                                            String extraParams, ArrayList<NameValuePair> nameValuePairs) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_DEST_TYPE, destType);
        // Stored as Serializable, so onViewCreated reads it back with an unchecked cast to
        // HashMap<String, String>.
        bundle.putSerializable(ARG_QUERY_PARAMS, queryParams);
        bundle.putString(ARG_EXTRA_PARAMS, extraParams);
        bundle.putParcelableArrayList(ARG_NAME_VALUE_PAIRS, nameValuePairs);
        GenericProductListFragmentBB2 fragment = new GenericProductListFragmentBB2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // the activity's inflater: a row's tap opens the product page through its view's context, the activity
        View rootView = LayoutInflater.from(requireActivity()).inflate(R.layout.uiv3_list_container_bb2, container, false);
        recyclerView = rootView.findViewById(R.id.homeRecycleView);
        return rootView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, which reads its paging and filters, as do the header chips and
        // the sort/filter dialog.
        viewModel = new ViewModelProvider(requireActivity()).get(ProductListFragmentViewModelBB2.class);
        // Observers are tied to the view's lifecycle, so each recreated view registers its own set
        // against the same activity-scoped data.
        initObservers();
        Bundle args = getArguments();
        // Without arguments, nothing loads until loadProductList is called directly.
        if (args != null) {
            loadProductList(args.getString(ARG_DEST_TYPE),
                    (HashMap<String, String>) args.getSerializable(ARG_QUERY_PARAMS),
                    args.getString(ARG_EXTRA_PARAMS), args.getParcelableArrayList(ARG_NAME_VALUE_PAIRS));
        }
    }

    /**
     * Loads page 1 of the given query; the extra params go with it.
     */
    public void loadProductList(String destType, HashMap<String, String> queryParams, String extraParams,
                                ArrayList<NameValuePair> nameValuePairs) {
        // Does nothing before onViewCreated has set the view model, and does nothing for a null
        // query map.
        if (viewModel == null || queryParams == null) return;
        viewModel.setDestinationType(destType);
        viewModel.setExtraParams(extraParams);
        if (!TextUtils.isEmpty(extraParams)) {
            // Written into the caller's own map, which then becomes the view model's parameters.
            queryParams.put("extra_params", extraParams);
        }
        // The query map is stored as the name-value pairs; "slug" is later read from it for the
        // response bundle and the sponsored-products request.
        viewModel.setNameValuePairs(queryParams);
        // The tab type and the in-flight paging flag are reset, so nothing left from the previous
        // query blocks loadMoreProducts or tags the new request.
        viewModel.setTabType(null);
        viewModel.setNextPageLoading(false);
        viewModel.fetchProductList();
    }

    /**
     * Opens the sort/filter dialog over the current listing.
     */
    public void showFilterOptions() {
        // isAdded guards getParentFragmentManager, which throws when the fragment is not attached.
        if (viewModel == null || !isAdded()) return;
        FilterSortControllerDialogFragmentBB2 dialog = FilterSortControllerDialogFragmentBB2.newInstance();
        // The dialog works on this same view model, so what it selects applies to this listing.
        dialog.setViewModel(viewModel);
        dialog.show(getParentFragmentManager(), FilterSortControllerDialogFragmentBB2.class.getName());
    }

    private void initObservers() {
        viewModel.getProductListResponseMutableLiveData().getMutableLiveData().observe(getViewLifecycleOwner(),
                new WebservicesObserverBB2<ProductListResponseBB2>() {
                    @Override
                    public void onApiLoading(String message) {
                        // productListApiCallback may be null, so every progress and result call to
                        // it is guarded.
                        if (productListApiCallback != null) productListApiCallback.showProgress();
                    }

                    @Override
                    public void onApiSuccess(ProductListResponseBB2 response, Bundle bundle) {
                        onFirstPage(response);
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        if (productListApiCallback != null) productListApiCallback.hideProgress();
                        if (errorData != null) {
                            // The error code and display message go to the base class handler,
                            // which decides how to present them.
                            getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorDisplayMsg());
                        }
                    }

                    @Override
                    public void onApiComplete() {
                    }
                }.observer);

        viewModel.getProductListNextResponseMutableLiveData().getMutableLiveData().observe(getViewLifecycleOwner(),
                new WebservicesObserverBB2<ProductListResponseBB2>() {
                    @Override
                    public void onApiLoading(String message) {
                    }

                    @Override
                    public void onApiSuccess(ProductListResponseBB2 response, Bundle bundle) {
                        onNextPage(response);
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        // The flag is cleared so a later scroll can ask again; the adapter is
                        // marked failed and redrawn.
                        viewModel.setNextPageLoading(false);
                        if (getProductListRecyclerAdapter() != null) {
                            getProductListRecyclerAdapter().setLoadingFailed(true);
                            getProductListRecyclerAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onApiComplete() {
                    }
                }.observer);

        viewModel.getSponsoredAdsBB2LiveData().getMutableLiveData().observe(getViewLifecycleOwner(),
                new WebservicesObserverBB2<SponsoredAdsBB2>() {
                    @Override
                    public void onApiLoading(String message) {
                    }

                    @Override
                    public void onApiSuccess(SponsoredAdsBB2 sponsoredAdsBB2, Bundle bundle) {
                        onSponsoredProducts(sponsoredAdsBB2);
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                    }

                    @Override
                    public void onApiComplete() {
                    }
                }.observer);

        viewModel.getCartOperationApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData().observe(getViewLifecycleOwner(),
                new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
                    @Override
                    public void onApiLoading(String message) {
                    }

                    @Override
                    public void onApiSuccess(CartOperationApiResponseBB2 response, Bundle bundle) {
                        // Cart info is refreshed first, then every row is redrawn so the counts
                        // follow the new cart.
                        updateUIForCartInfo();
                        if (getProductListRecyclerAdapter() != null) {
                            getProductListRecyclerAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        if (getProductListRecyclerAdapter() != null) {
                            getProductListRecyclerAdapter().notifyDataSetChanged();
                        }
                        // Code 184 is the maximum quantity: a tooltip on the card when it shows,
                        // else the message.
                        if (errorData.getErrorCode() == 184 && bundle != null && getProductListRecyclerAdapter() != null
                                && getProductListRecyclerAdapter().notifyToolTip(bundle.getString("sku_id"), errorData.getErrorDisplayMsg(), false)) {
                            // Returns only when notifyToolTip reports that it handled the SKU from
                            // the bundle; otherwise it falls through to the message.
                            return;
                        }
                        // For code 184 the display message is shown; any other code shows the
                        // plain error message.
                        getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(),
                                errorData.getErrorCode() == 184 ? errorData.getErrorDisplayMsg() : errorData.getErrorMsg());
                    }

                    @Override
                    public void onApiComplete() {
                    }
                }.observer);

        viewModel.getNotifyMeApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData().observe(getViewLifecycleOwner(),
                new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
                    @Override
                    public void onApiLoading(String message) {
                    }

                    @Override
                    public void onApiSuccess(CartOperationApiResponseBB2 response, Bundle bundle) {
                        // A status of "0" counts as success and shows the server message, or the
                        // default string when that message is empty.
                        if ("0".equals(response.status)) {
                            showToast(!TextUtils.isEmpty(response.message) ? response.message : getString(R.string.notifymesuccess));
                        } else {
                            // Any other status is sent as a numeric code. A non-numeric status
                            // such as "abc" fails parseInt, is only logged, and no message is
                            // shown.
                            try {
                                getHandlerBB2().sendEmptyMessage(Integer.parseInt(response.status), response.message);
                            } catch (Exception e) {
                                LoggerBB2.logFirebaseException(e);
                            }
                        }
                        // Rows are redrawn whatever the status, so the notify-me state on the
                        // cards is refreshed.
                        if (getProductListRecyclerAdapter() != null) {
                            getProductListRecyclerAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        if (getProductListRecyclerAdapter() != null) {
                            getProductListRecyclerAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onApiComplete() {
                    }
                }.observer);
    }

    /**
     * A new first page: its tab's sort, filters and paging go to the view model, the list is
     * rebuilt, and the activity is told; then the sponsored products are asked for.
     */
    private void onFirstPage(ProductListResponseBB2 response) {
        if (productListApiCallback != null) productListApiCallback.hideProgress();
        // Only the first tab is used. A missing or empty tab list leaves tab null, giving an empty
        // list with a count of 0 that is still set up and reported.
        Tab tab = response != null && response.getTabs() != null && !response.getTabs().isEmpty()
                ? response.getTabs().get(0) : null;
        List<AbstractProductItemBB2> items = new ArrayList<>();
        int totalCount = 0;
        String tabType = null;
        if (tab != null) {
            tabType = tab.getTabInfo() != null ? tab.getTabInfo().getTabType() : null;
            viewModel.setTabType(tabType);
            viewModel.setSortOptions(tab.getSortOpts());
            viewModel.setFilterOptionsCategoryBB2List(tab.getFilterOptionsCategoryBB2s());
            viewModel.setRelatedSearchBB2(tab.getRelatedSearchBB2());
            viewModel.setRelatedSearchAvailable(tab.getRelatedSearchBB2() != null);
            // The selections shown in the filter dialog start from the filters in force.
            viewModel.selectedFiltersValues.clear();
            // Any sort applied under the previous query is cleared.
            viewModel.setApplySortedOn(null);
            viewModel.setSortedName(null);
            ProductInfo productInfo = tab.getProductInfo();
            if (productInfo != null) {
                baseImgUrl = response.getBaseImgUrl();
                viewModel.setBaseImageUrl(baseImgUrl);
                // The page is clamped to at least 1, e.g. a reported page 0 is stored as 1.
                viewModel.setCurrentPage(Math.max(productInfo.getPage(), 1));
                viewModel.setTotalPages(productInfo.getNumberOfPages());
                totalCount = productInfo.getTotalCount();
                // Items are built from the whole response, then child products are loaded into
                // them where needed.
                items = loadChildProductsIfNeeded(GQLQueryConstantsBB2.constructProductV2ListSB(response));
            }
        }
        // Runs even when there is no tab, replacing any earlier list with an empty one.
        setUpList(items, totalCount);

        if (productListApiCallback != null) {
            Bundle bundle = new Bundle();
            // The slug comes from the query map and is null when that key is absent.
            bundle.putString("slug", viewModel.getNameValuePairs() != null ? viewModel.getNameValuePairs().get("slug") : null);
            productListApiCallback.onResponseSuccess(response, bundle);
            boolean hasSortOrFilter = tab != null && ((tab.getFilterOptionsCategoryBB2s() != null && !tab.getFilterOptionsCategoryBB2s().isEmpty())
                    || (tab.getSortOpts() != null && !tab.getSortOpts().isEmpty()));
            // The footer is shown only when the tab offers filters or sort options and the total
            // is above zero. For example, a query with 0 results keeps it hidden.
            productListApiCallback.showFooterView(tabType, hasSortOrFilter && totalCount > 0);
        }
        if (viewModel.getNameValuePairs() != null) {
            // Sponsored products are requested only after the list is set up, using the same slug.
            viewModel.fetchSponsoredProducts(viewModel.getNameValuePairs().get("slug"));
        }
    }

    private void setUpList(List<AbstractProductItemBB2> items, int totalCount) {
        // If the view is gone or the fragment is detached, the response is dropped without
        // touching the list.
        if (recyclerView == null || getActivity() == null) return;
        // A new adapter is built for each first page, so the previous query's items are discarded.
        ProductListRecyclerAdapterBB2 adapter = new ProductListRecyclerAdapterBB2(viewModel, items, baseImgUrl,
                getProductDisplayHolder(), totalCount, getCurrentScreenName(), viewModel.getTabType(), viewModel.getTotalPages());
        // Marks the current page as fetched.
        adapter.setLastPageFetched(viewModel.getCurrentPage());
        // inside the app, the rows' counts are the app's cart's (SdkHelper's)
        adapter.setPartOfSdk(SdkHelper.INSTANCE.isBB2Initialised(getActivity()));
        // The fragment itself is the paging callback, so scrolling near the end reaches
        // loadMoreProducts.
        adapter.setInfiniteProductListCallback(this);
        adapter.setOfferClickedCallback(this::showOfferCardBottomSheet);
        adapter.setCanTrackProductImpressionsEvent(true);
        setRecyclerView(recyclerView);
        setAdapter(adapter);
        initProductListView(recyclerView, adapter);
        // A replaced list starts from the top rather than at the old scroll position.
        recyclerView.scrollToPosition(0);
        setScrollType(true);
    }

    private void onNextPage(ProductListResponseBB2 response) {
        // The flag is cleared before any early return, so a dropped response never blocks further
        // paging.
        viewModel.setNextPageLoading(false);
        ProductListRecyclerAdapterBB2 adapter = getProductListRecyclerAdapter();
        if (adapter == null || response == null || response.getTabs() == null || response.getTabs().isEmpty()) {
            return;
        }
        ProductInfo productInfo = response.getTabs().get(0).getProductInfo();
        if (productInfo == null) return;
        // Unlike the first page, the page number is stored as reported, without clamping.
        viewModel.setCurrentPage(productInfo.getPage());
        adapter.setLastPageFetched(productInfo.getPage());
        List<AbstractProductItemBB2> items = adapter.getItems();
        int insertedAt = items.size();
        items.addAll(loadChildProductsIfNeeded(GQLQueryConstantsBB2.constructProductV2ListSB(response)));
        // Items are appended to the adapter's own list and only the new range is announced. For
        // example, 20 existing items plus 20 new ones give notifyItemRangeInserted(20, 20).
        adapter.notifyItemRangeInserted(insertedAt, items.size() - insertedAt);
        // Refreshes position items.size(), one past the last product item (40 in that example).
        adapter.notifyItemChanged(items.size());
    }

    private ProductViewDisplayDataHolderBB2 getProductDisplayHolder() {
        // A new display holder is built for each adapter. The logged-in flag comes from the auth
        // token, and the quantity input follows AuthParametersBB2's isKirana flag.
        return new ProductViewDisplayDataHolderBB2.Builder()
                .setCommonTypeface(faceNovaRegular)
                .setNovaMediumTypeface(faceNovaMedium)
                .setHandler(handler)
                .setLoggedInMember(!AuthParametersBB2.getInstance(getActivity()).isAuthTokenEmpty())
                .setShowBasketBtn(true)
                .setShowShopListDeleteBtn(false)
                .showQtyInput(AuthParametersBB2.getInstance(getActivity()).isKirana())
                .setProductScreenDisplayType(1)
                .build();
    }

    /**
     * Asks for the next page unless one is on its way or the list has no more.
     */
    @Override
    public void loadMoreProducts() {
        // Skips while a page is already in flight, so repeated scroll callbacks send a single
        // request.
        if (viewModel == null || viewModel.isNextPageLoading() || getActivity() == null) return;
        // Offline, the adapter is marked failed without setting the in-flight flag, so a later
        // call can retry.
        if (!checkInternetConnection()) {
            if (getProductListRecyclerAdapter() != null) {
                getProductListRecyclerAdapter().setLoadingFailed(true);
            }
            return;
        }
        viewModel.fetchProductListNextPage();
    }

    @Override
    public ProductListFragmentViewModelBB2 getViewModel() {
        return viewModel;
    }

    @Override
    public ProductInfo getProductInfo() {
        // Reads the first tab of the response stored in the view model; null when there is no data
        // or no tab.
        ProductListResponseBB2 data = viewModel != null ? viewModel.getProductTabData() : null;
        return data != null && data.getTabs() != null && !data.getTabs().isEmpty() ? data.getTabs().get(0).getProductInfo() : null;
    }

    @Override
    public void setProductInfo(ProductInfo productInfo) {
        // Writes into that same first tab, and does nothing when the stored response has no tabs.
        ProductListResponseBB2 data = viewModel != null ? viewModel.getProductTabData() : null;
        if (data != null && data.getTabs() != null && !data.getTabs().isEmpty()) {
            data.getTabs().get(0).setProductInfo(productInfo);
        }
    }

    @Override
    public String getFragmentTxnTag() {
        // The class name serves as the transaction tag, so it is the same for every instance.
        return GenericProductListFragmentBB2.class.getName();
    }

    @Override
    public String getInteractionName() {
        return "ProductListFragment";
    }

    @Override
    public String getScreenTag() {
        // Fixed screen name, the same for search, category and brand listings alike.
        return "Product Listing";
    }
}
