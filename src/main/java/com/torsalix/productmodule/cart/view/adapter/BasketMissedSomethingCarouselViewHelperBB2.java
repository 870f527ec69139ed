/*
 * Binds a basket carousel row that shows a title, a strip of category tabs and a horizontal
 * product list, plus a frame where an offer card fragment can be shown. bindCarouselView must run
 * first, because it caches the view model, the item, the product recycler and the offer container
 * from the view holder. It also reads the selected tab index from a tag on the recycler,
 * defaulting to 0. The helper registers itself as the tabs' listener, and onTabSelected swaps in
 * that tab's products and writes the new index back to the tag, so a later bind restores the same
 * tab. Both paths go through bindRecyclerView, which reuses the carousel adapter already on the
 * recycler or builds one on first bind.
 */
package com.torsalix.productmodule.cart.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.Tab;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.cart.repository.network.cart.model.BasketCarouselAbstractItemBB2;
import com.torsalix.productmodule.cart.viewmodel.ShowCartViewModelBB2;
import com.torsalix.productmodule.offer.view.fragment.OfferFragment;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps per-row state between bindCarouselView and tab callbacks, so one instance should serve one
 * carousel row at a time.
 */
public class BasketMissedSomethingCarouselViewHelperBB2 implements BasketCarouselTabsViewBB2.OnCarouselTabChangeListener {
    /**
     * The constant is passed to the carousel adapter's constructor as its widget type.
     */
    public interface BasketCarouselWidgetType {
        String BASKET_CAROUSEL_MISSED_SOME_THING_WIDGET = "basket_carousel_missed_some_thing_widget";
    }
    private int viewHolderItemPosition, currentTabIndex, mSelectedTabIndex;
    private String tabName, mSelectedTabCategoryName, baseImageUrl;
    private BasketCarouselAbstractItemBB2 mBasketCarouselAbstractItem;
    private RecyclerView recyclerView;
    private Typeface typefaceNovaRegular;
    /**
     * Set by onTabSelected and consumed once by bindRecyclerView, which scrolls back to the first
     * product and clears it.
     */
    public boolean isTabClicked;
    public ShowCartViewModelBB2 showCartViewModelBB2;
    private FrameLayout flOfferCardsContainer;


    /**
     * Null and empty names both become "", so the builder always gets a non-null item name; for
     * example, a null category name yields name "" with in-page context "missedsomething".
     */
    private ScreenContext getMissedSomeThingScreenInPageContext(String screenItemName) {
        ScreenContext.Builder builder = ScreenContext.screenBuilder();
        String name;
        if (TextUtils.isEmpty(screenItemName)) {
            name = "";
        } else {
            name = screenItemName;
        }
        builder.screenItemName(name);
        builder.screenInPageContext("missedsomething");
        return builder.build();
    }

    /**
     * When the recycler already holds a carousel adapter, only its data, screen context and
     * impression values are refreshed. A plain rebind therefore keeps the current scroll offset,
     * and only a tab click resets it to the start.
     */
    private void bindRecyclerView(RecyclerView recyclerView, ArrayList<AbstractProductItemBB2> abstractSectionItems) {
        Context context = recyclerView.getContext();
        if (recyclerView.getAdapter() instanceof BasketCarouselRecyclerAdapterBB2) {
            BasketCarouselRecyclerAdapterBB2 adapter = (BasketCarouselRecyclerAdapterBB2) recyclerView.getAdapter();
            adapter.updateBasketOperationTaskScreenContext(
                    getMissedSomeThingScreenInPageContext(mSelectedTabCategoryName));
            adapter.setProduct(abstractSectionItems);
            updateProductImpressionsValuesInAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (isTabClicked) {
                recyclerView.scrollToPosition(0);
                isTabClicked = false;
            }
        } else {
            // First bind for this recycler: the adapter gets the view model, the products, the
            // image base URL, the view model's current screen name and a freshly built display
            // holder.
            BasketCarouselRecyclerAdapterBB2 adapter =
                    new BasketCarouselRecyclerAdapterBB2(showCartViewModelBB2, abstractSectionItems, baseImageUrl,
                            showCartViewModelBB2.getCurrentScreenName(),
                            getProductViewDataDisplayHolder(recyclerView.getContext()),BasketCarouselWidgetType.BASKET_CAROUSEL_MISSED_SOME_THING_WIDGET);
            updateProductImpressionsValuesInAdapter(adapter);
            adapter.updateBasketOperationTaskScreenContext(
                    getMissedSomeThingScreenInPageContext(mSelectedTabCategoryName));
            // Clicking an offer on a product opens OfferFragment with the product under the
            // "product" argument key. The recycler's context must be an AppCompatActivity, or the
            // casts here throw ClassCastException.
            adapter.setOfferClickedCallback((positionInDataset, product) -> {
                OfferFragment offerFragment = new OfferFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("product", product);
                offerFragment.setArguments(bundle);
                // Dismissing the offer removes the fragment in its own transaction on the same
                // fragment manager.
                offerFragment.setCallback(() -> (((AppCompatActivity) context)).getSupportFragmentManager()
                        .beginTransaction()
                        .remove(offerFragment)
                        .commit());
                // The container gets a freshly generated id, and the replace below targets
                // whatever id it then holds.
                flOfferCardsContainer.setId(View.generateViewId());
                ((AppCompatActivity) context).getSupportFragmentManager()
                        .beginTransaction()
                        .replace(flOfferCardsContainer.getId(), offerFragment)
                        .commit();
            });
            recyclerView.setHasFixedSize(false);
            // Products scroll horizontally in normal (non-reversed) order.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The title is shown only when the view exists and the item yields a non-empty title.
     * Otherwise its visibility is left as it was.
     */
    private void bindTitle(BasketMissedSomethingCarouselViewHolderBB2 viewHolderBB2,
                           BasketCarouselAbstractItemBB2 abstractItemBB2) {
        TextView textView = viewHolderBB2.txtTitle;
        String title = abstractItemBB2.getTitle(viewHolderBB2.itemView.getContext());
        if (textView == null || TextUtils.isEmpty(title)) return;
        textView.setVisibility(View.VISIBLE);
        textView.setText(title);
    }

    /**
     * Logged-in state comes from whether the auth token is empty, and quantity input is shown only
     * when the auth parameters report the kirana flag.
     */
    private ProductViewDisplayDataHolderBB2 getProductViewDataDisplayHolder(Context context) {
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
     * Copies the current tab name, the row's adapter position and the selected tab index into the
     * adapter for impression tracking. A null adapter is ignored.
     */
    private void updateProductImpressionsValuesInAdapter(BasketCarouselRecyclerAdapterBB2 adapter) {
        if (adapter != null) {
            adapter.setSelectedTabCategoryName(mSelectedTabCategoryName);
            adapter.setProductImpressionsInPagePosition(viewHolderItemPosition);
            adapter.setProductImpressionSectionItemPosition(mSelectedTabIndex);
            adapter.setScrollUp(true);
        }
    }

    /**
     * The tab height passed on follows the carousel height chosen in bindCarouselView. If the
     * holder has no tabs view, nothing is bound.
     */
    private void bindProductCategoryTabs(BasketMissedSomethingCarouselViewHolderBB2 viewHolderBB2,
                                         BasketCarouselAbstractItemBB2 abstractItemBB2, int carouselHeight) {
        List<Tab> tabList = abstractItemBB2.getMissedSomethingApiResponse().getTabs();
        BasketCarouselTabsViewBB2 tabsView = viewHolderBB2.basketCarouselTabsView;
        if (tabsView != null) {
            tabsView.onBindCarouselCategoryTabs(this, tabList, mSelectedTabIndex, carouselHeight);
        }
    }

    /**
     * A null holder or item returns before any field is touched, so the previous binding's state
     * stays in place.
     */
    public void bindCarouselView(ShowCartViewModelBB2 showCartViewModelBB2, BasketMissedSomethingCarouselViewHolderBB2 viewHolderBB2,
                                 BasketCarouselAbstractItemBB2 abstractItemBB2, String baseImageUrl, int currentTabIndex, String hashKey) {
        if (viewHolderBB2 == null || abstractItemBB2 == null) return;
        Context context = viewHolderBB2.itemView.getContext();
        this.showCartViewModelBB2 = showCartViewModelBB2;
        this.mBasketCarouselAbstractItem = abstractItemBB2;
        this.baseImageUrl = baseImageUrl;
        this.currentTabIndex = currentTabIndex;
        this.tabName = hashKey;
        typefaceNovaRegular = FontHelperBB2.getTypeface(context, 0);

        recyclerView = viewHolderBB2.recyclerView;
        flOfferCardsContainer = viewHolderBB2.flOfferCardsContainer;
        viewHolderItemPosition = viewHolderBB2.getAdapterPosition();
        // The R.id.pos tag holds the index that onTabSelected stored. With no tag, the first tab
        // (index 0) is used.
        mSelectedTabIndex = recyclerView.getTag(R.id.pos) != null ? (int) recyclerView.getTag(R.id.pos) : 0;
        Pair<String, ArrayList<AbstractProductItemBB2>> categoryNameWithProducts =
                abstractItemBB2.getMissedSomethingAbstractProductsList(mSelectedTabIndex);
        mSelectedTabCategoryName = categoryNameWithProducts.first;
        ArrayList<AbstractProductItemBB2> abstractProductItemBB2List = categoryNameWithProducts.second;
        // With no products for the selected tab, the whole row is hidden and neither the tabs nor
        // the list are bound.
        if (abstractProductItemBB2List == null || abstractProductItemBB2List.isEmpty()) {
            viewHolderBB2.itemView.setVisibility(View.GONE);
            return;
        }
        viewHolderBB2.itemView.setVisibility(View.VISIBLE);
        bindTitle(viewHolderBB2, abstractItemBB2);
        // Before the first layout pass the recycler's height is 0. In that case the dimension
        // resource is used as the carousel height.
        if (recyclerView.getHeight() > 0) {
            bindProductCategoryTabs(viewHolderBB2, abstractItemBB2, recyclerView.getHeight());
        } else {
            bindProductCategoryTabs(viewHolderBB2, abstractItemBB2, context.getResources().getDimensionPixelSize(R.dimen.basket_carousel_recycler_view_height));
        }
        bindRecyclerView(recyclerView, abstractProductItemBB2List);
    }

    @Override
    public void onTabSelected(View tabItemView, Tab tabResponse) {
        isTabClicked = true;
        List<Tab> tabs = mBasketCarouselAbstractItem.getMissedSomethingApiResponse().getTabs();
        // The index is found by matching the clicked tab against the item's tab list with equals,
        // so Tab equality decides which product list is shown.
        int index = tabs.indexOf(tabResponse);
        mSelectedTabIndex = index;
        mSelectedTabCategoryName = tabResponse.getTabInfo().getTitle();

        ArrayList<AbstractProductItemBB2> abstractSectionItemArrayList = mBasketCarouselAbstractItem.getMissedSomethingAbstractProductsList(index).second;
        reBindRecyclerView(recyclerView, abstractSectionItemArrayList);
        // Stored after the rebind, so the next bindCarouselView for this recycler starts on the
        // clicked tab.
        recyclerView.setTag(R.id.pos, index);
    }
    private void reBindRecyclerView(RecyclerView recyclerView,
                                    ArrayList<AbstractProductItemBB2> abstractSectionItemArrayList) {
        bindRecyclerView(recyclerView, abstractSectionItemArrayList);
    }

    @Override
    public void onTabUnselected(View tabItemView, Tab tabResponse) {
    }
}
