/*
 * Binds a horizontal product carousel row on the basket screen. bindCarouselView records the
 * per-bind inputs in fields and hides the row when the item has no products; otherwise it sets the
 * title and fills the nested RecyclerView. The nested adapter is created once per RecyclerView and
 * reused on later binds, with only its products and impression position refreshed. Clicking an
 * offer inside the carousel shows an OfferFragment in the holder's offer container through the
 * activity's support fragment manager.
 */
package com.torsalix.productmodule.cart.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.cart.repository.network.cart.model.BasketCarouselAbstractItemBB2;
import com.torsalix.productmodule.cart.view.activity.ShowCartActivityBB2;
import com.torsalix.productmodule.cart.viewmodel.ShowCartViewModelBB2;
import com.torsalix.productmodule.offer.view.fragment.OfferFragment;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.productlist.view.listener.OnOfferClickListenerBB2;
import com.torsalix.productmodule.util.customviews.ViewBinderHelper;

import java.util.ArrayList;

public class BasketSflAndDyfCarouselViewHelperBB2 {

    /**
     * Per-bind state: bindCarouselView overwrites these fields on every call and the other methods
     * read them, so bindTitle and bindRecyclerView must run after those assignments.
     */
    private Typeface typefaceNovaRegular;
    private String baseImageUrl;
    private String basketCarouselWidgetType;
    /**
     * Adapter position of the carousel row at bind time, forwarded to the nested adapter as its
     * impressions page position.
     */
    private int viewHolderItemPosition;
    private ShowCartViewModelBB2 viewModel;

    public void bindCarouselView(final ShowCartViewModelBB2 viewModel, final BasketSflAndDyfCarouselViewHolder viewHolder, BasketCarouselAbstractItemBB2 abstractItem,
                                        String baseImageUrl, String basketCarouselWidgetType) {
        // Stored before the null checks, so even a bind that returns early changes the view model
        // that a later adapter creation will use.
        this.viewModel = viewModel;
        if (viewHolder == null || abstractItem == null) {
            return;
        }

        this.baseImageUrl = baseImageUrl;
        this.basketCarouselWidgetType = basketCarouselWidgetType;

        this.typefaceNovaRegular = FontHelperBB2.getTypeface(viewHolder.itemView.getContext(), 0);

        this.viewHolderItemPosition = viewHolder.getAdapterPosition();

        ArrayList<AbstractProductItemBB2> abstractProductsList =
                abstractItem.getAbstractProductsList(viewHolder.itemView.getContext());

        int visibility;
        // Returning here skips title and list binding, so a hidden row keeps whatever title and
        // adapter it had from an earlier bind.
        if (abstractProductsList == null
                || abstractProductsList.isEmpty()) {
            visibility = View.GONE;
            viewHolder.itemView.setVisibility(visibility);
            return;
        } else {
            // Visibility is set back explicitly because a recycled holder may have been hidden by
            // an earlier bind that had no products.
            visibility = View.VISIBLE;
            viewHolder.itemView.setVisibility(visibility);
        }

        bindTitle(viewHolder, abstractItem);

        bindRecyclerView(viewHolder, abstractProductsList);
    }

    private void bindTitle(BasketSflAndDyfCarouselViewHolder viewHolder, BasketCarouselAbstractItemBB2 abstractItem) {
        TextView txtTitle = viewHolder.txtTitle;
        String title = abstractItem.getTitle(viewHolder.itemView.getContext());
        // With no text view or an empty title the method returns without touching the view, so its
        // earlier visibility and text remain.
        if (txtTitle == null || TextUtils.isEmpty(title)) {
            return;
        }

        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
    }

    private void bindRecyclerView(final BasketSflAndDyfCarouselViewHolder viewHolder, ArrayList<AbstractProductItemBB2> abstractProductsList) {
        final RecyclerView recyclerView = viewHolder.recyclerView;
        final Context context = viewHolder.itemView.getContext();

        if (recyclerView == null) {
            return;
        }

        // On the reuse path only the products and impression values change. The existing adapter
        // keeps the base image URL, screen name, display settings and widget type it was created
        // with.
        if (recyclerView.getAdapter() instanceof BasketCarouselRecyclerAdapterBB2) {
            BasketCarouselRecyclerAdapterBB2 adapter = (BasketCarouselRecyclerAdapterBB2) recyclerView.getAdapter();
            adapter.setProduct(abstractProductsList);
            updateProductImpressionsValuesInAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // Requires the RecyclerView's context to be ShowCartActivityBB2; any other context
            // throws ClassCastException here.
            ShowCartActivityBB2 showCartActivity = (ShowCartActivityBB2) recyclerView.getContext();
            ViewBinderHelper binderHelper = new ViewBinderHelper();
            binderHelper.setOpenOnlyOne(false);
            BasketCarouselRecyclerAdapterBB2 adapter = new BasketCarouselRecyclerAdapterBB2(viewModel, abstractProductsList,
                    baseImageUrl, showCartActivity.getCurrentScreenName(),
                    getProductViewDataDisplayHolder(recyclerView.getContext()), binderHelper, basketCarouselWidgetType);

            // Impression values are set before setAdapter, so the adapter already has them when it
            // first binds items.
            updateProductImpressionsValuesInAdapter(adapter);

            adapter.setOfferClickedCallback(new OnOfferClickListenerBB2.Callback() {
                @Override
                public void offerClicked(int position, ProductBB2 product) {
                    // Each click builds a new fragment whose dismiss callback removes that same
                    // instance. Both transactions cast the context to AppCompatActivity to reach
                    // its support fragment manager.
                    final OfferFragment offerFragment = new OfferFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product", product);
                    offerFragment.setArguments(bundle);
                    offerFragment.setCallback(new OfferFragment.OfferCallback() {
                        @Override
                        public void dismiss() {
                            ((AppCompatActivity)context).getSupportFragmentManager()
                                    .beginTransaction()
                                    .remove(offerFragment)
                                    .commit();
                        }
                    });
                    // Assigns the container a freshly generated id so the transaction below
                    // can target it by id.
                    viewHolder.flOfferCardsContainer.setId(View.generateViewId());
                    ((AppCompatActivity)context).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(viewHolder.flOfferCardsContainer.getId(), offerFragment)
                            .commit();
                }
            });
            // Fixed size is off, so changes to the adapter's contents may change the
            // RecyclerView's size. The layout is horizontal and not reversed.
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Null-safe. On every bind this sets the stored row position as the impressions page position
     * and sets scroll-up to true.
     */
    private void updateProductImpressionsValuesInAdapter(BasketCarouselRecyclerAdapterBB2 adapter) {
        if (adapter != null) {
            adapter.setProductImpressionsInPagePosition(viewHolderItemPosition);
            adapter.setScrollUp(true);
        }
    }

    /**
     * This defines required data attributes needed by viewholder
     *
     */
    private ProductViewDisplayDataHolderBB2 getProductViewDataDisplayHolder(Context context) {
        // Both typeface slots get the regular typeface. The member counts as logged in when the
        // auth token is not empty, and the quantity input is shown only when isKirana() returns
        // true.
        return new ProductViewDisplayDataHolderBB2.Builder()
                .setCommonTypeface(typefaceNovaRegular)
                .setNovaMediumTypeface(typefaceNovaRegular)
                .setHandler(null)
                .setLoggedInMember(!AuthParametersBB2.getInstance(context).isAuthTokenEmpty())
                .setShowBasketBtn(true)
                .setShowShopListDeleteBtn(false)
                .disableInBasketChildSwap(false)
                .useRadioButtonsForContextual(true)
                .disableInBasketChildSwap(false)
                .showQtyInput(AuthParametersBB2.getInstance(context).isKirana())
                .setProductScreenDisplayType(8)
                .setIsRenderingHorizontalLayoutView(true)
                .build();
    }

    /**
     * Values that callers can pass as basketCarouselWidgetType; the helper forwards the value
     * unchanged to the nested adapter.
     */
    public interface BasketCarouselWidgetType {
        String BASKET_CAROUSEL_SFL_WIDGET = "basket_carousel_sfl_widget";
        String BASKET_CAROUSEL_DYF_WIDGET = "basket_carousel_dyf_widget";
    }
}
