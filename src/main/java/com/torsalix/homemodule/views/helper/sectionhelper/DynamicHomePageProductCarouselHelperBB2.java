/*
 * Binds one product carousel section into a view holder and fills its horizontal RecyclerView.
 * onBindProductCarouselView stores the context, section, margins and position in fields, then
 * hands control to helpers that read those fields: renderer margins, title, a left-side title
 * image that fades as the list scrolls, the adapter, and an optional background image. The item
 * list is trimmed to a column count before it reaches the carousel adapter. A product fetch runs
 * only when the cache check reports no promo products. Offer clicks from the adapter come back to
 * offerClicked, which shows an offer fragment inside the holder's offer container.
 */
package com.torsalix.homemodule.views.helper.sectionhelper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ProductDetailsSnowplowEventBB2;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.RendererBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionUtilBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.RecyclerViewItemMarginDecorator;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.adapter.ThreeCardDeckHomeProductAdapterBB2;
import com.torsalix.homemodule.viemodel.HomePageFragmentViewModelBB2;
import com.torsalix.homemodule.views.customviews.section.DynamicSectionViewBB2;
import com.torsalix.productmodule.offer.view.fragment.OfferFragment;
import com.torsalix.productmodule.productdetail.adapter.ProductCarouselRecyclerAdapterBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.productlist.view.listener.OnOfferClickListenerBB2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance keeps state across binds, and each bind overwrites its fields. Listeners added in
 * earlier binds read these fields when they fire, so they always see the section and SKU from the
 * most recent bind.
 */
public class DynamicHomePageProductCarouselHelperBB2 implements OnOfferClickListenerBB2.Callback {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private FrameLayout flOfferCardsContainer;
    private JavelinSection mSectionBB2;
    private SectionInfoBB2 mSectionDataBB2;

    /**
     * mDefaultMarginInRecyclerView starts as the caller's 10dp margin.
     * setRenderingForSectionAndSectionItems replaces it with the renderer's padding when a
     * renderer is found.
     */
    private int mDefaultMarginBetweenWidgets, mDefaultMarginInRecyclerView, mDefaultMarginBetweenRecyclerViewItems;
    private int mActualAvailableScreenWidth;

    private PromoProductDeckViewHelperBB2 mPromoProductDeckViewHelper;
    /**
     * Set to true for the similar-products and frequently-bought-together types. It is read when
     * the item margin decorator is built.
     */
    private boolean applyRecyclerViewFirstItemLeftMargin;
    private int mPosition;
    private String mSelectedProductSkuId;
    private HomePageFragmentViewModelBB2 homePageFragmentViewModelBB2;
    /**
     * Kept so the next bind can remove it, which stops fade listeners from piling up on the same
     * RecyclerView.
     */
    private RecyclerView.OnScrollListener mTitleImageScrollListener;

    public void onBindProductCarouselView(Context context,
                                          DynamicSectionViewBB2.ProductCarouselViewHolder productCarouselViewHolder,
                                          SectionInfoBB2 sectionData,
                                          JavelinSection JavelinSection,
                                          DynamicSectionViewBB2.SectionRowAdapter sectionRowAdapter,
                                          String selectedProductSkuId,
                                          int margin_20dp,
                                          int margin_4dp,
                                          int margin_10dp,
                                          int innerMargin,
                                          int mActualAvailableScreenWidth,
                                          int position,
                                          HomePageFragmentViewModelBB2 homePageFragmentViewModelBB2) {

        // If any required argument is null, the method returns before touching any field or view,
        // so the holder keeps whatever the last bind left in it.
        if (context == null || productCarouselViewHolder == null || JavelinSection == null || sectionData == null || sectionRowAdapter == null) {
            return;
        }

        mContext = context;
        mSectionDataBB2 = sectionData;
        mSectionBB2 = JavelinSection;
        mSelectedProductSkuId = selectedProductSkuId;
        mPosition = position;
        mRecyclerView = productCarouselViewHolder.productCarouselRecyclerView;
        flOfferCardsContainer = productCarouselViewHolder.flOfferCardsContainer;
        mDefaultMarginBetweenWidgets = margin_20dp;
        mDefaultMarginInRecyclerView = margin_10dp;
        mDefaultMarginBetweenRecyclerViewItems = innerMargin;
        this.mActualAvailableScreenWidth = mActualAvailableScreenWidth;
        this.homePageFragmentViewModelBB2 = homePageFragmentViewModelBB2;

        // Clears views left in the offer container by an earlier bind or an earlier offer click.
        flOfferCardsContainer.removeAllViews();

        ///set postion and section id to all Abastract product

        ArrayList<AbstractProductItemBB2> sectionProductList = JavelinSection.getAbstractProductItems();
        // Every item is tagged with the section id and position before the empty check, so items
        // always carry them even when the holder is hidden.
        if (sectionProductList != null) {
            for (AbstractProductItemBB2 productItemBB2 : sectionProductList) {
                productItemBB2.setSectionId(JavelinSection.getSectionId());
                productItemBB2.setSectionPosition(position);
            }
        }

        // With a null or empty product list, the whole carousel is hidden and nothing else is
        // bound.
        if (sectionProductList != null && !sectionProductList.isEmpty()) {
            productCarouselViewHolder.setVisibility(true);

            // This must run before fetchAndBindProductsInRecyclerView. It can change
            // mDefaultMarginInRecyclerView and applyRecyclerViewFirstItemLeftMargin, and both feed
            // the item decorator built there.
            setRenderingForSectionAndSectionItems(productCarouselViewHolder, this.mSectionDataBB2, this.mSectionBB2);

            onBindTitle(productCarouselViewHolder, this.mSectionDataBB2, this.mSectionBB2);

            bindTitleImageInLeftSide(productCarouselViewHolder, this.mSectionBB2, this.mPosition);

            fetchAndBindProductsInRecyclerView(sectionRowAdapter, sectionProductList);

            if (!SdkHelper.INSTANCE.isListingEnabled(context)) {
                // The background height is the item height plus the RecyclerView margin on both
                // sides. For example, a 200px item with a 10px margin gives 220px.
                int height = context.getResources().getDimensionPixelSize(R.dimen.vertical_product_carousel_container_item_height) + (mDefaultMarginInRecyclerView * 2);
                setSectionBackgroundImageIfRequired(productCarouselViewHolder, this.mSectionBB2, height);
            }

        } else {
            productCarouselViewHolder.setVisibility(false);
        }
    }

    /**
     * Applies the section renderer to the holder. It also decides how horizontal margins are split
     * between the RecyclerView container and its first item.
     */
    private void setRenderingForSectionAndSectionItems(DynamicSectionViewBB2.ProductCarouselViewHolder productCarouselViewHolder,
                                                       SectionInfoBB2 sectionData,
                                                       JavelinSection JavelinSection) {
        Renderers sectionRenderer = Renderers.getRendererBasedOnRenderingId(sectionData.getRenderers(), JavelinSection.getRenderingId());
        boolean setProductContainerLeftRightMargin = true;
        if (JavelinSection.getMeta() != null && !TextUtils.isEmpty(JavelinSection.getMeta().getType())) {
            String sectionType = JavelinSection.getMeta().getType();
            // These two types drop the container's left and right margin. Instead, the decorator
            // later adds the inner item margin before the first item.
            if (sectionType.equals("similar-products") || sectionType.equals("frequently-bought-together")) {
                setProductContainerLeftRightMargin = false;
                applyRecyclerViewFirstItemLeftMargin = true;
            }
        }

        Renderers.setRendererForSection(productCarouselViewHolder.itemView,
                sectionRenderer,
                mDefaultMarginBetweenWidgets, false,
                true, false);
        // With no matching renderer, the caller's 10dp margin stays in place.
        if (sectionRenderer != null) {
            mDefaultMarginInRecyclerView = sectionRenderer.getPadding(mContext);
        }
        RendererBB2.setMargin(mRecyclerView, mDefaultMarginInRecyclerView, false, setProductContainerLeftRightMargin, false, false, false);
    }

    /**
     * Draws the section background only when the section allows it, sized to the full available
     * width and the height given by the caller.
     */
    private void setSectionBackgroundImageIfRequired(DynamicSectionViewBB2.ProductCarouselViewHolder productCarouselViewHolder, JavelinSection JavelinSection, int mDefaultHeightOfSection) {
        if (JavelinSection.canApplyBackgroundImageInSection()) {
            String baseImgUrl = mSectionDataBB2.getBaseImgUrl();
            SectionUtilBB2.setSectionBackgroundImage(productCarouselViewHolder.sectionBackgroundImg, JavelinSection, baseImgUrl, mActualAvailableScreenWidth, mDefaultHeightOfSection);
        }
    }

    /**
     * Chooses between two left-side image layouts. In the storefront case it also wires a scroll
     * listener that fades and hides the image as products slide over it.
     */
    private void bindTitleImageInLeftSide(DynamicSectionViewBB2.ProductCarouselViewHolder productCarouselViewHolder,
                                          JavelinSection JavelinSection,
                                          int sectionPosition) {

        if (productCarouselViewHolder == null) return;

        // The old listener is removed before any early return below. A rebind therefore never
        // leaves a listener tied to an earlier section's image view.
        if (mTitleImageScrollListener != null && mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mTitleImageScrollListener);
            mTitleImageScrollListener = null;
        }

        if (JavelinSection.canApplyStoreFrontImageInSection()) {
            final Context context = productCarouselViewHolder.itemView.getContext();
            final ImageView titleImageInLeft = productCarouselViewHolder.titleImageInLeft;
            final SectionItem sectionItem = JavelinSection.getSectionItemBaseMo().getSectionTitleImageInLeft();
            // Returning here leaves no fade listener on the RecyclerView for this bind.
            if (titleImageInLeft == null || sectionItem == null || JavelinSection.getMeta() == null) return;

            // The image's own size from the section item is scaled against the available screen
            // width by BBUtilsBB2, using the fixed arguments shown.
            Pair<Integer, Integer> widthAndHeightPair =
                    BBUtilsBB2.adjustWidthAndHeightBasedOnAspectRatio(
                            sectionItem.getActualWidth(context, JavelinSection.getMeta()),
                            sectionItem.getActualHeight(context, JavelinSection.getMeta()),
                            mActualAvailableScreenWidth,
                            3.5f,
                            true);

            int updatedImageWidth = widthAndHeightPair.first;
            int updatedImageHeight = widthAndHeightPair.second;
            if (sectionItem.hasImage()) {
                ViewGroup.LayoutParams layoutParams = titleImageInLeft.getLayoutParams();

                // Layout params are set before the image loads, so the view reserves the scaled
                // size while the loading drawable shows.
                layoutParams.width = updatedImageWidth;
                layoutParams.height = updatedImageHeight;
                titleImageInLeft.setLayoutParams(layoutParams);
                titleImageInLeft.setAlpha(1);
                titleImageInLeft.setVisibility(View.VISIBLE);
                // The context must implement AppOperationAwareBB2, or this cast throws.
                sectionItem.displayImagev2(((AppOperationAwareBB2) context).getCurrentActivity(), mSectionDataBB2.getBaseImgUrl(), titleImageInLeft, R.drawable.loading_small, false, updatedImageWidth, updatedImageHeight, false);

            } else {
                titleImageInLeft.setImageBitmap(null);
                titleImageInLeft.setVisibility(View.GONE);
            }

            // Added whether or not an image was shown. The listener runs on every scroll and reads
            // the layout manager each time.
            mRecyclerView.addOnScrollListener(mTitleImageScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                    // The position stays -1 for layout managers that are not linear, and then
                    // neither branch below changes the image.
                    int firstVisibleItemPosition = -1;
                    if (layoutManager instanceof LinearLayoutManager) {
                        firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    }

                    if (firstVisibleItemPosition == 0) {
                        View view = layoutManager.findViewByPosition(firstVisibleItemPosition);
                        float leftPosition = view.getLeft();
                        titleImageInLeft.setVisibility(View.VISIBLE);

                        // A left edge at or below zero means the first card has slid under the
                        // image. For example, a 300px card at left -150 gives output 0.4 and alpha
                        // 0.6; at -300 the alpha reaches 0.2.
                        if (leftPosition <= 0) {
                            float width = view.getWidth();
                            float output = (Math.abs(leftPosition) / width) * 0.8f;

                            // 1 - output so that at most image alpha will reach to 0.2f
                            float image_alpha = 1.0f - output;
                            titleImageInLeft.setAlpha(image_alpha);
                        }
                    } else if (firstVisibleItemPosition >= 1) {
                        titleImageInLeft.setVisibility(View.GONE);
                    }
                }
            });


        } else if (!TextUtils.isEmpty(JavelinSection.getSource().getBannerUrl())
                && JavelinSection.getSectionItemBaseMo().getSectionTitleImageInLeft() != null) {

            // Banner branch: the image is only sized and shown here. No image is loaded, no
            // hasImage check is made, and no fade listener is attached.
            final Context context = productCarouselViewHolder.itemView.getContext();
            final ImageView titleImageInLeft = productCarouselViewHolder.titleImageInLeft;
            final SectionItem sectionItem = JavelinSection.getSectionItemBaseMo().getSectionTitleImageInLeft();

            // If the size lookup throws, the exception is logged and both sizes stay 0 before
            // scaling.
            int actualImgWidth = 0;
            int actualImgHeight = 0;
            try {
                actualImgWidth = sectionItem.getActualWidth(context, JavelinSection.getMeta());
                actualImgHeight = sectionItem.getActualHeight(context, JavelinSection.getMeta());
            } catch (Exception ex) {
                LoggerBB2.logFirebaseException(ex);
            }

            Pair<Integer, Integer> widthAndHeightPair =
                    BBUtilsBB2.adjustWidthAndHeightBasedOnAspectRatio(
                            actualImgWidth, actualImgHeight,
                            mActualAvailableScreenWidth,
                            3.5f,
                            true);

            int updatedImageWidth = widthAndHeightPair.first;
            int updatedImageHeight = widthAndHeightPair.second;

            ViewGroup.LayoutParams layoutParams = titleImageInLeft.getLayoutParams();
            layoutParams.width = updatedImageWidth;
            layoutParams.height = updatedImageHeight;
            titleImageInLeft.setLayoutParams(layoutParams);
            titleImageInLeft.setAlpha(1);
            titleImageInLeft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the section title styled by the section renderer, or hides the title view when the
     * title is null or empty.
     */
    private void onBindTitle(DynamicSectionViewBB2.ProductCarouselViewHolder productCarouselViewHolder, SectionInfoBB2 sectionData,
                             JavelinSection JavelinSection) {
        if (productCarouselViewHolder == null) return;

        String sectionTitle = JavelinSection.getTitle();
        TextView txtTitle = productCarouselViewHolder.txtTitle;
        if (txtTitle != null) {
            if (sectionTitle == null || TextUtils.isEmpty(sectionTitle)) {
                sectionTitle = null;
            }
            if (!TextUtils.isEmpty(sectionTitle)) {
                txtTitle.setText(sectionTitle);
                txtTitle.setVisibility(View.VISIBLE);
                Renderers sectionRenderer = Renderers.getRendererBasedOnRenderingId(sectionData.getRenderers(), JavelinSection.getRenderingId());
                // The renderer styles the title with a zero first offset and a 10dp padding offset
                // taken from resources.
                Renderers.setRenderingForTextView(txtTitle, sectionRenderer, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.padding_10), false, false);
            } else {
                txtTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The RecyclerView is filled from the items already on the section before any request is made.
     * It is refreshed later only if fetchProducts runs.
     */
    private void fetchAndBindProductsInRecyclerView(DynamicSectionViewBB2.SectionRowAdapter adapter, ArrayList<AbstractProductItemBB2> items) {

        createAndBindDataInAdapter(mRecyclerView, items);

        // Before making the request, check if the Deck/list of Products are already present in the cache.
        Pair<Boolean, ArrayList<AbstractProductItemBB2>> promoProductInnerFrontPair =
                SectionUtilBB2.checkPromoProductsAreAvailableInCache(mSectionBB2);
        // Only the availability flag from the cache check is used; the cached list in the pair is
        // ignored.
        boolean areProductsAvailableInCache = promoProductInnerFrontPair.first;
        if (!areProductsAvailableInCache) {
            fetchProducts(adapter);
        }
    }

    /**
     * Trims the items to a column count, then either refreshes an existing carousel adapter or
     * creates one with its decorator and analytics scroll listener.
     */
    private void createAndBindDataInAdapter(RecyclerView recyclerView, ArrayList<AbstractProductItemBB2> items) {
        if (recyclerView == null) return;

        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (mSectionBB2 != null && mSectionDataBB2 != null) {
            // A null list counts as zero items, so no trimming happens below.
            int itemsLength = items != null ? items.size() : 0;
            Renderers currentSectionRendererMo = Renderers.getRendererBasedOnRenderingId(mSectionDataBB2.getRenderers(), mSectionBB2.getRenderingId());

            int numberOfColumns = 0;
            if (currentSectionRendererMo != null) {
                numberOfColumns = currentSectionRendererMo.getNumGridColumns();
            }

            // When the first promo item reports isSbOrRec, the renderer's column count is
            // overridden with the meta count plus one. For example, a count of 5 gives 6 columns.
            if (mSectionBB2.getPromoProductItems() != null && !mSectionBB2.getPromoProductItems().isEmpty()
                    && mSectionBB2.getPromoProductItems().get(0) != null
                    && mSectionBB2.getPromoProductItems().get(0).isSbOrRec()) {
                numberOfColumns = mSectionBB2.getMeta().getCount() + 1;
            }

            // Trimming happens only for a positive column count smaller than the list. For
            // example, 10 items with 6 columns keep items 0 to 5, plus the last item if its type
            // is 114, for 7 in total.
            if (numberOfColumns > 0 && numberOfColumns < itemsLength) {
                AbstractProductItemBB2 viewMoreProductItemBB2 = null;
                // Keep the trailing "view more" item after trimming the list
                if (items.get(itemsLength - 1).getType() == 114) {
                    viewMoreProductItemBB2 = items.get(itemsLength - 1);
                }

                // The subList view is copied into a new list. Without the copy, the add below
                // would change the section's own list.
                items = new ArrayList<>(items.subList(0, numberOfColumns));

                if (viewMoreProductItemBB2 != null) {
                    items.add(viewMoreProductItemBB2);
                }
            }
        }

        // A reused carousel adapter only gets the new list, its contexts and a full refresh. The
        // decorator and scroll listener are added only in the else branch, so they are not stacked
        // again on rebinds.
        if (adapter instanceof ProductCarouselRecyclerAdapterBB2) {
            ProductCarouselRecyclerAdapterBB2 productCarouselRecyclerAdapter = ((ProductCarouselRecyclerAdapterBB2) adapter);
            productCarouselRecyclerAdapter.updateItemList(items);

            setScreenInPageContext(productCarouselRecyclerAdapter, mSectionBB2);
            buildAndSetReferrerContextForPdPage(productCarouselRecyclerAdapter);
            productCarouselRecyclerAdapter.notifyDataSetChanged();
        } else {
            // Auth state sets two flags: the basket UI treats the user as logged in when a token
            // exists, and quantity input shows when isKirana is true.
            AuthParametersBB2 authParametersBB2 = AuthParametersBB2.getInstance(mContext);
            final ProductViewDisplayDataHolderBB2 productViewDisplayDataHolder =
                    new ProductViewDisplayDataHolderBB2.Builder()
                            .setCommonTypeface(FontHelperBB2.getNova(mContext))
                            .setNovaMediumTypeface(FontHelperBB2.getNova(mContext))
                            .setHandler(null)
                            .setLoggedInMember(!authParametersBB2.isAuthTokenEmpty())
                            .setShowBasketBtn(true)
                            .setShowShopListDeleteBtn(false)
                            .showQtyInput(authParametersBB2.isKirana())
                            .setIsRenderingHorizontalLayoutView(true)
                            .build();
            // The adapter receives the trimmed list, and mContext must implement
            // AppOperationAwareBB2 for this cast.
            final ProductCarouselRecyclerAdapterBB2 productCarouselRecyclerAdapter = new ProductCarouselRecyclerAdapterBB2(homePageFragmentViewModelBB2,
                    mSectionDataBB2, mSectionBB2, items, (AppOperationAwareBB2) mContext, null,
                    null, productViewDisplayDataHolder, mPosition);
            // Offer taps inside carousel cards are routed to offerClicked on this helper.
            productCarouselRecyclerAdapter.setOfferClickedCallback(this::offerClicked);
            setScreenInPageContext(productCarouselRecyclerAdapter, mSectionBB2);
            recyclerView.setAdapter(productCarouselRecyclerAdapter);

            buildAndSetReferrerContextForPdPage(productCarouselRecyclerAdapter);

            // The item count is read once, when the decorator is built. For the two special
            // section types, the first-item flag turns on a leading margin equal to the inner item
            // spacing; otherwise the edge margin is the RecyclerView margin.
            final RecyclerViewItemMarginDecorator recyclerViewItemMarginDecorator =
                    new RecyclerViewItemMarginDecorator(
                            mContext,
                            mDefaultMarginBetweenRecyclerViewItems, productCarouselRecyclerAdapter.getItemCount(),
                            false, true, applyRecyclerViewFirstItemLeftMargin, true,
                            applyRecyclerViewFirstItemLeftMargin ? mDefaultMarginBetweenRecyclerViewItems : 0,
                            applyRecyclerViewFirstItemLeftMargin ? mDefaultMarginBetweenRecyclerViewItems : mDefaultMarginInRecyclerView);
            recyclerView.addItemDecoration(recyclerViewItemMarginDecorator);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // The flag makes the end-of-list event fire once per arrival at the end. It resets
                // as soon as the last item is no longer fully visible.
                public AtomicBoolean isListScrolledToLastIndex = new AtomicBoolean();

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Only rightward scrolls are checked, so scrolling back left neither logs an
                    // event nor resets the flag.
                    if (dx > 0) {
                        // Scrolled Right
                        Log.d("ProductCarouselRV", "Scrolled Right");
                        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                            int totalItemCount = linearLayoutManager.getItemCount();
                            int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                            // Check if last item is visible
                            if (totalItemCount - 1 == lastVisiblePosition && !isListScrolledToLastIndex.get()) {
                                isListScrolledToLastIndex.set(true);
                                // Only similar-products and frequently-bought-together sections
                                // log an analytics event, using the SKU stored by the latest bind.
                                String sectionType = getSectionType(mSectionBB2);
                                if (!TextUtils.isEmpty(sectionType)) {
                                    if (sectionType.equalsIgnoreCase("similar-products")) {
                                        ProductDetailsSnowplowEventBB2.logSimilarItemsScrolled(mSelectedProductSkuId);
                                    } else if (sectionType.equalsIgnoreCase("frequently-bought-together")) {
                                        ProductDetailsSnowplowEventBB2.logFrequentlyBoughtScrolled(mSelectedProductSkuId);
                                    }
                                    Log.d("ProductCarouselRV", "End of list total Item Count" + totalItemCount + " And last visible position " + lastVisiblePosition);
                                }
                            } else if (totalItemCount - 1 != lastVisiblePosition) {
                                isListScrolledToLastIndex.set(false);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the meta type only when it is one of the two types used for scroll analytics; any
     * other type, or a missing meta, gives null.
     */
    private String getSectionType(JavelinSection sectionData) {
        if (sectionData != null && sectionData.getMeta() != null) {
            if ("frequently-bought-together".equals(sectionData.getMeta().getType())) {
                return sectionData.getMeta().getType();
            } else if ("similar-products".equals(sectionData.getMeta().getType())) {
                return sectionData.getMeta().getType();
            }
        }
        return null;
    }

    /**
     * Sections in either of the two state codes checked here are skipped. Otherwise a new deck
     * helper replaces the stored one and starts loading and binding products through the given
     * adapter.
     */
    private void fetchProducts(ThreeCardDeckHomeProductAdapterBB2<AppOperationAwareBB2> adapter) {

        if (mSectionBB2.getSectionState() == 103 ||
                mSectionBB2.getSectionState() == 102) {
            return;
        }

        mPromoProductDeckViewHelper = new PromoProductDeckViewHelperBB2((AppOperationAwareBB2) mContext,
                mSectionBB2, mPosition, homePageFragmentViewModelBB2);
        mPromoProductDeckViewHelper.setSection(mSectionBB2);
        mPromoProductDeckViewHelper.setFromSimilarItemsLayout(true);
        mPromoProductDeckViewHelper.setSectionRowAdapter(adapter);
        mPromoProductDeckViewHelper.callAndBindData();
    }

    /**
     * Sets the context passed to product detail opens from this carousel, built from the section's
     * internal name and position. Nothing is set when the name is empty or no current screen
     * context exists.
     */
    private void buildAndSetReferrerContextForPdPage(ProductCarouselRecyclerAdapterBB2 productCarouselRecyclerAdapter) {
        if (mSectionBB2 == null || productCarouselRecyclerAdapter == null) return;

        String sectionInternalName = mSectionBB2.getInternalName();
        if (TextUtils.isEmpty(sectionInternalName) || SP.getCurrentScreenContext() == null) return;

        ScreenContext productDetailPageScreenContext = ScreenContext.screenBuilder()
                .screenInPageContext(sectionInternalName)
                .screenInPagePosition(mPosition)
                .build();

        productCarouselRecyclerAdapter.setScreenContextForPdFromHomeOrDynamicPage(productDetailPageScreenContext);
    }

    /**
     * Picks the in-page context name in a fixed order. The two special types use the section
     * title, or a fixed fallback when the title is empty; any other section uses its internal name
     * when present.
     */
    private void setScreenInPageContext(ProductCarouselRecyclerAdapterBB2 productCarouselRecyclerAdapter, JavelinSection sectionData) {
        if (sectionData == null) return;
        String scrCtx = null;
        String title = sectionData.getTitle();
        if (sectionData.getMeta() != null && !TextUtils.isEmpty(sectionData.getMeta().getType())) {
            if ("frequently-bought-together".equals(sectionData.getMeta().getType())) {
                scrCtx = TextUtils.isEmpty(title) ? "frequently_bought" : title;
            } else if ("similar-products".equals(sectionData.getMeta().getType())) {
                scrCtx = TextUtils.isEmpty(title) ? "similar_products" : title;
            } else if (!TextUtils.isEmpty(sectionData.getInternalName())) {
                scrCtx = sectionData.getInternalName();
            }
        } else if (!TextUtils.isEmpty(sectionData.getInternalName())) {
            scrCtx = sectionData.getInternalName();
        }

        // When no name resolves, the adapter's temporary screen context is left as it was.
        if (!TextUtils.isEmpty(scrCtx)) {
            ScreenContext.Builder builder = ScreenContext.screenBuilder();
            builder.screenInPageContext(scrCtx);
            builder.screenInPagePosition(mPosition);
            productCarouselRecyclerAdapter.setScreenContextTemp(builder.build());
        }


    }

    /**
     * Opens the offer fragment for the tapped product inside this carousel's offer container. The
     * context must be an AppCompatActivity for both transactions.
     */
    @Override
    public void offerClicked(int position, ProductBB2 product) {

        OfferFragment offerFragment = new OfferFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", product);
        offerFragment.setArguments(bundle);
        // Dismissing removes only this fragment and leaves the container in place for later
        // offers.
        offerFragment.setCallback(new OfferFragment.OfferCallback() {
            @Override
            public void dismiss() {
                ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction()
                        .remove(offerFragment).commit();
            }
        });
        // The container gets a freshly generated id before each replace, so the transaction
        // targets this carousel's container even when recycled holders share the same layout id.
        flOfferCardsContainer.setId(View.generateViewId());
        ((AppCompatActivity) mContext).getSupportFragmentManager()
                .beginTransaction()
                .replace(flOfferCardsContainer.getId(), offerFragment).commit();

    }
}
