/*
 * Lists the products of a past order and lets the member change basket counts per row or add the
 * whole order at once. onViewCreated takes the activity-scoped list view model, wires the add-all
 * button, registers three observers and then fetches the order. A successful fetch stores the
 * first tab's product info, and displayProducts turns it into a new adapter that is handed to the
 * base class. A single-row basket change refreshes the basket info and redraws the rows, while a
 * successful add-all refetches the whole order.
 */
package com.torsalix.productmodule.shopfromorder.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductInfo;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productlist.view.adapter.ProductListRecyclerAdapterBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.productlist.view.fragment.ProductListAwareFragmentBB2;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;

import java.util.List;

/**
 * The products of a past order, each with its basket buttons, and "add all to basket", which puts
 * one of each into the basket.
 */
public class ShopFromOrderFragmentBB2 extends ProductListAwareFragmentBB2 {

    /**
     * Obtained from the host activity in onViewCreated, so any other code on that activity asking
     * for this class gets the same instance; it is null before onViewCreated.
     */
    private ProductListFragmentViewModelBB2 viewModel;
    /**
     * The first tab's product info from the latest successful fetch; it stays null until a
     * response with at least one tab arrives.
     */
    private ProductInfo productInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_from_order_bb2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(ProductListFragmentViewModelBB2.class);
        // requireArguments throws if the fragment was created without arguments, while a missing
        // order_id key just yields null, which the click lambda then passes on.
        String orderId = requireArguments().getString("order_id");
        view.findViewById(R.id.btnAddAllToBasket).setOnClickListener(v -> viewModel.addAllItemToBasket(orderId));
        // Observers are attached before the first fetch so its loading state reaches them, not
        // only its final value.
        observe();
        loadProducts();
    }

    @Override
    public void loadProducts() {
        // Also run after a successful add-all; each call refetches the whole order, and the result
        // rebuilds the list from scratch.
        viewModel.fetchShopFromOrder(requireArguments().getString("order_id"), requireArguments().getString("order_number"));
    }

    private void observe() {
        // Observing with the view's lifecycle owner ties every observer to the view, so no
        // callback runs once the view is destroyed.
        viewModel.getProductListResponseMutableLiveData().getMutableLiveData().observe(getViewLifecycleOwner(),
                new WebservicesObserverBB2<ProductListResponseBB2>() {
                    @Override
                    public void onApiSuccess(ProductListResponseBB2 response, Bundle bundle) {
                        // Only the first tab is shown; a null response or an empty tab list leaves
                        // the current list unchanged.
                        if (response != null && response.getTabs() != null && !response.getTabs().isEmpty()) {
                            setProductInfo(response.getTabs().get(0).getProductInfo());
                            displayProducts();
                        }
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        // Null error data shows no message at all.
                        if (errorData != null) {
                            ((BaseActivityBB2) requireActivity()).getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorDisplayMsg(), true);
                        }
                    }

                    @Override
                    public void onApiLoading(String message) {
                        // Paired with onApiComplete, which hides the same dialog once the fetch
                        // ends.
                        showProgressDialog(getString(R.string.please_wait));
                    }

                    @Override
                    public void onApiComplete() {
                        hideProgressDialog();
                    }
                }.observer);

        viewModel.getCartOperationApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData().observe(getViewLifecycleOwner(),
                new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
                    @Override
                    public void onApiSuccess(CartOperationApiResponseBB2 response, Bundle bundle) {
                        ((BaseActivityBB2) requireActivity()).updateUIForCartInfo();
                        if (getProductListRecyclerAdapter() != null) getProductListRecyclerAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        // Rows are redrawn on failure as well; error code 184 shows the display
                        // message, and any other code shows the plain error message.
                        if (getProductListRecyclerAdapter() != null) getProductListRecyclerAdapter().notifyDataSetChanged();
                        ((BaseActivityBB2) requireActivity()).getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(),
                                errorData.getErrorCode() == 184 ? errorData.getErrorDisplayMsg() : errorData.getErrorMsg());
                    }

                    @Override
                    public void onApiLoading(String message) {
                    }

                    @Override
                    public void onApiComplete() {
                    }
                }.observer);

        viewModel.getAddAllItemToBasketMutableLiveDataBB2().getMutableLiveData().observe(getViewLifecycleOwner(),
                new WebservicesObserverBB2<ApiResponseBB2>() {
                    @Override
                    public void onApiSuccess(ApiResponseBB2 response, Bundle bundle) {
                        // The toast appears only for a non-empty message, while the basket info
                        // and the refetch run on every success.
                        if (response != null && !TextUtils.isEmpty(response.message)) {
                            ((BaseActivityBB2) requireActivity()).showToast(response.message);
                        }
                        ((BaseActivityBB2) requireActivity()).updateUIForCartInfo();
                        // The list is fetched again so that each product shows its new basket count.
                        loadProducts();
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        if (errorData != null) {
                            ((BaseActivityBB2) requireActivity()).getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorDisplayMsg());
                        }
                    }

                    @Override
                    public void onApiLoading(String message) {
                        showProgressDialog(getString(R.string.please_wait));
                    }

                    @Override
                    public void onApiComplete() {
                        hideProgressDialog();
                    }
                }.observer);
    }

    private void displayProducts() {
        // Does nothing without a view or before any product info has been stored.
        if (getView() == null || productInfo == null) return;
        // Null products are dropped here, so the item count can be smaller than the product list.
        List<AbstractProductItemBB2> items = loadChildProductsIfNeeded(productInfo.getProducts());
        // Logged-in state comes from whether an auth token is stored; basket buttons are shown and
        // the shop-list delete button is hidden on these rows.
        ProductViewDisplayDataHolderBB2 displayDataHolder = new ProductViewDisplayDataHolderBB2.Builder()
                .setCommonTypeface(FontHelperBB2.getTypeface(getActivity(), 0))
                .setNovaMediumTypeface(FontHelperBB2.getTypeface(getActivity(), 3))
                .setHandler(((BaseActivityBB2) requireActivity()).getHandlerBB2())
                .setLoggedInMember(!AuthParametersBB2.getInstance(getActivity()).isAuthTokenEmpty())
                .setShowBasketBtn(true)
                .setShowShopListDeleteBtn(false).build();
        // A new adapter is built on every fetch, and the next lines replace the previous one on
        // the list; the item count is passed as items.size().
        ProductListRecyclerAdapterBB2 adapter = new ProductListRecyclerAdapterBB2(viewModel, items, null, displayDataHolder,
                items.size(), getCurrentScreenName(), "none", 1);
        RecyclerView recyclerView = getView().findViewById(R.id.homeRecycleView);
        setRecyclerView(recyclerView);
        setAdapter(adapter);
        // The base class adds a vertical layout manager only if the list has none, attaches the
        // scroll-direction listener and the adapter, and posts any pending sponsored products.
        initProductListView(recyclerView, adapter);
    }

    @Override
    public ProductListFragmentViewModelBB2 getViewModel() {
        return viewModel;
    }

    @Override
    public ProductInfo getProductInfo() {
        return productInfo;
    }

    @Override
    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    @Nullable
    @Override
    public String getCurrentScreenName() {
        // Passed to the adapter in displayProducts as the screen name of each row.
        return "shop from order";
    }

    @NonNull
    @Override
    public String getFragmentTxnTag() {
        // The class name gives this fragment a transaction tag that stays the same across
        // instances.
        return ShopFromOrderFragmentBB2.class.getName();
    }
}
