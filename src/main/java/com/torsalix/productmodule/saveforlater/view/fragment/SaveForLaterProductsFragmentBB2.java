/*
 * Shows the user's saved-for-later products in a paged list and keeps removed SKUs in shared
 * preferences until the server confirms their deletion. After the activity is created, the
 * activity-scoped view model is obtained and loadProducts restores the pending SKUs, registers the
 * observers, resends any pending deletion and requests page 1. Page responses come back through
 * observeNextPageProduct: page 1 builds a new adapter in displayProductList, and later pages are
 * appended to the adapter's items. Removals arrive from the view model as a product. Each one is
 * added to productIds and written under "sfl_to_delete". That value is sent again on the next load
 * and in onDestroy, and it is cleared when a delete succeeds. loadMoreProducts and the page
 * observer share currentPage and totalPages.
 */
package com.torsalix.productmodule.saveforlater.view.fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.annotation.SnowplowEventTrackingAttributes;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.NormalProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductInfo;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.analytics.BasketSnowplowEvent;
import com.torsalix.productmodule.productlist.view.adapter.ProductListRecyclerAdapterBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.productlist.view.fragment.ProductListAwareFragmentBB2;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;
import com.torsalix.productmodule.saveforlater.viewmodel.SaveForLaterViewModelBB2;
import com.torsalix.productmodule.util.customviews.ViewBinderHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Supplies the analytics event and screen attributes for this screen.
 */
@SnowplowEventTrackingAttributes(EventName = "savedforlater_Shown", ScreenSlug = "savedforlater", ScreenType = "savedforlater")
public class SaveForLaterProductsFragmentBB2 extends ProductListAwareFragmentBB2 {

    /**
     * Activity-scoped and handed to the adapter, so actions on a list item report back through
     * this view model's LiveData, which is observed here.
     */
    private SaveForLaterViewModelBB2 saveForLaterViewModelBB2;
    private String baseImgUrl;
    /**
     * The last page requested. It is advanced before a fetch and moved back by one when a later
     * page fails.
     */
    private int currentPage;
    /**
     * Set from the first page's response and used by loadMoreProducts as the upper bound.
     */
    private int totalPages;
    /**
     * SKUs removed on screen and not yet confirmed as deleted. They are persisted in
     * HashSet.toString form, for example "[A1, B2]", which loadProducts parses back.
     */
    public HashSet<String> productIds;
    private static final String SFL = "sfl";
    public SharedPreferences prefs;
    /**
     * Stays null until a non-empty first page is displayed, so callbacks that use it check for
     * null first.
     */
    @Nullable
    private ProductListRecyclerAdapterBB2 productListAdapter;

    /**
     * Because this is a set, removing the same SKU twice leaves it unchanged. The whole set is
     * rewritten on each call. If prefs has not been set yet, the SKU is kept only in memory.
     */
    private void addProductIdForDeletion(ProductBB2 product) {
        if (productIds == null) {
            productIds = new HashSet<>();
        }
        productIds.add(product.getSkuId());
        if (prefs != null) {
            prefs.edit().putString("sfl_to_delete", productIds.toString()).apply();
        }
    }

    /**
     * Passes the stored bracketed string unchanged to the view model. When prefs exists but holds
     * no pending value, nothing is sent.
     */
    private void deleteSaveForLaterProduct() {
        String cachedSkuId = null;
        if (prefs != null) {
            cachedSkuId = prefs.getString("sfl_to_delete", null);
            if (cachedSkuId == null) {
                return;
            }
        }
        saveForLaterViewModelBB2.removeFromSflLongList(cachedSkuId);

    }

    /**
     * Drops the stored impression record of the removed product under the "PL" tag, so it is not
     * reported later.
     */
    private void deleteSpecificProductImpressionFromImpTable(final ProductBB2 productBB2) {
        if (productListAdapter != null && productBB2 != null) {
            productListAdapter.deleteProductImpressionEntry(getCurrentActivity(), productBB2, "PL");
        }
    }

    /**
     * Wraps every product as a NormalProductItemBB2 and replaces the adapter. An empty or null
     * list only hides the RecyclerView and leaves any existing adapter in place.
     */
    private void displayProductList(ArrayList<ProductBB2> serverProductList, String sortType, int totalPages, int totalCount) {
        // The fragment may already be detached when a response arrives.
        if (getActivity() == null || getView() == null) return;
        RecyclerView recyclerView = getView().findViewById(R.id.homeRecycleView);
        if (serverProductList == null || serverProductList.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            return;
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        this.totalPages = totalPages;
        ArrayList<AbstractProductItemBB2> parsedList = new ArrayList<>();
        for (ProductBB2 product : serverProductList) {
            parsedList.add(new NormalProductItemBB2(product, 217));
        }
        ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
        // Lets only one row of the list be open at a time.
        viewBinderHelper.setOpenOnlyOne(true);
        productListAdapter = new ProductListRecyclerAdapterBB2(saveForLaterViewModelBB2, parsedList, sortType, getProductDisplayHolder(), totalCount, getCurrentScreenName(), "none", totalPages, viewBinderHelper);
        productListAdapter.setInfiniteProductListCallback(this);
        productListAdapter.setOfferClickedCallback(this::showOfferCardBottomSheet);
        productListAdapter.setCanTrackProductImpressionsEvent(true);
        recyclerView = setRecyclerViewScrollLister(recyclerView);
        setScrollTypeFlagToTrackBannerImpressions();
        // With a single page, the adapter is told page 1 is the last page fetched, so it does not
        // expect more.
        if (totalPages == 1) {
            productListAdapter.setLastPageFetched(1);
        }
        setRecyclerView(recyclerView);
        setAdapter(productListAdapter);
        initProductListView(recyclerView, productListAdapter);
    }

    /**
     * The logged-in flag is derived from whether the stored auth token is empty.
     */
    private ProductViewDisplayDataHolderBB2 getProductDisplayHolder(){
        return new ProductViewDisplayDataHolderBB2.Builder().
                setCommonTypeface(faceNovaRegular).
                setNovaMediumTypeface(faceNovaMedium).
                setHandler(handler).
                setLoggedInMember(!AuthParametersBB2.getInstance(getActivity()).isAuthTokenEmpty()).
                setShowBasketBtn(true).
                setShowShopListDeleteBtn(false).
                setProductScreenDisplayType(7).build();
    }

    /**
     * Every observer is bound to the view lifecycle, so it stops receiving once the view is
     * destroyed.
     */
    private void observeSflProducts() {
        observeNextPageProduct();
        saveForLaterViewModelBB2.getCartOperationApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData().observe(getViewLifecycleOwner(), new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
            @Override
            public void onApiComplete() {
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                getProductListRecyclerAdapter().notifyDataSetChanged();
                // For error code 184 the user-facing display message is shown instead of the plain
                // error message.
                if (errorData.getErrorCode() != 184) {
                    getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorMsg());
                } else {
                    getHandlerBB2().sendEmptyMessage(184, errorData.getErrorDisplayMsg());
                }
            }

            @Override
            public void onApiLoading(String apiTag) {
            }

            @Override
            public void onApiSuccess(CartOperationApiResponseBB2 responseData, Bundle bundle) {
                updateUIForCartInfo();
                getProductListRecyclerAdapter().notifyDataSetChanged();
            }
        }.observer);
        saveForLaterViewModelBB2.getNotifyMeApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData().observe(getViewLifecycleOwner(), new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
            @Override
            public void onApiComplete() {
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                if (productListAdapter != null)
                    productListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onApiLoading(String apiTag) {
            }

            @Override
            public void onApiSuccess(CartOperationApiResponseBB2 responseData, Bundle bundle) {
                String msg = "";
                // Status "0" means success and shows the server message, or the default text when
                // that is empty. Any other status is parsed as an integer error code; a
                // non-numeric status is only logged.
                switch (responseData.status) {
                    case "0":
                        msg = !TextUtils.isEmpty(responseData.message) ? responseData.message : getString(R.string.notifymesuccess);
                        showToast(msg);
                        break;
                    default:
                        if (productListAdapter != null) {
                            productListAdapter.notifyDataSetChanged();
                        }
                        try {
                            int errorCode = Integer.parseInt(responseData.status);
                            getHandlerBB2().sendEmptyMessage(errorCode, responseData.message);
                        } catch (Exception e) {
                            LoggerBB2.logFirebaseException(e);
                        }
                        break;
                }
            }
        }.observer);
        saveForLaterViewModelBB2.getDeleteSflMutableLivedata().getMutableLiveData().observe(getViewLifecycleOwner(), new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
            @Override
            public void onApiComplete() {
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
            }

            @Override
            public void onApiLoading(String apiTag) {
            }

            @Override
            public void onApiSuccess(CartOperationApiResponseBB2 responseData, Bundle bundle) {
                // A non-null delete response clears the pending value, so the same SKUs are not
                // sent again.
                if (responseData != null) {
                    if (prefs != null) {
                        prefs.edit().remove("sfl_to_delete").apply();
                    }
                }
            }
        }.observer);
        // The view model emits the product the user removed, and this observer takes it out of the
        // list.
        saveForLaterViewModelBB2.getRemoveItemFromSflMutableLivedata().observe(getViewLifecycleOwner(), new Observer<ProductBB2>() {
            @Override
            public void onChanged(ProductBB2 productBB2) {
                if (productBB2 != null) {
                    removeSFLFromAdapterList(productBB2);
                }
            }
        });

    }

    /**
     * Page 1 goes through the full display path; later pages are appended in place. For example,
     * with 20 items shown and 10 new ones, the items are added at positions 20 to 29 and
     * notifyItemRangeInserted(20, 10) is posted. Posting it to a Handler defers the notification
     * until after the current callback returns.
     */
    private void onNextPageProductSuccess(ProductListResponseBB2 response, int currentPage) {
        if (currentPage == 1) {
            onSaveForLaterProductsSuccess(response);
        } else if (getProductListRecyclerAdapter() != null) {
            if (response != null) {
                // Only the first tab of the response is read.
                List<ProductBB2> products = response.getTabs().get(0).getProductInfo().getProducts();
                if (products != null && !products.isEmpty()) {
                    BasketSnowplowEvent.logScrollHappened(currentPage);
                    getProductListRecyclerAdapter().setLastPageFetched(currentPage);
                    List<AbstractProductItemBB2> existingList = getProductListRecyclerAdapter().getItems();
                    final int insertedAt = existingList.size();
                    for (ProductBB2 product : products) {
                        existingList.add(new NormalProductItemBB2(product, 217));
                    }
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            getProductListRecyclerAdapter().notifyItemRangeInserted(insertedAt, products.size());
                        }
                    });
                }
            } else {
                // A null response marks the adapter's loading as failed, and the full refresh
                // updates the list's loading state.
                getProductListRecyclerAdapter().setLoadingFailed(true);
                getProductListRecyclerAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * An empty first page sends the "no product found" message through the handler instead of
     * building a list.
     */
    private void onSaveForLaterProductsSuccess(ProductListResponseBB2 responseBB2) {
        ArrayList<ProductBB2> serverProductList = responseBB2.getTabs().get(0).getProductInfo().getProducts();
        if (serverProductList == null || serverProductList.isEmpty()) {
            handler.sendEmptyMessage(0, "no product found ", true);
        } else {
            displayProductList(serverProductList, null, responseBB2.getTabs().get(0).getProductInfo().getNumberOfPages(), responseBB2.getTabs().get(0).getProductInfo().getTotalCount());
        }
    }

    /**
     * The row is located by the position stored in the view model, not by the product's SKU. The
     * removal analytics event is logged before the position check, so it is logged even when that
     * check makes the method return early.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void removeSFLFromAdapterList(ProductBB2 product) {
        BasketSnowplowEvent.logSaveForLaterRemoved(product.getSkuId());
        List<AbstractProductItemBB2> list = getProductListRecyclerAdapter().getItems();
        int qtyPosition = saveForLaterViewModelBB2.getAdapterPosition();
        if (qtyPosition == -1 || qtyPosition > list.size()) {
            return;
        }

        // The SKU is recorded for deletion before the row is removed, so it persists even if the
        // screen closes right after.
        addProductIdForDeletion(product);

        list.remove(qtyPosition);
        if (!list.isEmpty()) {
            // The server-side count is reduced by one to match the row just removed. For example,
            // 12 becomes 11.
            int updatedLength = getProductListRecyclerAdapter().getServerListSize() - 1;
            getProductListRecyclerAdapter().setServerListSize(updatedLength);
            getProductListRecyclerAdapter().setProduct(list);
            setScrollTypeFlagToTrackBannerImpressions();
            getProductListRecyclerAdapter().notifyDataSetChanged();
            deleteSpecificProductImpressionFromImpTable(product);
        } else if (getCurrentActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setScrollType(boolean isScrollUp) {
        if (productListAdapter != null) {
            productListAdapter.setScrollUp(isScrollUp);
        }
    }

    /**
     * Called by the adapter's infinite-scroll callback when the list nears its end.
     */
    @Override
    public void loadMoreProducts() {
        if (getProductListRecyclerAdapter() == null) {
            return;
        }
        // Offline only marks loading as failed; the steps below still run.
        if(!checkInternetConnection()) {
            getProductListRecyclerAdapter().setLoadingFailed(true);
        }
        // The loading flag stops a second request while one is already in flight.
        if (saveForLaterViewModelBB2.isNextPageLoading() || getActivity() == null) {
            return;
        }
        // For example, with currentPage 1 and totalPages 3 the next page is 2. Once currentPage is
        // 3, nextPage is 4 and the method returns, leaving currentPage at 4, so later calls keep
        // returning.
        int nextPage = Math.max(getCurrentPage(), 1) + 1;
        setCurrentPage(nextPage);
        if (nextPage > totalPages) {
            return;
        } else {
            saveForLaterViewModelBB2.setNextPageLoading(true);
        }
        saveForLaterViewModelBB2.fetchSaveForLaterNextPageProducts(SFL, "all", nextPage);

    }

    @Override
    public void loadProducts() {
        // Offline, only the offline error is shown, and no observers are registered or requests
        // made.
        if (!checkInternetConnection()) {
            handler.sendOfflineError(false);
            return;
        }
        // The removal set starts from the stored pending list on every load. Each later removal
        // rewrites the stored value from this set.
        productIds = new HashSet<>();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String pendingSkus = prefs.getString("sfl_to_delete", null);
        // A length of 2 or less skips "[]". Otherwise the brackets are stripped and the string is
        // split on ", ", so "[A1, B2]" gives A1 and B2.
        if (pendingSkus != null && pendingSkus.length() > 2) {
            productIds.addAll(Arrays.asList(pendingSkus.substring(1, pendingSkus.length() - 1).split(", ")));
        }
        // Observers are registered first, then the pending deletion is resent, and then page 1 is
        // requested.
        observeSflProducts();
        deleteSaveForLaterProduct();
        setCurrentPage(1);
        saveForLaterViewModelBB2.fetchSaveForLaterNextPageProducts(SFL, "all", getCurrentPage());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model has to exist before loadProducts, which uses it straight away.
        initialiseViewModel();
        productListOnActivityCreated();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.uiv3_list_container_bb2, container, false);
        if (rootView != null) {
            // The list stays hidden until displayProductList makes it visible.
            rootView.findViewById(R.id.homeRecycleView).setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Resends any deletion still pending before the fragment is destroyed.
        deleteSaveForLaterProduct();
        super.onDestroy();
    }

    private void initialiseViewModel() {
        // Scoped to the activity, so it outlives this fragment's view and is the same instance for
        // anything in the activity that asks for this class.
        saveForLaterViewModelBB2 = new ViewModelProvider(requireActivity()).get(SaveForLaterViewModelBB2.class);
    }

    public static SaveForLaterProductsFragmentBB2 newInstance() {
        return new SaveForLaterProductsFragmentBB2();
    }

    /**
     * The progress dialog is shown only for page 1. The loading flag is set on loading and cleared
     * on completion or failure. A failure moves currentPage back by one, so a retry asks for the
     * same page: if page 3 fails, currentPage becomes 2 and the next loadMoreProducts asks for 3
     * again.
     */
    private void observeNextPageProduct() {
        saveForLaterViewModelBB2.getNextPageProductListResponseMutableLiveData().getMutableLiveData().observe(getViewLifecycleOwner(), new WebservicesObserverBB2<ProductListResponseBB2>() {
            @Override
            public void onApiComplete() {
                if (getCurrentPage() == 1) {
                    hideProgressDialog();
                }
                saveForLaterViewModelBB2.setNextPageLoading(false);
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                saveForLaterViewModelBB2.setNextPageLoading(false);
                if (getCurrentPage() > 1) {
                    setCurrentPage(getCurrentPage() - 1);
                }
                if (getProductListRecyclerAdapter() != null) {
                    getProductListRecyclerAdapter().setLoadingFailed(true);
                    getProductListRecyclerAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onApiLoading(String apiTag) {
                if (getCurrentPage() == 1) {
                    showProgressDialog(getString(R.string.please_wait));
                }
                saveForLaterViewModelBB2.setNextPageLoading(true);
            }

            @Override
            public void onApiSuccess(ProductListResponseBB2 responseData, Bundle bundle) {
                if (responseData != null) {
                    // The current page is read when the response arrives, and it decides whether
                    // the list is built or extended.
                    onNextPageProductSuccess(responseData, getCurrentPage());
                }
            }
        }.observer);
    }

    private RecyclerView setRecyclerViewScrollLister(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A positive dy counts as scrolling up; zero or negative counts as down.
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
        return recyclerView;
    }

    /**
     * Forces the scroll-up flag after the list is rebuilt or changed.
     */
    private void setScrollTypeFlagToTrackBannerImpressions() {
        setScrollType(true);
    }

    @Override
    public String getTitle() {
        return "Saved For Later";
    }

    /**
     * This screen takes its data from its own view model, so the product-list info and view model
     * hooks return null.
     */
    @Override
    public ProductInfo getProductInfo() {
        return null;
    }

    @Override
    public ProductListFragmentViewModelBB2 getViewModel() {
        return null;
    }

    @Override
    public ViewGroup getContentView() {
        // Null once the view is gone.
        return getView() != null ? getView().findViewById(R.id.uiv3LayoutListContainer) : null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public String getCurrentScreenName() {
        return "save for later list";
    }

    @NonNull
    @Override
    public String getFragmentTxnTag() {
        return SaveForLaterProductsFragmentBB2.class.getName();
    }

    @NonNull
    @Override
    public String getInteractionName() {
        return "save for later";
    }

    /**
     * Read and written by both loadMoreProducts and the page observer.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Runs from onActivityCreated and starts the first load.
     */
    public void productListOnActivityCreated() {
        loadProducts();
    }

    /**
     * Product info from the base class is not used by this screen.
     */
    @Override
    public void setProductInfo(ProductInfo productInfo) {

    }
}
