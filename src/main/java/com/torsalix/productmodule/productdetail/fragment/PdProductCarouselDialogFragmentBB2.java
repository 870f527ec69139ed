/*
 * Bottom sheet showing a horizontal product carousel above the product detail add-to-cart bar.
 * newInstance stores the list, the title and the event type in the arguments. onCreateView builds
 * the carousel adapter and binds the bar with the activity-scoped ProductDetailViewModelBB2, so
 * the sheet and the page share one view model. On close, onCancel and onDismiss together log which
 * carousel closed and whether it was cancelled rather than closed through the close button, then
 * tell the dismiss listener. The host must set the product with setProductBB2 for the close to be
 * logged.
 */
package com.torsalix.productmodule.productdetail.fragment;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torsalix.bb2coreModule.analytics.snowplow.ProductDetailsSnowplowEventBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.customview.PdAddToCartCustomViewBB2;
import com.torsalix.productmodule.productdetail.similarproduct.adapter.SimilarProductsRecyclerAdapterBB2;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;

import java.util.ArrayList;

/**
 * The sheet the product detail page raises with a product carousel: items often bought with the
 * product just added, or similar items when every pack size is out of stock. The page's own
 * add-to-cart bar sits under the carousel.
 */
public class PdProductCarouselDialogFragmentBB2 extends BottomSheetDialogFragment {

    /**
     * Argument keys written by newInstance and read in onCreateView and onDismiss.
     */
    private static final String PRODUCT_LIST = "product_list";
    private static final String TITLE = "title";
    private static final String EVENT_TYPE = "event_type";

    public interface OnPDCarouselDismissBB2 {
        void OnPDCarouselDismiss();
    }

    /**
     * Set by the host. Either may stay null, and both are read only when the sheet closes.
     */
    private OnPDCarouselDismissBB2 onPdCarouselDismiss;
    private ProductBB2 productBB2;
    private PdAddToCartCustomViewBB2 pdAddToCartCustomViewBB2;
    private SimilarProductsRecyclerAdapterBB2 carouselAdapter;
    /**
     * Stays false unless onCancel runs before onDismiss.
     */
    private boolean closedFromBackButton;

    public static PdProductCarouselDialogFragmentBB2 newInstance(ArrayList<AbstractProductItemBB2> productList,
                                                                 String title, String eventType) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(PRODUCT_LIST, productList);
        args.putString(TITLE, title);
        args.putString(EVENT_TYPE, eventType);
        PdProductCarouselDialogFragmentBB2 fragment = new PdProductCarouselDialogFragmentBB2();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnPdCarouselDismiss(OnPDCarouselDismissBB2 onPdCarouselDismiss) {
        this.onPdCarouselDismiss = onPdCarouselDismiss;
    }

    public void setProductBB2(ProductBB2 productBB2) {
        this.productBB2 = productBB2;
    }

    /**
     * Null until onCreateView has run.
     */
    public PdAddToCartCustomViewBB2 getPdAddToCartCustomViewBB2() {
        return pdAddToCartCustomViewBB2;
    }

    /**
     * Redraws every carousel item; ignored before onCreateView.
     */
    public void notifyDataSetChanged() {
        if (carouselAdapter != null) {
            carouselAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pd_product_carousel_dialog_bb2, container, false);
        // Activity scope, so this is the same view model that the host activity and its other
        // fragments get.
        ProductDetailViewModelBB2 viewModel = new ViewModelProvider(requireActivity()).get(ProductDetailViewModelBB2.class);
        ArrayList<AbstractProductItemBB2> productList = requireArguments().getParcelableArrayList(PRODUCT_LIST);

        ((TextView) view.findViewById(R.id.txtCarouselTitle)).setText(requireArguments().getString(TITLE));
        // Dismissing does not cancel, so a close through this button logs closedFromBackButton as
        // false.
        view.findViewById(R.id.imgClose).setOnClickListener(v -> dismissAllowingStateLoss());

        Typeface commonTypeFace = FontHelperBB2.getTypeface(getActivity(), 0);
        Typeface novaMediumTypeFace = FontHelperBB2.getTypeface(getActivity(), 3);
        // Items use the horizontal layout, with basket buttons and no shopping-list delete button.
        // The logged-in flag is true whenever the stored auth token is not empty.
        ProductViewDisplayDataHolderBB2 displayDataHolder = new ProductViewDisplayDataHolderBB2.Builder()
                .setCommonTypeface(commonTypeFace)
                .setNovaMediumTypeface(novaMediumTypeFace)
                .setHandler(null)
                .setLoggedInMember(!AuthParametersBB2.getInstance(getActivity()).isAuthTokenEmpty())
                .setShowBasketBtn(true)
                .setShowShopListDeleteBtn(false)
                .setIsRenderingHorizontalLayoutView(true).build();
        // The host activity must implement AppOperationAwareBB2, or this cast throws
        // ClassCastException.
        carouselAdapter = new SimilarProductsRecyclerAdapterBB2(viewModel, productList,
                (AppOperationAwareBB2) requireActivity(), "pd", requireArguments().getString(EVENT_TYPE), displayDataHolder);
        RecyclerView recyclerView = view.findViewById(R.id.carouselRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(carouselAdapter);

        pdAddToCartCustomViewBB2 = view.findViewById(R.id.pdAddToCartView);
        // Bound to the same activity-scoped view model as the carousel adapter.
        pdAddToCartCustomViewBB2.bindAddToCartDetail(true, viewModel);
        return view;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // A cancel, such as the back key or a tap outside, reaches onCancel before the dismissal
        // reaches onDismiss, so the flag is already set when it is logged.
        closedFromBackButton = true;
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Without a product from setProductBB2 nothing is logged, but the listener still runs.
        if (productBB2 != null) {
            // Only this exact event type logs a frequently-bought close; any other value, null
            // included, logs a similar-items close.
            if ("frequently_items_dialog_shown".equals(requireArguments().getString(EVENT_TYPE))) {
                ProductDetailsSnowplowEventBB2.logFrequentlyBoughtClosed(productBB2.getSkuId(), closedFromBackButton);
            } else {
                ProductDetailsSnowplowEventBB2.logSimilarItemsWindowClosed(productBB2.getSkuId(), closedFromBackButton);
            }
        }
        // Runs before super.onDismiss.
        if (onPdCarouselDismiss != null) {
            onPdCarouselDismiss.OnPDCarouselDismiss();
        }
        super.onDismiss(dialog);
    }
}
