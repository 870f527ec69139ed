/*
 * Shows a paged, sectioned product list for a destination slug, fetched through an activity-scoped
 * view model and drawn by a sticky-header recycler adapter. Once the view exists and the network
 * is up, onViewCreated registers the observers and then init sends the first request through
 * getSmartBasketData. Each successful response passes through updateViewModelData into
 * updateSBAdapterDataList, which appends label and product items to one flat list, and then into
 * setUpRecycler, which builds the adapter once and refreshes it afterwards. The shared field
 * apiCallType picks the request and the response handling: loadMoreProducts switches it between
 * paging the current tab and starting the next one, and updateFragmentWithNewArgs resets the list
 * and reloads.
 */
package com.torsalix.productmodule.smartBasket.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.performance.performance.PerformanceTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.ErrorPopupMicroInteractionEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.ScrollEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.BigBasketMessageHandlerBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.NormalProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductGroupStickyLabelBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductInfo;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.QuickFilters;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.Tab;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.TabInfo;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.stickyheaderrecyclerview.StickyLayoutManagerSB;
import com.torsalix.bb2coreModule.stickyheaderrecyclerview.TopSnappedStickyLayoutManager;
import com.torsalix.bb2coreModule.util.SmartBasketUtils;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.productlist.view.fragment.ProductListAwareFragmentBB2;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;
import com.torsalix.productmodule.smartBasket.adapter.SmartBasketDyfListRecyclerAdapterBB2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Supplies the paging hooks the base class expects (loadMoreProducts, retryNextPage,
 * setScrollType), and keeps the flat item list and the sticky header bookkeeping that are handed
 * to the adapter on every refresh.
 */
public class SmartBasketDyfRecommendFragmentBB2 extends ProductListAwareFragmentBB2 {
    private RecyclerView mRecyclerView;
    private ViewGroup layoutPinnedHeaderTitle;
    private View layout_no_internet;
    private View layout_error_page;
    /**
     * Assigned in onViewCreated from the activity's ViewModelProvider, so it is null before then
     * and is the same instance for every fragment of the host activity.
     */
    public ProductListFragmentViewModelBB2 viewModel;
    private SmartBasketDyfListRecyclerAdapterBB2 mSmartBasketListAdapter;
    /**
     * One list in display order that mixes sticky label items with product items; it grows with
     * each page or tab, and updateFragmentWithNewArgs sets it to null so the next response starts
     * a new one.
     */
    private List<AbstractProductItemBB2> productList;
    /**
     * Receives the list size at the moment each label group is added, so every label of one group
     * records the same value.
     */
    private List<Integer> stickyHeaderPositionContainerList;
    /**
     * Maps a label's position in productList to TRUE for label view types 8 and 12 and to FALSE
     * for the others; it is created in onCreateView, before any response can reach
     * updateSBAdapterDataList.
     */
    private HashMap<Integer, Boolean> headerPositionListMap;
    public String destinationSlug;
    public static final String API_CALL_TYPE_FIRST_LOAD = "first_loading";
    public static final String API_CALL_TYPE_NEXT_TAB = "next_tab_call";
    public static final String API_CALL_TYPE_PAGINATION = "pagination";
    /**
     * Read by getSmartBasketData, the response observer and failure to decide which request to
     * send and how to treat its reply; it comes from the fragment arguments, loadMoreProducts or
     * updateFragmentWithNewArgs.
     */
    public String apiCallType;
    public static final String API_CALL_TYPE_FILTER_CHANGE = "quick_filter_changed";
    private String baseImageUrl;
    /**
     * Index into the view model's tab data of the tab now being paged; a first load or filter
     * change resets it to 0 and a next-tab success adds one.
     */
    private int currentTabIndex = 0;
    private int selectedTabPosition;
    private int mSelectedTabIndex;
    /**
     * Its slug is the filter sent on a filter change request; a first load or filter change
     * response that carries quick filters replaces it with the first value of the first filter
     * group.
     */
    private QuickFilters.Value selectedfilterValue;
    /**
     * Called without a null check on filter-change failures and on responses with quick filters,
     * so it has to be set through setProductListApiCallback before those replies arrive.
     */
    public ProductListApiCallback productListApiCallback;

    /**
     * Clears the next-page loading flag so later loadMoreProducts calls are not blocked, and marks
     * the adapter as failed. After that, a first load shows the error through the handler, or the
     * empty view when there is no error data. A filter change resets the header dropdown to the
     * first filter value. Pagination and next-tab failures only change the adapter state.
     */
    private void failure(ErrorData errorData) {
        getViewModel().setNextPageLoading(false);
        PerformanceTracker.getInstance().getTrace("smart_basket_micro_service_loading").stopTrace();

        if (mSmartBasketListAdapter != null) {
            mSmartBasketListAdapter.setLoadingFailed(true);
            refreshAdapterLastIndex();
        }
        if (apiCallType.equals(API_CALL_TYPE_FIRST_LOAD)) {
            if (errorData != null) {
                getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(),
                        errorData.getErrorDisplayMsg(), true);
            } else {
                showNoTabInfoView();
            }
        } else if (apiCallType.equals(API_CALL_TYPE_FILTER_CHANGE)) {
            int selectedTabTypePosition = 0;

            // Uses the tab type of the first stored tab and the name of filter value 0, so the
            // dropdown shows the first filter again.
            productListApiCallback.onHeaderDropDownUpdated(viewModel.getProductTabData().getTabs().get(0).getTabInfo().getTabType(), viewModel.getSmartBasketFilterTabs(), selectedTabTypePosition,
                    viewModel.getSmartBasketFilterTabs().getValues().get(selectedTabTypePosition).getName(),
                    "");

        }
    }

    /**
     * The first matching substring wins: a slug containing "type=dyf" gives 2, "type=mem.sb" gives
     * 3 and "type=reco" gives 4, and any other slug gives 0. The default slug "mem.sb" from init
     * holds no "type=" part, so it also gives 0.
     */
    private ProductViewDisplayDataHolderBB2 getProductViewHolder() {
        // Display type is derived from the type parameter in the destination slug
        int screenDisplayType = 0;
        if (!TextUtils.isEmpty(destinationSlug)) {
            if (destinationSlug.contains("type=dyf")) {
                screenDisplayType = 2;
            } else if (destinationSlug.contains("type=mem.sb")) {
                screenDisplayType = 3;
            } else if (destinationSlug.contains("type=reco")) {
                screenDisplayType = 4;
            }
        }

        return new ProductViewDisplayDataHolderBB2.Builder()
                .setCommonTypeface(faceNovaRegular)
                .setNovaMediumTypeface(faceNovaMedium)
                .setHandler(new BigBasketMessageHandlerBB2(this))
                .setLoggedInMember(!AuthParametersBB2.getInstance(getActivity()).isAuthTokenEmpty())
                .setShowBasketBtn(true)
                .setShowShopListDeleteBtn(true)
                .showQtyInput(AuthParametersBB2.getInstance(getActivity()).isKirana())
                .setProductScreenDisplayType(screenDisplayType)
                .build();
    }

    /**
     * Without arguments this returns early and no request is ever sent, so the list stays empty.
     */
    private void init() {

        if (getArguments() == null) {
            return;
        }

        // Missing keys fall back to the "mem.sb" slug and a first-load call, and the keys match
        // those written by newInstance.
        destinationSlug = getArguments().getString("dest_slug", "mem.sb");
        apiCallType = getArguments().getString("apiCallType", API_CALL_TYPE_FIRST_LOAD);

        LoggerBB2.d("inside", "init" + destinationSlug);
        getSmartBasketData();

    }

    /**
     * When there is no error data it logs code 190 with the generic error text. The event is sent
     * only when the host is SmartBasketDyfRecommendedListActivityBB2, since the screen context
     * comes from that activity. Any exception is reported to Firebase, so a logging fault cannot
     * interrupt the caller's error handling.
     */
    private void logApiFailureMicroInteractionEvent(ErrorData errorData) {
        try {
            int errorCode;
            String errorMessage;
            if (errorData != null) {
                errorCode = errorData.getErrorCode();
                errorMessage = errorData.getErrorDisplayMsg();
            } else {
                errorCode = 190;
                errorMessage = BBUtilsBB2.getTrackerMsg(null, getString(R.string.sorry_something_went_wrong_description));
            }
            if (getCurrentActivity() instanceof SmartBasketDyfRecommendedListActivityBB2) {
                ScreenContext screenContext = ((SmartBasketDyfRecommendedListActivityBB2) getCurrentActivity()).getScreenContext();
                ErrorPopupMicroInteractionEventGroup.logApiFailureDialogShownEvent(screenContext.getScreenType(), screenContext.getScreenSlug(), errorCode, errorMessage, errorData);
            }
        } catch (Exception ex) {
            LoggerBB2.logFirebaseException(ex);
        }
    }

    /**
     * The scroll event is logged only past the first page: page 1 is skipped and page 2 logs
     * pageNumber 2. The product-group-shown event is logged only on a first load.
     */
    private void logSnowplowEvents(ProductInfo productInfo, int lastFetchedPage) {
        //Snowplow: log scroll event
        boolean shouldTrackPageNumber = lastFetchedPage > 1;
        if (shouldTrackPageNumber) {
            if (SP.getCurrentScreenContext() != null) {
                BBTracker.track(ScrollEventGroup.builder()
                        .screenContext(SP.getCurrentScreenContext().getAttrs())
                        .eventName("Scroll_Happened")
                        .pageNumber(lastFetchedPage)
                        .build(), "ScrollEventGroup");
            } else {
                LoggerBB2.logFirebaseException(new Exception("Current Screen context is null"));
            }
        }
        //Snowplow: log product group event
        if (apiCallType.equals(API_CALL_TYPE_FIRST_LOAD) && viewModel.getAnalytics() != null) {
            viewModel.getAnalytics().logProductGroupShownEvent(productInfo.getProducts());
        }
    }

    /**
     * The second argument becomes the api call type that init reads; a value other than the
     * first-load or filter-change constants takes the paging branch of getSmartBasketData.
     */
    public static SmartBasketDyfRecommendFragmentBB2 newInstance(String key, String dyfType) {
        Bundle bundle = new Bundle();
        bundle.putString("dest_slug", key);
        bundle.putString("apiCallType", dyfType);
        SmartBasketDyfRecommendFragmentBB2 smartBasketDyfRecommendFragment = new SmartBasketDyfRecommendFragmentBB2();
        smartBasketDyfRecommendFragment.setArguments(bundle);
        return smartBasketDyfRecommendFragment;
    }

    /**
     * On resume the scroll direction is reset to up and every row is redrawn, so rows pick up
     * state that changed while the fragment was away.
     */
    private void refreshAdapterAndTrackBannerImpressionsInOnResume() {
        setScrollType(true);
        refreshAdapterContent();
    }

    /**
     * Skips the notify while RecyclerView is computing a layout, because RecyclerView throws on
     * adapter notifications at that point. It redraws position getItems().size(), the slot right
     * after the last entry of getItems.
     */
    private void refreshAdapterLastIndex() {
        if (mSmartBasketListAdapter == null) {
            return;
        }
        if (mRecyclerView == null || mRecyclerView.isComputingLayout()) {
            return;
        }
        int itemSize = mSmartBasketListAdapter.getItems().size();
        mSmartBasketListAdapter.notifyItemChanged(itemSize);
    }

    /**
     * The adapter uses viewModel.slugSmartBasket for impressions unless a filter value is selected
     * and the view model holds a non-empty selected slug, in which case that slug is used.
     */
    private void setQuerySlugForProductImpressionInSBAdapter() {
        if (mSmartBasketListAdapter != null && viewModel != null) {
            if (selectedfilterValue == null || TextUtils.isEmpty(viewModel.getSelectedSmartBasketSlug()))
                mSmartBasketListAdapter.setQuerySlugForProductImpression(viewModel.slugSmartBasket);
            else
                mSmartBasketListAdapter.setQuerySlugForProductImpression(viewModel.getSelectedSmartBasketSlug());
        }
    }

    /**
     * A single item takes priority over the list. In the list, only NormalProductItemBB2 entries
     * get the title and other item types are skipped. When both are null nothing happens.
     */
    private void setStickyLabelTitleForProductImpression(NormalProductItemBB2 productItemBB2, List<AbstractProductItemBB2> productList, String labelTitle) {
        if (productItemBB2 != null) {
            productItemBB2.setStickyProductLabelCategoryTitleFromSmartBasket(labelTitle);
        } else if (productList != null) {
            for (AbstractProductItemBB2 listItem : productList) {
                if (listItem instanceof NormalProductItemBB2) {
                    ((NormalProductItemBB2) listItem).setStickyProductLabelCategoryTitleFromSmartBasket(labelTitle);
                }
            }
        }
    }

    /**
     * Without an activity it shows the empty view instead. Otherwise it switches to the list
     * layout. The adapter and the TopSnappedStickyLayoutManager are built only when no adapter
     * exists, which is the first success or the first one after updateFragmentWithNewArgs. Later
     * calls only refresh impression tracking, and both paths end by pushing the current lists into
     * the adapter. productList must be non-null here, which updateViewModelData ensures by calling
     * updateSBAdapterDataList first.
     */
    private void setUpRecycler() {
        if (getActivity() == null) {
            showNoTabInfoView();
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        layoutPinnedHeaderTitle.setVisibility(View.GONE);
        layout_error_page.setVisibility(View.GONE);
        layout_no_internet.setVisibility(View.GONE);

        if (mSmartBasketListAdapter == null) {
            mRecyclerView.scrollToPosition(0);
            // The adapter receives the current list size as the server list size and the view
            // model's tab type and total pages, and this fragment as its product callbacks.
            mSmartBasketListAdapter = new SmartBasketDyfListRecyclerAdapterBB2(viewModel, productList, stickyHeaderPositionContainerList, baseImageUrl, getProductViewHolder(), this, productList.size(), getCurrentScreenName(), viewModel.getTabType(), viewModel.getTotalPages());
            mSmartBasketListAdapter.setInfiniteProductListCallback(this);
            mSmartBasketListAdapter.setOfferClickedCallback(this::showOfferCardBottomSheet);
            updateScrollTypeAndQuerySlugForProductImpressionTracking();
            // The layout manager is built over the adapter so that it can ask which positions are
            // sticky headers, and it becomes the recycler's manager only after the base class has
            // been given the recycler and adapter.
            StickyLayoutManagerSB manager = new TopSnappedStickyLayoutManager(getActivity(), mSmartBasketListAdapter);
            mSmartBasketListAdapter.setHeaderPositionMap(headerPositionListMap);
            manager.elevateHeaders(true);
            super.setRecyclerView(mRecyclerView);
            setAdapter(mSmartBasketListAdapter);
            initProductListView(mRecyclerView, mSmartBasketListAdapter);
            mRecyclerView.setLayoutManager(manager);
        } else {
            updateScrollTypeAndQuerySlugForProductImpressionTracking();
        }
        updateSmartBasketAdapter();
    }

    /**
     * Needs both an activity and a view, and returns silently otherwise. It swaps the list for the
     * error layout with the empty-group image and the no-products text, hides the second message
     * line, and makes the button go to the home screen.
     */
    private void showNoTabInfoView() {
        View view = getView();
        if (getActivity() == null || view == null) return;

        mRecyclerView.setVisibility(View.GONE);
        layoutPinnedHeaderTitle.setVisibility(View.GONE);
        layout_error_page.setVisibility(View.VISIBLE);
        layout_no_internet.setVisibility(View.GONE);

        ImageView imageView = view.findViewById(R.id.imgEmptyPage);
        BBUtilsBB2.displayAsyncImage(imageView, R.drawable.empty_product_group_img);
        TextView tv = view.findViewById(R.id.txtEmptyMsg1);
        tv.setText(R.string.noProducts);
        tv = view.findViewById(R.id.txtEmptyMsg2);
        tv.setVisibility(View.GONE);
        Button btn = view.findViewById(R.id.btnBlankPage);
        btn.setOnClickListener(v -> {
            if (getCurrentActivity() == null) return;
            getCurrentActivity().goToHome();
        });
    }

    private void updateScrollTypeAndQuerySlugForProductImpressionTracking() {
        setScrollType(true);
        setQuerySlugForProductImpressionInSBAdapter();
    }

    /**
     * Pushes the lists, header map, list size and page counters from the view model, so the
     * adapter's paging state matches the last response, and then redraws every row.
     */
    private void updateSmartBasketAdapter() {
        if (mSmartBasketListAdapter != null) {
            mSmartBasketListAdapter.setProduct(productList);
            mSmartBasketListAdapter.setStickyHeaderPositionContainerList(stickyHeaderPositionContainerList);
            mSmartBasketListAdapter.setHeaderPositionMap(headerPositionListMap);
            mSmartBasketListAdapter.updateServerListSize(this.productList.size());
            mSmartBasketListAdapter.setTotalPages(viewModel.getTotalPages());
            mSmartBasketListAdapter.setLastPageFetched(viewModel.getCurrentPage());
            if (mSmartBasketListAdapter != null) {
                mSmartBasketListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A first load requests filter "all" with no tab type, page 1. A filter change resets the page
     * counters and requests page 1 with the selected filter's slug, so selectedfilterValue must be
     * set for that path. Any other type asks for the next page of the current tab while pages
     * remain: page 2 of 5 requests page 3. When the pages are used up, only a next-tab call sends
     * a request, for page 1 of the tab at currentTabIndex + 1.
     */
    public void getSmartBasketData() {
        LoggerBB2.d("inside", "api call happening " + apiCallType);
        if (apiCallType.equals(API_CALL_TYPE_FIRST_LOAD)) {
            LoggerBB2.d("inside", "api call happening " + apiCallType);
            viewModel.getProductsForSmartBasket("all", null, 1, destinationSlug);
        } else if (apiCallType.equals(API_CALL_TYPE_FILTER_CHANGE)) {
            viewModel.setCurrentPage(1);
            viewModel.setTotalPages(0);
            viewModel.getProductsForSmartBasket(selectedfilterValue.getSlug(), null, 1, destinationSlug);
        } else {
            if (viewModel.getCurrentPage() < viewModel.getTotalPages()) {
                TabInfo tabInfo = viewModel.getProductTabData().getTabs().get(currentTabIndex).getTabInfo();
                viewModel.getProductsForSmartBasket("", tabInfo.getTabType(), viewModel.getCurrentPage() + 1, destinationSlug);
            } else {
                if (apiCallType.equals(API_CALL_TYPE_NEXT_TAB)) {
                    viewModel.getProductsForSmartBasket("", viewModel.getProductTabData().getTabs().get(currentTabIndex + 1).getTabInfo().getTabType(), 1, destinationSlug);
                }
            }
        }
    }


    /**
     * All three observers are tied to the view lifecycle owner, so they stop when the view is
     * destroyed. They must be registered after viewModel is assigned and before init triggers the
     * first request.
     */
    public void initObservers() {
        viewModel.getProductListResponseMutableLiveData().getMutableLiveData().observe(getViewLifecycleOwner(),
                new WebservicesObserverBB2<ProductListResponseBB2>() {
                    @Override
                    public void onApiLoading(String message) {
                        // The progress dialog appears only for full reloads. Paging requests show
                        // none, and onApiComplete hides it under the same condition.
                        if (apiCallType.equals(API_CALL_TYPE_FIRST_LOAD) || apiCallType.equals(API_CALL_TYPE_FILTER_CHANGE)) {
                            showProgressDialog(message);
                        }
                    }

                    @Override
                    public void onApiComplete() {
                        if (apiCallType.equals(API_CALL_TYPE_FIRST_LOAD) || apiCallType.equals(API_CALL_TYPE_FILTER_CHANGE)) {
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public void onApiSuccess(ProductListResponseBB2 response, Bundle b) {
                        // The loading flag and the performance trace are cleared before the null
                        // check, so both the null path and the normal path leave paging unblocked.
                        getViewModel().setNextPageLoading(false);
                        PerformanceTracker.getInstance().getTrace("smart_basket_micro_service_loading").stopTrace();

                        if (response == null) {
                            failure(null);
                            return;
                        }

                        baseImageUrl = response.getBaseImgUrl();

                        // handling of tabs
                        if (apiCallType.equals(API_CALL_TYPE_FIRST_LOAD) || apiCallType.equals(API_CALL_TYPE_FILTER_CHANGE)) {
                            viewModel.setProductTabData(response);
                            currentTabIndex = 0;
                        } else if (apiCallType.equals(API_CALL_TYPE_NEXT_TAB)) {
                            currentTabIndex++;
                        }

                        // updated tab type and other info in case of tab showing
                        if (response.getTabs() != null && !response.getTabs().isEmpty() && response.getTabs().get(0) != null) {
                            final TabInfo tabInfo = response.getTabs().get(0).getTabInfo();
                            ProductInfo productInfo = response.getTabs().get(0).getProductInfo();
                            LoggerBB2.d("inside", "inside observer " + apiCallType);

                            if (response.getTabs().get(0).getQuickFilters() != null || apiCallType.equals(API_CALL_TYPE_FIRST_LOAD)) {
                                // Filters are refreshed on a first load or a filter change that
                                // returns filters. In both cases the first value of the first
                                // filter group becomes selected.
                                if (response.getTabs().get(0).getQuickFilters() != null && (apiCallType.equals(API_CALL_TYPE_FILTER_CHANGE) || apiCallType.equals(API_CALL_TYPE_FIRST_LOAD))) {
                                    viewModel.setSmartBasketFilterTabs(response.getTabs().get(0).getQuickFilters().get(0));//updating filters
                                    selectedfilterValue = response.getTabs().get(0).getQuickFilters().get(0).getValues().get(0);


                                    int selectedTabTypePosition = 0;

                                    // Reports the first tab's type together with the new filter
                                    // group, selected position 0 and that value's name to the
                                    // header.
                                    productListApiCallback.onHeaderDropDownUpdated(tabInfo.getTabType(), viewModel.getSmartBasketFilterTabs(), selectedTabTypePosition,
                                            viewModel.getSmartBasketFilterTabs().getValues().get(selectedTabTypePosition).getName(),
                                            "");
                                }
                            }

                            // When the reply has products, they are appended and the list is
                            // refreshed before the analytics events are sent.
                            if (productInfo != null && productInfo.hasProducts()) {
                                updateViewModelData(productInfo, tabInfo);

                                logSnowplowEvents(productInfo, productInfo.getPage());

                            } else if (productInfo != null) {
                                // An empty reply shows the empty view only for a single page that
                                // is the current one. With 3 pages and page 2 it still updates the
                                // counters, so paging can continue even though nothing is added.
                                // With 0 pages it does nothing.
                                int totalPages = productInfo.getNumberOfPages();
                                int currentPage = productInfo.getPage();

                                if (totalPages == 1 && currentPage == totalPages) {
                                    showNoTabInfoView();
                                } else if (totalPages > 1 && currentPage <= totalPages) {
                                    updateViewModelData(productInfo, tabInfo);
                                }
                            } else {
                                // A missing productInfo is handled as a failure with no error
                                // data, which shows the empty view on a first load.
                                failure(null);
                            }


                        }

                    }

                    @Override
                    public void onApiFailure(ErrorData responseData, Bundle b) {
                        failure(responseData);

                        logApiFailureMicroInteractionEvent(responseData);
                    }
                }.observer);

        /**
         * Cart Operation Response Handler
         */
        viewModel.getCartOperationApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData().observe(getViewLifecycleOwner(),
                new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
                    @Override
                    public void onApiLoading(String message) {

                    }

                    @Override
                    public void onApiSuccess(CartOperationApiResponseBB2 response, Bundle b) {
                        // Successful cart changes refresh the cart UI and redraw every row so that
                        // quantities match the new cart.
                        updateUIForCartInfo();
                        if (mSmartBasketListAdapter != null) {
                            mSmartBasketListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onApiFailure(ErrorData responseData, Bundle b) {
                        if (mSmartBasketListAdapter != null) {
                            mSmartBasketListAdapter.notifyDataSetChanged();
                        }
                        logApiFailureMicroInteractionEvent(responseData);
                        // Error code 184 is shown with its display message, while every other code
                        // is shown with its plain error message.
                        if (responseData.getErrorCode() != 184) {
                            getHandlerBB2().sendEmptyMessage(responseData.getErrorCode(),
                                    responseData.getErrorMsg());
                        } else {
                            getHandlerBB2().sendEmptyMessage(184,
                                    responseData.getErrorDisplayMsg());
                        }
                    }

                    @Override
                    public void onApiComplete() {

                    }
                }.observer);

        getViewModel().getNotifyMeApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData().observe(getViewLifecycleOwner(),
                new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
                    @Override
                    public void onApiLoading(String message) {

                    }

                    @Override
                    public void onApiSuccess(CartOperationApiResponseBB2 response, Bundle b) {

                        // Status "0" shows the server message, or the default notify-me text when
                        // that message is empty. Any other status is parsed as an error code for
                        // the handler. A non-numeric status throws NumberFormatException, which is
                        // logged, and no message is shown.
                        switch (response.status) {
                            case "0": {
                                String successMsg = !TextUtils.isEmpty(response.message) ?
                                        response.message : getString(R.string.notifymesuccess);
                                showToast(successMsg);
                            }
                            break;

                            default: {
                                if (mSmartBasketListAdapter != null) {
                                    mSmartBasketListAdapter.notifyDataSetChanged();
                                }

                                try {
                                    int errorCode = Integer.parseInt(response.status);
                                    getHandlerBB2().sendEmptyMessage(errorCode, response.message);
                                } catch (Exception e) {
                                    LoggerBB2.logFirebaseException(e);
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiFailure(ErrorData responseData, Bundle b) {
                        if (mSmartBasketListAdapter != null) {
                            mSmartBasketListAdapter.notifyDataSetChanged();
                        }
                        getHandlerBB2().sendEmptyMessage(
                                responseData.getErrorCode(), responseData.getErrorDisplayMsg());

                        logApiFailureMicroInteractionEvent(responseData);
                    }

                    @Override
                    public void onApiComplete() {

                    }
                }.observer);
    }

    /**
     * Returns early while a page is already loading or when there is no activity. With network, it
     * picks a next-tab call when the current page equals the total, another tab exists and the
     * current tab has tab info: page 3 of 3 with two tabs at index 0 moves to tab 1, while page 2
     * of 3 pages. The loading flag is raised before the request and cleared by the response
     * observer or by failure.
     */
    @Override
    public void loadMoreProducts() {
        if (getViewModel().isNextPageLoading()) return;
        if (getCurrentActivity() == null) return;
        boolean networkIsAvailable = checkInternetConnection();
        if (networkIsAvailable) {
            int currentPage = viewModel.getCurrentPage();
            int fullListSize = viewModel.getTotalPages();
            if (currentPage == fullListSize && viewModel.getProductTabData().getTabs().size() > (currentTabIndex + 1)
                    && viewModel.getProductTabData().getTabs().get(currentTabIndex + 1) != null && viewModel.getProductTabData().getTabs().get(currentTabIndex).getTabInfo() != null) {
                apiCallType = API_CALL_TYPE_NEXT_TAB;
            } else {
                apiCallType = API_CALL_TYPE_PAGINATION;
            }
            getViewModel().setNextPageLoading(true);
            getSmartBasketData();
        } else {
            // Offline, the adapter is marked as failed and a toast is shown, and no request is
            // sent.
            if (mSmartBasketListAdapter != null) {
                mSmartBasketListAdapter.setLoadingFailed(true);
                refreshAdapterLastIndex();
            }
            showToast(getString(R.string.lostInternetConnection));
            LoggerBB2.d("SmartBasket", "load to load more products due to internet is not available");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Scroll direction tracking and the header position map are set up here, so both exist
        // before any reply is processed.
        View v = inflater.inflate(R.layout.product_group_sticky_reycleview_layout, null);
        mRecyclerView = v.findViewById(R.id.recyclerView);
        layoutPinnedHeaderTitle = v.findViewById(R.id.layoutPinnedHeaderTitle);
        layout_no_internet = v.findViewById(R.id.layout_no_internet);
        layout_error_page = v.findViewById(R.id.layout_error_page);
        setRecyclerViewScrollLister(mRecyclerView);
        headerPositionListMap = new HashMap<>();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAdapterAndTrackBannerImpressionsInOnResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is taken from the activity, so it outlives this view and is shared with
        // the host. When offline, only the offline error is sent: no observers are registered and
        // no request is made.
        viewModel = new ViewModelProvider(requireActivity()).get(ProductListFragmentViewModelBB2.class);
        LoggerBB2.d("inside", "onViewCreated");
        boolean networkIsAvailable = checkInternetConnection();
        if (!networkIsAvailable) {

            handler.sendOfflineError(false);
        } else {
            initObservers();
            init();
        }
    }


    /**
     * Skipped while RecyclerView is computing a layout, because a full notify at that point
     * throws.
     */
    public void refreshAdapterContent() {
        if (mSmartBasketListAdapter != null) {
            if (mRecyclerView == null || mRecyclerView.isComputingLayout()) {
                return;
            }
            mSmartBasketListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the failed flag and redraws that slot before loading again; loadMoreProducts may
     * still return early if a page is already loading.
     */
    @Override
    public void retryNextPage() {

        if (mSmartBasketListAdapter != null) {
            mSmartBasketListAdapter.setLoadingFailed(false);
            refreshAdapterLastIndex();
        }
        loadMoreProducts();
    }

    /**
     * Forwards the direction to the adapter once it exists; before then the call has no effect.
     */
    @Override
    public void setScrollType(boolean scrollUp) {

        if (mSmartBasketListAdapter != null) {
            mSmartBasketListAdapter.setScrollUp(scrollUp);
        }
    }

    /**
     * Drops the adapter, the base class's recycler reference and both lists, so the next
     * successful reply rebuilds them through the null-adapter branch of setUpRecycler, and then
     * sends the request for the given call type. headerPositionListMap is left as it is.
     */
    public void updateFragmentWithNewArgs(String url, int mSelectedTabIndex, QuickFilters.Value selectedfilterValue, String apiCallType) {
        this.destinationSlug = url;
        this.mSelectedTabIndex = mSelectedTabIndex;
        this.apiCallType = apiCallType;
        setAdapter(null);
        setRecyclerView(null);
        mSmartBasketListAdapter = null;
        this.selectedfilterValue = selectedfilterValue;
        productList = null;
        stickyHeaderPositionContainerList = null;
        getSmartBasketData();
    }

    /**
     * Reads and writes the product info of the first tab of viewModel.sbListResponse, so that
     * response must hold at least one tab.
     */
    @Override
    public ProductInfo getProductInfo() {
        return viewModel.sbListResponse.getTabs().get(0).getProductInfo();
    }

    @Override
    public void setProductInfo(ProductInfo productInfo) {
        viewModel.sbListResponse.getTabs().get(0).setProductInfo(productInfo);
    }


    /**
     * Label rows are added only when the tab has a title and description and the call is not
     * pagination, that is, on a full reload or a next-tab call. With no bucket match a single
     * label is added and its title tags the products. Otherwise every label is added and mapped:
     * at list size 10, two labels go to positions 10 and 11, and the container list gets 10 twice.
     * A null productInfo or an empty product list adds nothing.
     */
    public void updateSBAdapterDataList(SmartBasketDyfRecommendFragmentBB2 gridFragment, ProductInfo
            productInfo, TabInfo tabInfo) {
        if (productInfo == null) {
            return;
        }
        if (stickyHeaderPositionContainerList == null) {
            stickyHeaderPositionContainerList = new ArrayList<>();
        }
        if (productList == null) {
            productList = new ArrayList<>();
        }

        if (productInfo.hasProducts()) {
            int currentSize = productList.size() ;
            String mLabel = null;
            if (tabInfo.hasTitleAndDesc() && !apiCallType.equals(API_CALL_TYPE_PAGINATION)) {
               // A null result selects the single-label form; any other result selects the list of
               // labels, which leaves mLabel null for the products that follow.
               if (SmartBasketUtils.INSTANCE.checkBucketIdIsMatching()==null){
                  ProductGroupStickyLabelBB2 productGroupStickyLabel = tabInfo.getTitleAndDescriptionStickyItem();
                   productList.add(productGroupStickyLabel);
                   stickyHeaderPositionContainerList.add(currentSize);
                   if(productGroupStickyLabel != null && !TextUtils.isEmpty(productGroupStickyLabel.getTitle())){
                       mLabel = productGroupStickyLabel.getTitle();
                   }

               }else {
                  ArrayList<ProductGroupStickyLabelBB2> productGroupStickyLabel = tabInfo.getTitleAndDescriptionStickyItemList();
                   if (productGroupStickyLabel != null && productGroupStickyLabel.size() > 0) {
                       for (ProductGroupStickyLabelBB2 stickyLabel : productGroupStickyLabel) {
                           int labelPosition = productList.size();
                           if (stickyLabel.getViewType()==8||stickyLabel.getViewType()==12){
                               headerPositionListMap.put(labelPosition, Boolean.TRUE);
                               productList.add(stickyLabel);
                               stickyHeaderPositionContainerList.add(currentSize);
                           }else {
                               headerPositionListMap.put(labelPosition, Boolean.FALSE);
                               productList.add(stickyLabel);
                               stickyHeaderPositionContainerList.add(currentSize);
                           }
                       }
                   }
               }
            }

            // When needed, the parent product is inserted at index 0 of its own children list,
            // which changes the product object itself. With a fragment the child expansion comes
            // from loadChildProductsIfNeeded; without one each non-null product is wrapped as a
            // NormalProductItemBB2.
            if (gridFragment != null) {
                for (ProductBB2 product : productInfo.getProducts()) {
                    if (product != null && product.needToAddParentProductInChildrens()) {
                        product.getChildren().add(0, product);
                    }
                }

                List<AbstractProductItemBB2> childList = gridFragment.loadChildProductsIfNeeded(productInfo.getProducts());
                setStickyLabelTitleForProductImpression(null, childList, mLabel);
                productList.addAll(childList);
            } else {
                for (ProductBB2 product : productInfo.getProducts()) {
                    if (product != null) {
                        if (product.needToAddParentProductInChildrens()) {
                            product.getChildren().add(0, product);
                        }
                        NormalProductItemBB2 item = new NormalProductItemBB2(product);
                        setStickyLabelTitleForProductImpression(item, null, mLabel);
                        productList.add(item);
                    }
                }
            }
        }
    }

    /**
     * Copies the tab type and page counters from the reply into the view model, clears the loading
     * flag when the page is past the total or there are no products, and then appends items and
     * refreshes the recycler. productInfo is dereferenced in the check, so it must not be null.
     */
    public void updateViewModelData(ProductInfo productInfo, TabInfo tabInfo) {

        if (tabInfo != null) {
            viewModel.setTabType(tabInfo.getTabType());
        }

        if (productInfo != null) {
            viewModel.setCurrentPage(productInfo.getPage());
            viewModel.setTotalPages(productInfo.getNumberOfPages());
        }

        if (viewModel.getCurrentPage() > viewModel.getTotalPages() || !productInfo.hasProducts()) {
            getViewModel().setNextPageLoading(false);
        }

        updateSBAdapterDataList(this, productInfo, tabInfo);
        setUpRecycler();
    }


    private void cancelOnGoingRequests() {


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * A positive dy counts as scrolling up and anything else, including 0, counts as down, so
     * every scroll event updates the adapter's direction.
     */
    private void setRecyclerViewScrollLister(RecyclerView mRecyclerView) {
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) {
                        setScrollType(true);
                    } else {
                        setScrollType(false);
                    }

                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }
            });
        }
    }


    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Delegates to the base class; updateSBAdapterDataList calls it through the fragment argument
     * to expand child products.
     */
    @Override
    public List<AbstractProductItemBB2> loadChildProductsIfNeeded(List<ProductBB2> products) {
        return super.loadChildProductsIfNeeded(products);
    }

    @Override
    public String getFragmentTxnTag() {
        return SmartBasketDyfRecommendFragmentBB2.class.getName();
    }

    @Override
    public String getScreenTag() {
        return "Smart Basket Screen";
    }

    @Override
    public String getInteractionName() {
        return "ProductGroupFragment";
    }

    /**
     * Returns null until onViewCreated has assigned the view model, so callers that run earlier
     * would see no view model.
     */
    @Override
    public ProductListFragmentViewModelBB2 getViewModel() {
        return viewModel;
    }

    public void setProductListApiCallback(ProductListApiCallback productListApiCallback) {
        this.productListApiCallback = productListApiCallback;
    }
}
