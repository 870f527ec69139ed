/*
 * Shows a product list for a destination and keeps it in step with cart and notify-me results.
 * newInstance packs the destination and call type into arguments. onViewCreated takes the
 * activity-scoped list view model, registers the observers and then calls init, which reads the
 * arguments and requests the summary by the destination's destIds. A successful response becomes
 * adapter items. An empty or failed response shows the error page with a button back home. Cart
 * and notify-me results redraw the rows and send error codes to the message handler.
 */
package com.torsalix.productmodule.productdetail.activity;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.BigBasketMessageHandlerBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.NormalProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.GqlProductSummaryResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductInfo;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productlist.view.adapter.ProductListRecyclerAdapterBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.productlist.view.fragment.ProductListAwareFragmentBB2;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;

import java.util.ArrayList;
import java.util.List;

public class ProductSummaryFragmentBB2 extends ProductListAwareFragmentBB2 {
    /**
     * Read from the "dest_slug" argument, defaulting to "mem.sb". newInstance never writes that
     * key, so the default applies unless a caller adds it. Here it is only logged.
     */
    public String destinationType;
    public DestinationInfo destinationInfo;

    public static final String API_CALL_TYPE_FIRST_LOAD = "first_loading";
    /**
     * Read from arguments, defaulting to API_CALL_TYPE_FIRST_LOAD when absent; here it is only
     * logged.
     */
    public String apiCallType;

    /**
     * Replaced as a whole on each non-empty summary response rather than appended to, so every
     * response shows a fresh list.
     */
    private List<AbstractProductItemBB2> productList;
    private ProductListRecyclerAdapterBB2 mSmartBasketListAdapter;
    private String baseImageUrl;

    private ViewGroup layoutPinnedHeaderTitle;
    private View layout_error_page;
    private View layout_no_internet;
    private RecyclerView mRecyclerView;
    /**
     * Comes from the activity's provider, so it is shared with other fragments of the same
     * activity. It is null until onViewCreated, and every observer and request below needs it set.
     */
    public ProductListFragmentViewModelBB2 viewModel;


    private int currentTabIndex = 0;

    /**
     * Clears the next-page loading flag so a later page request isn't blocked, then switches to
     * the empty-result view.
     */
    private void failure() {
        getViewModel().setNextPageLoading(false);
        showNoTabInfoView();
    }

    /**
     * Builds a new display configuration on each call. The member is treated as logged in when the
     * auth token is not empty, and quantity input is shown only when isKirana() is true.
     */
    private ProductViewDisplayDataHolderBB2 getProductViewHolder() {
        return new ProductViewDisplayDataHolderBB2.Builder()
                .setCommonTypeface(faceNovaRegular)
                .setNovaMediumTypeface(faceNovaMedium)
                .setHandler(new BigBasketMessageHandlerBB2<>(this))
                .setLoggedInMember(!AuthParametersBB2.getInstance(getActivity()).isAuthTokenEmpty())
                .setShowBasketBtn(true)
                .setShowShopListDeleteBtn(true)
                .showQtyInput(AuthParametersBB2.getInstance(getActivity()).isKirana())
                .setProductScreenDisplayType(0)
                .build();
    }

    /**
     * With no arguments it returns before any request, leaving the views as onCreateView set them.
     */
    private void init() {
        if (getArguments() == null) {
            return;
        }
        destinationInfo = (DestinationInfo) getArguments().getParcelable("dest_info_new");
        destinationType = getArguments().getString("dest_slug", "mem.sb");
        apiCallType = getArguments().getString("apiCallType", API_CALL_TYPE_FIRST_LOAD);
        LoggerBB2.d("inside", "init" + destinationType);
        getProductSummaryData();
    }

    /**
     * The second parameter is stored under the "apiCallType" key that init reads back.
     */
    public static ProductSummaryFragmentBB2 newInstance(DestinationInfo destinationInfo, String cachingAllowed) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("dest_info_new", destinationInfo);
        bundle.putString("apiCallType", cachingAllowed);
        ProductSummaryFragmentBB2 f = new ProductSummaryFragmentBB2();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Notifies the position equal to the item count, one past the last index of getItems(); with 5
     * items it notifies position 5. Notifying while the RecyclerView computes layout throws, hence
     * the guard.
     */
    private void refreshAdapterLastIndex() {
        if (mSmartBasketListAdapter != null && mRecyclerView != null
                && !mRecyclerView.isComputingLayout()) {
            int itemCount = mSmartBasketListAdapter.getItems().size();
            mSmartBasketListAdapter.notifyItemChanged(itemCount);
        }
    }

    /**
     * Without an activity it falls back to the empty view. Otherwise the list is shown and the
     * error, no-internet and pinned header views are hidden.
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
        // The adapter is created once per view. Later calls hand it the new list and stop here
        // after resetting visibility.
        if (mSmartBasketListAdapter != null && mRecyclerView.getAdapter() == mSmartBasketListAdapter) {
            mSmartBasketListAdapter.setProduct(productList);
            return;
        }

        // Only reached the first time for this view. The adapter is sized from the current list
        // and takes tab type and total pages from the view model. This fragment handles its
        // pagination and offer-click callbacks. The base class is given the RecyclerView and
        // adapter before the layout manager is set.
        mRecyclerView.scrollToPosition(0);

        mSmartBasketListAdapter = new ProductListRecyclerAdapterBB2(getViewModel(), productList, baseImageUrl,
                getProductViewHolder(), productList.size(), getCurrentScreenName(),
                getViewModel().getTabType(), getViewModel().getTotalPages());
        mSmartBasketListAdapter.setInfiniteProductListCallback(this);
        mSmartBasketListAdapter.setOfferClickedCallback(this::showOfferCardBottomSheet);
        super.setRecyclerView(mRecyclerView);
        setAdapter(mSmartBasketListAdapter);
        initProductListView(mRecyclerView, mSmartBasketListAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getCurrentActivity(), RecyclerView.VERTICAL, false));
        mSmartBasketListAdapter.setProduct(productList);
    }

    /**
     * Needs both an attached activity and a root view, because it looks up the empty-page children
     * of that view. The button goes home only if the activity is still reachable when it is
     * tapped.
     */
    private void showNoTabInfoView() {
        View view = getView();
        if (getActivity() == null || view == null) {
            return;
        }
        mRecyclerView.setVisibility(View.GONE);
        layoutPinnedHeaderTitle.setVisibility(View.GONE);
        layout_error_page.setVisibility(View.VISIBLE);
        layout_no_internet.setVisibility(View.GONE);
        BBUtilsBB2.displayAsyncImage((ImageView) view.findViewById(R.id.imgEmptyPage),
                R.drawable.empty_product_group_img);
        ((TextView) view.findViewById(R.id.txtEmptyMsg1))
                .setText(R.string.noProducts);
        ((TextView) view.findViewById(R.id.txtEmptyMsg2))
                .setVisibility(View.GONE);
        ((Button) view.findViewById(R.id.btnBlankPage))
                .setOnClickListener(v -> {
                    if (getCurrentActivity() == null) {
                        return;
                    }
                    getCurrentActivity().goToHome();
                });
    }

    /**
     * Returns nothing; the result arrives through the LiveData observed in initObservers.
     */
    public void getProductSummaryData() {
        LoggerBB2.d("inside", "api call happening " + apiCallType);
        viewModel.getProductSummaryApiResponse(destinationInfo.destIds);
    }

    public void initObservers() {
        // A progress dialog is shown on loading and hidden in onApiComplete, whatever the outcome.
        viewModel.mProductSummaryApiResponseMutableLiveData.getMutableLiveData().observe(getViewLifecycleOwner(), new WebservicesObserverBB2<GqlProductSummaryResponseBB2>() {
            @Override
            public void onApiLoading(String s) {
                showProgressDialog(s);
            }

            @Override
            public void onApiSuccess(GqlProductSummaryResponseBB2 response, Bundle bundle) {
                // Null entries are dropped, so [p1, null, p2] yields two items. If every entry is
                // null the list ends up empty and failure() runs instead of the adapter setup.
                List<AbstractProductItemBB2> listOnPagination = new ArrayList<>();
                if (response != null
                        && response.getProductsBB2 != null
                        && response.getProductsBB2.getProductBB2List() != null
                        && !response.getProductsBB2.getProductBB2List().isEmpty()) {
                    ArrayList<ProductBB2> products = response.getProductsBB2.getProductBB2List();

                    if (products != null && !products.isEmpty()) {
                        for (ProductBB2 product : products) {
                            if (product == null) continue;
                            listOnPagination.add(new NormalProductItemBB2(product));
                        }
                        productList = listOnPagination;
                        if (productList==null || productList.isEmpty()) {
                            failure();
                        } else {
                            setUpRecycler();
                        }
                    }
                } else {
                    failure();
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                failure();
            }

            @Override
            public void onApiComplete() {
                hideProgressDialog();
            }
        }.observer);


        // Both success and failure redraw every row, so rows reflect the cart result either way.
        // Success also refreshes the cart display first.
        viewModel.getCartOperationApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData().observe(getViewLifecycleOwner(), new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
            @Override
            public void onApiLoading(String s) {
            }

            @Override
            public void onApiSuccess(CartOperationApiResponseBB2 cartOperationApiResponseBB2, Bundle bundle) {
                updateUIForCartInfo();
                if (mSmartBasketListAdapter != null) {
                    mSmartBasketListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                if (mSmartBasketListAdapter != null) {
                    mSmartBasketListAdapter.notifyDataSetChanged();
                }
                // Code 184 sends the error's display message. Every other code sends its regular
                // error message under that code.
                if (errorData.getErrorCode() != 184) {
                    getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorMsg());
                } else {
                    getHandlerBB2().sendEmptyMessage(184, errorData.getErrorDisplayMsg());
                }
            }

            @Override
            public void onApiComplete() {
            }
        }.observer);
        getViewModel().getNotifyMeApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData().observe(getViewLifecycleOwner(), new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
            @Override
            public void onApiLoading(String s) {
            }

            @Override
            public void onApiSuccess(CartOperationApiResponseBB2 response, Bundle bundle) {
                // Status "0" shows the response message, or the default notify-me text when it is
                // empty. Any other status is parsed as an integer error code for the handler, and
                // a non-numeric status is only logged, with no message shown.
                if (response.status.equals("0")) {
                    String msg = !TextUtils.isEmpty(response.message) ? response.message
                            : getString(R.string.notifymesuccess);
                    showToast(msg);
                } else {
                    if (mSmartBasketListAdapter != null) {
                        mSmartBasketListAdapter
                                .notifyDataSetChanged();
                    }
                    try {
                        int errorcode = Integer.parseInt(response.status);
                        getHandlerBB2().sendEmptyMessage(errorcode,
                                response.message);
                    } catch (Exception e) {
                        LoggerBB2.logFirebaseException(e);
                    }
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                if (mSmartBasketListAdapter != null) {
                    mSmartBasketListAdapter
                            .notifyDataSetChanged();
                }
            }

            @Override
            public void onApiComplete() {
            }
        }.observer);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params aren't resolved against the
        // container.
        View rootView = inflater.inflate(R.layout.product_group_sticky_reycleview_layout, null);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        layoutPinnedHeaderTitle = rootView.findViewById(R.id.layoutPinnedHeaderTitle);
        layoutPinnedHeaderTitle.setVisibility(View.GONE);
        layout_no_internet = rootView.findViewById(R.id.layout_no_internet);
        layout_error_page = rootView
                .findViewById(R.id.layout_error_page);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
       // Must be assigned before initObservers and init, since both dereference it.
       viewModel = new ViewModelProvider(requireActivity()).get(ProductListFragmentViewModelBB2.class);
        LoggerBB2.d("inside", "onViewCreated");
        initObservers();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Same guard as refreshAdapterLastIndex, but it redraws every row instead of one position.
     */
    public void refreshAdapterContent() {
        if (mSmartBasketListAdapter != null && mRecyclerView != null
                && !mRecyclerView.isComputingLayout()) {
            mSmartBasketListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the adapter's failed-load state and redraws the slot after the last item before
     * asking for more products.
     */
    @Override
    public void retryNextPage() {
        if (mSmartBasketListAdapter != null) {
            mSmartBasketListAdapter.setLoadingFailed(false);
            refreshAdapterLastIndex();
        }
        loadMoreProducts();
    }

    @Override
    public String getFragmentTxnTag() {
        return ProductSummaryFragmentBB2.class.getName();
    }

    @Override
    public String getInteractionName() {
        return "ProductGroupFragment";
    }

    /**
     * Reads the first tab of sbListResponse; setProductInfo writes that same slot, so the two stay
     * paired.
     */
    @Override
    public ProductInfo getProductInfo() {
        return viewModel.sbListResponse.getTabs().get(0).getProductInfo();
    }

    @Override
    public String getScreenTag() {
        return "Smart Basket Screen";
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public ProductListFragmentViewModelBB2 getViewModel() {
        return viewModel;
    }

    @Override
    public List<AbstractProductItemBB2> loadChildProductsIfNeeded(List<ProductBB2> products) {
        return super.loadChildProductsIfNeeded(products);
    }

    @Override
    public void loadMoreProducts() {
        if (!getViewModel().isNextPageLoading()) {
            getCurrentActivity();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setProductInfo(ProductInfo productInfo) {
        viewModel.sbListResponse.getTabs().get(0).setProductInfo(productInfo);
    }
}
