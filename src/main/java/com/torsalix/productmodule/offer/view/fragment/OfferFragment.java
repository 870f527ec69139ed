/*
 * Shows the offers of one product in a horizontal list, switching among a loader, an error view
 * and the list. onCreateView binds the views and the close listener. onViewCreated reads the
 * product from the arguments, observes the activity-scoped offer view model and then asks it to
 * fetch. That view model is shared across the activity, so every state callback is checked against
 * this product's sku before showState makes exactly one of the three views visible. Each
 * successful load that has cards builds a new adapter.
 */
package com.torsalix.productmodule.offer.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.OfferCard;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.OfferListData;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.offer.view.adapter.OfferBottomSheetRecyclerAdapter;
import com.torsalix.productmodule.offer.viewmodel.OfferFragmentViewModel;

import java.util.ArrayList;

/**
 * The offer cards of the product in its "product" argument: a placeholder card while they load,
 * the cards, or an error. The close button hands the fragment back to its OfferCallback, which
 * removes it.
 */
public class OfferFragment extends Fragment {

    /**
     * These views are set in onCreateView and stay null until it runs.
     */
    public RecyclerView mOfferRecyclerView;
    public View loaderView;
    public View errorView;
    public View mDialogClose;
    public ImageView offerIcon;
    private OfferCallback callback;
    private ProductBB2 product;

    /**
     * Told when the offer cards are closed.
     */
    public interface OfferCallback {
        void dismiss();
    }

    /**
     * May be set before or after the fragment is shown, because dismiss reads it only when it is
     * called.
     */
    public void setCallback(OfferCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing when no callback has been set.
     */
    public void dismiss() {
        if (callback != null) {
            callback.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_offer_bb2, container, false);
        mOfferRecyclerView = root.findViewById(R.id.offerRecyclerView);
        loaderView = root.findViewById(R.id.offerLoaderView);
        errorView = root.findViewById(R.id.offerErrorView);
        mDialogClose = root.findViewById(R.id.imgCloseOffers);
        offerIcon = root.findViewById(R.id.imgOffersIcon);
        mDialogClose.setOnClickListener(new OfferFragmentDismissListener(this));
        // Horizontal and not reversed, so cards run left to right in list order.
        mOfferRecyclerView.setLayoutManager(new LinearLayoutManager(root.getContext(), RecyclerView.HORIZONTAL, false));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the product stays null, so isForThisProduct rejects every callback and
        // this observer never changes the state.
        if (getArguments() != null) {
            product = getArguments().getParcelable("product");
        }
        // The screen's view model, which its Hilt factory builds with the offer repository.
        OfferFragmentViewModel viewModel = new ViewModelProvider(requireActivity()).get(OfferFragmentViewModel.class);
        // The view model belongs to the activity, so this LiveData can still hold the last result
        // for another product. LiveData hands that value to a new observer at once, and the sku
        // check in each callback drops it.
        viewModel.getOfferListDataMutableEventLiveDataBB2().getMutableLiveData().observe(getViewLifecycleOwner(),
                new WebservicesObserverBB2<OfferListData>() {
                    @Override
                    public void onApiLoading(String skuId) {
                        if (isForThisProduct(skuId)) showState(loaderView);
                    }

                    @Override
                    public void onApiSuccess(OfferListData offerListData, Bundle bundle) {
                        // The sku comes from the result's bundle. A null bundle gives a null sku,
                        // which never matches.
                        if (!isForThisProduct(bundle != null ? bundle.getString("sku_id") : null)) return;
                        // A null result, a null list or an empty list shows the error view instead
                        // of an empty carousel.
                        if (offerListData == null || offerListData.getOfferCards() == null
                                || offerListData.getOfferCards().isEmpty()) {
                            showState(errorView);
                            return;
                        }
                        initAndBindRecyclerView(offerListData.getOfferCards());
                        showState(mOfferRecyclerView);
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        if (isForThisProduct(bundle != null ? bundle.getString("sku_id") : null)) showState(errorView);
                    }
                }.observer);
        viewModel.fetchOfferData(product);
    }

    /**
     * False when the product or its sku is null. Otherwise it is an exact, case-sensitive string
     * match, so "123" does not match "0123".
     */
    private boolean isForThisProduct(String skuId) {
        return product != null && product.getSkuId() != null && product.getSkuId().equals(skuId);
    }

    /**
     * Hides every view but the one passed in; passing a view that is none of the three hides all
     * of them.
     */
    private void showState(View shown) {
        loaderView.setVisibility(shown == loaderView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(shown == errorView ? View.VISIBLE : View.GONE);
        mOfferRecyclerView.setVisibility(shown == mOfferRecyclerView ? View.VISIBLE : View.GONE);
        if (shown == loaderView) getShimmerItem();
    }

    /**
     * The placeholder card shown while the offers load.
     */
    public View getShimmerItem() {
        return loaderView != null ? loaderView.findViewById(R.id.offerShimmerItem) : null;
    }

    /**
     * Builds a new adapter over the given cards and replaces any adapter the list already had.
     */
    public void initAndBindRecyclerView(ArrayList<OfferCard> offerCardList) {
        OfferBottomSheetRecyclerAdapter adapter = new OfferBottomSheetRecyclerAdapter(mOfferRecyclerView.getContext(),
                offerCardList, mOfferRecyclerView, 8f, 24f);
        mOfferRecyclerView.setAdapter(adapter);
    }
}
