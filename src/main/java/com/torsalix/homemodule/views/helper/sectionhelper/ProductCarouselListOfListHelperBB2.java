/*
 * Binds a home-page section that shows product carousels grouped under category tabs.
 * onBindProductCarouselView stores the holder's views and the section data in fields, applies
 * renderer margins, and binds the title and tab strip. It then fills the horizontal RecyclerView
 * for the selected tab and starts product loads for up to the first three promo tabs that are
 * neither in a skipped state nor cached. Tab events come back through the two onTabSelected
 * methods, and offer clicks open an OfferFragment in the holder's offer container.
 * onBindProductCarouselView must run before any other method, since they all read the fields it
 * sets.
 */
package com.torsalix.homemodule.views.helper.sectionhelper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.ProductPromoSectionBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.RendererBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionUtilBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.RecyclerViewItemMarginDecorator;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.entity.ProductPromoSectionPageBuilder;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.viemodel.HomePageFragmentViewModelBB2;
import com.torsalix.homemodule.views.customviews.section.DynamicSectionViewBB2;
import com.torsalix.homemodule.views.customviews.section.ProductCarouselTabsLayoutBB2;
import com.torsalix.productmodule.offer.view.fragment.OfferFragment;
import com.torsalix.productmodule.productdetail.adapter.ProductCarouselRecyclerAdapterBB2;
import com.torsalix.productmodule.productdetail.listener.OnCarouselTabChangeListenerBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.productlist.view.listener.OnOfferClickListenerBB2;

import java.util.ArrayList;

/**
 * One instance keeps per-section state across binds and tab clicks: the selected tab index,
 * whether a tab was just clicked, and the selected tab's category name.
 */
public class ProductCarouselListOfListHelperBB2 implements OnCarouselTabChangeListenerBB2, OnOfferClickListenerBB2.Callback {
    /**
     * Position of the section on the page; it goes into screen contexts and is passed to the
     * carousel adapter and the promo deck helper.
     */
    private int mPosition;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private int mDefaultMarginBetweenWidgets;
    private int mDefaultMarginInRecyclerView;
    private int mDefaultMarginBetweenRecyclerViewItems;
    /**
     * Width handed to the background-image helper.
     */
    private int mActualAvailableScreenWidth;
    private JavelinSection mSectionBB2;
    private SectionInfoBB2 mSectionDataBB2;
    /**
     * Replaced by a new helper on each fetchProducts call, so only the helper for the last fetched
     * tab stays referenced.
     */
    private PromoProductDeckViewHelperBB2<AppOperationAwareBB2> mPromoProductDeckViewHelper;
    private DynamicSectionViewBB2.SectionRowAdapter mSectionRowAdapter;
    /**
     * Starts at 0, so the first bind shows the first tab; onTabSelected updates it.
     */
    private int selectedTabIndex;
    /**
     * Set by a tab click so the next adapter bind builds a new adapter instead of updating the old
     * one; cleared right after that rebuild.
     */
    private boolean isTabClicked;
    private HomePageFragmentViewModelBB2 dynamicPageViewModel;
    /**
     * Category name of the chosen tab; when set, it replaces the section's internal name as the
     * item name in both screen contexts.
     */
    private String mSelectedTabCategoryName;
    private FrameLayout flOfferCardsContainer;

    /**
     * Attaches the referrer context the adapter uses when opening product detail. It does nothing
     * unless the section has an internal name and the tracker already has a current screen
     * context. For example, with tab name "Fruits" the item name is "Fruits"; with no tab name it
     * falls back to the internal name.
     */
    private void buildAndSetReferrerContextForPdPage(ProductCarouselRecyclerAdapterBB2 productCarouselRecyclerAdapterBB2) {
        if (mSectionBB2 == null) return;
        if (productCarouselRecyclerAdapterBB2 == null) return;
        final String sectionId = mSectionBB2.getInternalName();
        String sectionItemName;
        if (!TextUtils.isEmpty(mSelectedTabCategoryName)) {
            sectionItemName = mSelectedTabCategoryName;
        } else {
            sectionItemName = mSectionBB2.getInternalName();
        }
        if (!TextUtils.isEmpty(sectionId) &&
                SP.getCurrentScreenContext() != null) {
            ScreenContext screenContext = ScreenContext.screenBuilder()
                    .screenInPageContext(sectionId)
                    .screenInPagePosition(mPosition)
                    .sectionItemName(sectionItemName)
                    .build();
            productCarouselRecyclerAdapterBB2.setScreenContextForPdFromHomeOrDynamicPage(screenContext);
        }
    }

    /**
     * Reuses an existing carousel adapter by swapping its list and refreshing it, except right
     * after a tab click, when it builds a fresh adapter. With no carousel adapter yet, it creates
     * one and adds the margin decoration. Adding the decoration only at creation keeps repeated
     * binds from stacking margins. mSectionBB2 must already be set.
     */
    private void createAndBindDataInAdapter(RecyclerView recyclerView, int tabSelected) {
        if (recyclerView == null) return;
        RecyclerView.Adapter mAdapter = recyclerView.getAdapter();
        // Items come from the section for the given tab index.
        ArrayList<AbstractProductItemBB2> abstractProductItems = mSectionBB2.getAbstractProductItems(tabSelected);
        if (mAdapter instanceof ProductCarouselRecyclerAdapterBB2) {
            if (isTabClicked) {
                createAndSetAdapter(recyclerView, abstractProductItems);
                isTabClicked = false;
            } else {
                ProductCarouselRecyclerAdapterBB2 productCarouselRecyclerAdapter = (ProductCarouselRecyclerAdapterBB2) mAdapter;
                Log.d("ListOfListCarousel", "abstractProductItems---" + abstractProductItems + " status " + mSectionBB2.getSectionState(tabSelected));
                productCarouselRecyclerAdapter.updateItemList(abstractProductItems);
                productCarouselRecyclerAdapter.notifyDataSetChanged();
            }
        } else {
            ProductCarouselRecyclerAdapterBB2 productCarouselRecyclerAdapter = createAndSetAdapter(recyclerView, abstractProductItems);
            // The decoration takes the item count at creation time and the current
            // mDefaultMarginInRecyclerView, which the renderer step may already have replaced.
            recyclerView.addItemDecoration(new RecyclerViewItemMarginDecorator(mContext, mDefaultMarginBetweenRecyclerViewItems,
                    productCarouselRecyclerAdapter.getItemCount(), false, true, true, true, mDefaultMarginInRecyclerView));
        }

    }

    /**
     * Builds the display settings and creates the adapter. Quantity input shows only when isKirana
     * is true, and the member counts as logged in when the auth token is non-empty. mContext is
     * cast to AppOperationAwareBB2, so the bound context must implement that interface.
     */
    private ProductCarouselRecyclerAdapterBB2 createAndSetAdapter(RecyclerView rvProductCarouselItems, ArrayList<AbstractProductItemBB2> items) {
        final AuthParametersBB2 authParametersBB2 = AuthParametersBB2.getInstance(mContext);
        ProductViewDisplayDataHolderBB2 productViewDisplayDataHolderBB2 = new ProductViewDisplayDataHolderBB2.Builder()
                .setCommonTypeface(FontHelperBB2.getNova(mContext))
                .setNovaMediumTypeface(FontHelperBB2.getNova(mContext))
                .setHandler(null)
                .setLoggedInMember(!authParametersBB2.isAuthTokenEmpty())
                .setShowBasketBtn(true)
                .setShowShopListDeleteBtn(false)
                .showQtyInput(authParametersBB2.isKirana())
                .setIsRenderingHorizontalLayoutView(true)
                .build();
        ProductCarouselRecyclerAdapterBB2 productCarouselRecyclerAdapterBB2 = new ProductCarouselRecyclerAdapterBB2(dynamicPageViewModel, mSectionDataBB2
                , mSectionBB2, items, (AppOperationAwareBB2) mContext, null, null
                , productViewDisplayDataHolderBB2, mPosition);
        // The screen context is set before the adapter is attached to the RecyclerView. The
        // referrer context is added right after it is attached.
        setScreenInPageContext(productCarouselRecyclerAdapterBB2, mSectionBB2);
        productCarouselRecyclerAdapterBB2.setOfferClickedCallback(this);
        rvProductCarouselItems.setAdapter(productCarouselRecyclerAdapterBB2);
        buildAndSetReferrerContextForPdPage(productCarouselRecyclerAdapterBB2);
        return productCarouselRecyclerAdapterBB2;
    }


    /**
     * Binds the current tab's items first, then walks the promo tabs and fetches products for any
     * tab not already served from cache.
     */
    private void fetchAndBindProductsInRecyclerView(DynamicSectionViewBB2.SectionRowAdapter sectionRowAdapter, int tabPosition) {
        createAndBindDataInAdapter(mRecyclerView, tabPosition);
        ArrayList<ProductPromoSectionPageBuilder> productPromoSections = mSectionBB2.getPromoProductItems();
        int size = productPromoSections != null ? mSectionBB2.getPromoProductItems().size() : 0;
        // At most three tabs are checked. With five promo sections, only indices 0, 1 and 2 are
        // looked at, matching the three-tab cap used for the title height.
        size = Math.min(size, 3);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                int status = mSectionBB2.getSectionState(i);
                Log.d("ListOfListDownloading", " Status " + status);
                // Tabs in state 103, 104 or 105 are skipped entirely.
                if (status == 103 || status == 104 || status == 105) continue;

                // Only the first value of the returned pair is used; true means the products are
                // already in cache and no fetch is made.
                boolean isProductsAreFetchedFromCache = SectionUtilBB2.checkPromoProductsAreAvailableInCache(mSectionBB2, i).first;
                if (!isProductsAreFetchedFromCache) {
                    fetchProducts(sectionRowAdapter, i);
                }
            }
        }
    }

    /**
     * Starts a load for one promo tab through a newly built deck helper, unless the tab's state is
     * 103 or 102. The store list view is bound before callAndBindData runs for the same tab index.
     */
    private void fetchProducts(DynamicSectionViewBB2.SectionRowAdapter sectionRowAdapter, int position) {
        int status = mSectionBB2.getSectionState(position);
        if (status == 103 || status == 102) return;
        mPromoProductDeckViewHelper = new PromoProductDeckViewHelperBB2<>((AppOperationAwareBB2) mContext,
                mSectionBB2, mPosition, dynamicPageViewModel);
        mPromoProductDeckViewHelper.setSection(mSectionBB2);
        mPromoProductDeckViewHelper.setFromSimilarItemsLayout(true);
        mPromoProductDeckViewHelper.setSectionRowAdapter(sectionRowAdapter);
        mPromoProductDeckViewHelper.bindPromoProductStoreListView(position);
        mPromoProductDeckViewHelper.callAndBindData(position);
    }

    /**
     * Passes this object as the tab listener, so tab taps arrive in onTabSelected along with the
     * current selectedTabIndex.
     */
    private void onBindCarouselCategoryTabs(DynamicSectionViewBB2.ProductCarouselListOfListViewHolder holder, JavelinSection section) {
        if (holder == null) return;
        ProductCarouselTabsLayoutBB2<OnCarouselTabChangeListenerBB2> productCarouselTabsLayoutBB2 =
                holder.productCarouselTabsLayout;
        if (productCarouselTabsLayoutBB2 == null) return;
        productCarouselTabsLayoutBB2.onBindCarouselCategoryTabs(mContext, this, holder,
                section, selectedTabIndex, mSectionDataBB2.getRenderers());
    }

    private void onBindTitle(DynamicSectionViewBB2.ProductCarouselListOfListViewHolder holder, SectionInfoBB2 _SectionData, JavelinSection section) {
        if (holder == null) return;
        String title = section.getTitle();
        TextView txtTitle = holder.txtTitle;
        if (txtTitle == null) return;
        // Turns an empty title into null; the emptiness check below treats both the same way.
        if (title != null && TextUtils.isEmpty(title)) title = null;
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
            txtTitle.setVisibility(View.VISIBLE);
            // Renderer settings picked by the section's rendering id style the title text, with
            // padding_10 passed as an offset.
            Renderers renderers = Renderers.getRendererBasedOnRenderingId(_SectionData.getRenderers(),
                    section.getRenderingId());
            Renderers.setRenderingForTextView(txtTitle, renderers, 0,
                    mContext.getResources().getDimensionPixelOffset(R.dimen.padding_10), false, false);
        } else {
            // The text is cleared but the view stays visible, so the height set later in the bind
            // still reserves its space.
            txtTitle.setText("");
            txtTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the section renderer to the item view and replaces mDefaultMarginInRecyclerView with
     * the renderer's padding when a renderer is found. That updated field then drives the
     * RecyclerView margins, the item decoration and the height calculation later in the bind. For
     * example, a padding of 12 makes the margin 12 and adds 24 to the container height.
     */
    private void setRenderingForSectionAndSectionItems(Context context, DynamicSectionViewBB2.ProductCarouselListOfListViewHolder holder, SectionInfoBB2 mSectionData, JavelinSection section) {
        if (holder == null
                || mSectionDataBB2 == null
                || section == null) return;
        Renderers renderers = Renderers.getRendererBasedOnRenderingId(mSectionData.getRenderers(),
                section.getRenderingId());
        Renderers.setRendererForSection(holder.itemView, renderers, mDefaultMarginBetweenWidgets, false, true, false);
        int margin = this.mDefaultMarginInRecyclerView;
        if (renderers != null) margin = renderers.getPadding(context);
        this.mDefaultMarginInRecyclerView = margin;
        RendererBB2.setMargin(mRecyclerView, margin, false, true, false, true, false);
    }

    /**
     * Gives the adapter a screen context with the same page context and position as the referrer
     * context. Here the tab or section name goes into screenItemName, and nothing is set when the
     * section has no internal name.
     */
    private void setScreenInPageContext(ProductCarouselRecyclerAdapterBB2 recyclerItemAdapter, JavelinSection section) {
        if (section == null || TextUtils.isEmpty(section.getInternalName())) return;
        String sectionItemName;
        if (!TextUtils.isEmpty(mSelectedTabCategoryName)) {
            sectionItemName = mSelectedTabCategoryName;
        } else {
            sectionItemName = mSectionBB2.getInternalName();
        }
        String sectionId = section.getInternalName();
        ScreenContext.Builder screenBuilder = ScreenContext.screenBuilder();
        screenBuilder.screenInPageContext(sectionId);
        screenBuilder.screenInPagePosition(mPosition);
        screenBuilder.screenItemName(sectionItemName);
        recyclerItemAdapter.setScreenContextTemp(screenBuilder.build());
    }

    /**
     * The background image is only applied when the section allows it, sized to the stored screen
     * width and the given height.
     */
    private void setSectionBackgroundImageIfRequired(DynamicSectionViewBB2.ProductCarouselListOfListViewHolder holder,
                                                     JavelinSection section, int calForItemHeight) {
        if (section.canApplyBackgroundImageInSection()) {
            String baseImgURL = mSectionDataBB2.getBaseImgUrl();
            SectionUtilBB2.setSectionBackgroundImage(holder.sectionBackgroundImg, section, baseImgURL, mActualAvailableScreenWidth
                    , calForItemHeight);
        }
    }

    /**
     * Sets the title's height to the container height minus one tab height per visible tab, capped
     * at three. A null promo list counts as zero tabs. For example, a height of 400 with a tab
     * height of 40 and two tabs gives 400 − 80 = 320.
     */
    private void setTitleViewHeightBasedOnVisibleTabs(DynamicSectionViewBB2.ProductCarouselListOfListViewHolder holder, int calForItemHeight) {
        TextView title = holder.txtTitle;
        if (title != null) {
            ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
            int heightToReduce = (int) mContext.getResources().getDimension(R.dimen.horizontal_product_carousel_tab_height);
            int visibleTabCount = 0;
            if(mSectionBB2.getPromoProductItems()!=null) visibleTabCount = mSectionBB2.getPromoProductItems().size();
            visibleTabCount = Math.min(visibleTabCount, 3);
            heightToReduce = heightToReduce * visibleTabCount;
            layoutParams.height = calForItemHeight - heightToReduce;
            title.setLayoutParams(layoutParams);
        }
    }

    /**
     * Opens an OfferFragment for the product, passed under the "product" key, inside the holder's
     * offer container. Its dismiss callback removes the fragment with a separate transaction.
     * mContext must be an AppCompatActivity for both casts.
     */
    @Override
    public void offerClicked(int position, ProductBB2 product) {
        OfferFragment offerFragment = new OfferFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("product",product);
        offerFragment.setArguments(bundle);
        offerFragment.setCallback(new OfferFragment.OfferCallback() {
            @Override
            public void dismiss() {
                ((AppCompatActivity)mContext).getSupportFragmentManager().beginTransaction().remove(offerFragment).commit();
            }
        });
        // Gives the container a freshly generated id before the replace, and the transaction
        // targets that id.
        flOfferCardsContainer.setId(View.generateViewId());
        ((AppCompatActivity)mContext).getSupportFragmentManager().beginTransaction().replace(flOfferCardsContainer.getId(),offerFragment).commit();
    }

    /**
     * Entry point for each bind. If any of context, holder, section, section data or row adapter
     * is null it returns at once, leaving fields from any earlier bind untouched. Otherwise it
     * stores everything the private methods read and then runs the steps in order: margins, title,
     * tabs, products, background and title height.
     */
    public void onBindProductCarouselView(Context context,
                                          DynamicSectionViewBB2.ProductCarouselListOfListViewHolder holder,
                                          SectionInfoBB2 _SectionData, JavelinSection section,
                                          DynamicSectionViewBB2.SectionRowAdapter sectionRowAdapter,
                                          int defaultMarginBetweenWidgets,
                                          int defaultMarginInRecyclerView,
                                          int defaultMarginBetweenRecyclerViewItems,
                                          int actualAvailableScreenWidth,
                                          int position, HomePageFragmentViewModelBB2 dynamicPageViewModel) {

        if (context == null
                || holder == null
                || section == null
                || _SectionData == null
                || sectionRowAdapter == null) return;
        mContext = context;
        mSectionDataBB2 = _SectionData;
        mSectionBB2 = section;
        mSectionRowAdapter = sectionRowAdapter;
        mPosition = position;
        mRecyclerView = holder.productCarouselRecyclerView;
        flOfferCardsContainer = holder.flOfferCardsContainer;
        mDefaultMarginBetweenWidgets = defaultMarginBetweenWidgets;
        mDefaultMarginInRecyclerView = defaultMarginInRecyclerView;
        mActualAvailableScreenWidth = actualAvailableScreenWidth;
        mDefaultMarginBetweenRecyclerViewItems = defaultMarginBetweenRecyclerViewItems;
        this.dynamicPageViewModel = dynamicPageViewModel;
        setRenderingForSectionAndSectionItems(context, holder, _SectionData, section);  // set Margin for sections and section view(ViewType) item
        onBindTitle(holder, _SectionData, section);
        onBindCarouselCategoryTabs(holder, section);
        /* Bind Data in CarouselRecyclerView */
        fetchAndBindProductsInRecyclerView(sectionRowAdapter, selectedTabIndex);
        // Container height is the item-height dimension plus the RecyclerView margin on both top
        // and bottom. For example, 300 px with a margin of 12 gives 324.
        int calculatedHeight = context.getResources().getDimensionPixelSize(com.torsalix.productmodule.R.dimen.vertical_product_carousel_list_of_list_container_item_height);
        calculatedHeight = calculatedHeight + (mDefaultMarginInRecyclerView * 2);
        setSectionBackgroundImageIfRequired(holder, section, calculatedHeight);
        setTitleViewHeightBasedOnVisibleTabs(holder, calculatedHeight);
    }

    /**
     * Records the tapped tab's index and flags a tab click, so the rebind builds a new adapter for
     * that tab's items. indexOf gives −1 when promoSection is not in the list, and that value is
     * then passed on as the tab index.
     */
    @Override
    public void onTabSelected(View view, ProductPromoSectionBB2 promoSection) {
        int position = mSectionBB2.getPromoProductItems().indexOf(promoSection);
        selectedTabIndex = position;
        isTabClicked = true;
        fetchAndBindProductsInRecyclerView(mSectionRowAdapter, position);
    }

    @Override
    public void onTabSelected(String tabCategoryName) {
        mSelectedTabCategoryName = tabCategoryName;
    }
}
