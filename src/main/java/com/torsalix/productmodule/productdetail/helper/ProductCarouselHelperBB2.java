/*
 * Binds one product-carousel section of a product detail screen into a view holder. It checks its
 * inputs, hides the holder when the section has no items, and styles the container and title. It
 * then sizes a left-side title image that fades as the list scrolls, fills a horizontal
 * RecyclerView through a carousel adapter, and sets an optional background image.
 * onBindProductCarouselView is the entry point and must run first, because it stores the context,
 * view model, section data, views and margins in fields that every other method reads. When the
 * section's promo products are not in cache, the view model is asked for a product summary. Offer
 * taps from the adapter come back through offerClicked, which shows an offer fragment inside the
 * holder's frame container.
 */
package com.torsalix.productmodule.productdetail.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ProductDetailsSnowplowEventBB2;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.RendererBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionUtilBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.RecyclerViewItemMarginDecorator;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.entity.ProductPromoSectionPageBuilder;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.offer.view.fragment.OfferFragment;
import com.torsalix.productmodule.productdetail.adapter.ProductCarouselRecyclerAdapterBB2;
import com.torsalix.productmodule.productdetail.customview.ProductDetailsSectionViewBB2.ProductCarouselViewHolderBB2;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.productlist.view.listener.OnOfferClickListenerBB2;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the state of the most recent bind in fields. A reused instance therefore carries over the
 * title-image scroll listener, the generated offer container id and the first-item margin flag
 * from earlier binds.
 */
public class ProductCarouselHelperBB2 implements OnOfferClickListenerBB2.Callback {
    private JavelinSection mSectionBB2;
    private RecyclerView mRecyclerView;
    /**
     * mDefaultMarginInRecyclerView starts as the caller's vertical margin and is replaced by the
     * renderer padding when a renderer is found. The decorator and the section height both read it
     * after that.
     */
    private int mDefaultMarginBetweenWidgets, mDefaultMarginInRecyclerView, mPosition;
    /**
     * Set to true in setRenderingForSectionAndSectionItems for similar-products and
     * frequently-bought-together sections. It is read when the item decorator is built.
     */
    private boolean applyRecyclerViewFirstItemLeftMargin;
    private Context mContext;
    private ProductDetailViewModelBB2 productDetailViewModelBB2;
    private SectionInfoBB2 mSectionDataBB2;
    private FrameLayout flOfferCardsContainer;
    private int mActualAvailableScreenWidth;
    private String mSelectedProductSkuId;
    private int mDefaultMarginBetweenRecyclerViewItems;
    /**
     * Held so that the next bind can remove this listener before adding its own, so listeners do
     * not pile up on the same RecyclerView.
     */
    private RecyclerView.OnScrollListener mTitleImageScrollListener;
    /**
     * Stays View.NO_ID until the first offer click gives the container a generated id.
     */
    private int mOfferCardsContainerId = View.NO_ID;

    /**
     * Returns without touching the views when the context, holder, section, section data or view
     * model is null. Otherwise it stores them in fields and runs the bind steps in a fixed order.
     */
    public void onBindProductCarouselView(Context mContext, ProductDetailViewModelBB2 productDetailViewModel,
                                          ProductCarouselViewHolderBB2 holder, SectionInfoBB2 sectionDataBB2,
                                          JavelinSection sectionBB2, int marginBetweenWidgets,
                                          int marginInsideViewWidget, int marginInVerticalRecyclerView,
                                          int marginBetweenItemsInRecyclerView,
                                          int actualAvailableScreenWidth, int position) {

        if (mContext == null) {
            return;
        }

        if (holder == null) {
            return;
        }

        if (sectionBB2 == null || sectionDataBB2 == null) {
            return;
        }

        if (productDetailViewModel == null) {
            return;
        }

        // The fields are stored before any helper runs, because the helpers read mContext,
        // mSectionBB2, mRecyclerView and the margins from fields rather than from parameters.
        this.mContext = mContext;
        this.productDetailViewModelBB2 = productDetailViewModel;
        this.mSectionDataBB2 = sectionDataBB2;
        this.mSectionBB2 = sectionBB2;
        this.mSelectedProductSkuId = productDetailViewModelBB2.getSelectedSkuId();
        this.mPosition = position;
        this.mRecyclerView = holder.productCarouselRecyclerView;
        this.flOfferCardsContainer = holder.flOfferCardsContainer;
        this.mDefaultMarginBetweenWidgets = marginBetweenWidgets;
        this.mDefaultMarginInRecyclerView = marginInVerticalRecyclerView;
        this.mDefaultMarginBetweenRecyclerViewItems = marginBetweenItemsInRecyclerView;
        this.mActualAvailableScreenWidth = actualAvailableScreenWidth;
        // Clears any offer fragment views left in the container by a previous bind of this holder.
        flOfferCardsContainer.removeAllViews();

        ArrayList<AbstractProductItemBB2> abstractProductItems = this.mSectionBB2.getAbstractProductItems();

        // In section state 105 the item list is emptied in place, so the check below hides the
        // holder.
        if (mSectionBB2.getSectionState() == 105 && abstractProductItems != null) {
            abstractProductItems.clear();
        }

        if (abstractProductItems == null || abstractProductItems.isEmpty()) {
            holder.setVisibility(false);
            return;
        }

        holder.setVisibility(true);

        // Rendering runs before the list is bound because it can replace
        // mDefaultMarginInRecyclerView with renderer padding. The decorator and the section height
        // below use that replaced value.
        setRenderingForSectionAndSectionItems(holder, sectionDataBB2, sectionBB2);

        onBindTitle(holder, sectionDataBB2, sectionBB2);
        bindTitleImageInLeftSide(holder, sectionBB2, position);

        fetchAndBindProductsInRecyclerView(abstractProductItems);

        final int defaultProductCarouselRVSubItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.vertical_product_carousel_container_item_height);
        // Example: an item height of 200 px and a recycler margin of 12 px give a section height
        // of 200 + 12 * 2 = 224 px for the background image.
        final int sectionHeight = defaultProductCarouselRVSubItemHeight + mDefaultMarginInRecyclerView * 2;
        setSectionBackgroundImageIfRequired(holder, sectionBB2, sectionHeight);
    }

    /**
     * Shows an OfferFragment for the tapped product, passed in its arguments under the key
     * "product". The fragment's dismiss callback removes it again. mContext must be an
     * AppCompatActivity, or the cast throws a ClassCastException.
     */
    @Override
    public void offerClicked(int position, ProductBB2 product) {
        OfferFragment offerFragment = new OfferFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", product);
        offerFragment.setArguments(bundle);
        offerFragment.setCallback(new OfferFragment.OfferCallback() {
            @Override
            public void dismiss() {
                ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction().remove(offerFragment).commit();
            }
        });
        // A fragment transaction can only target a container that has an id. A unique id is
        // assigned when the container does not carry the one generated here before.
        if (flOfferCardsContainer.getId() != mOfferCardsContainerId) {
            mOfferCardsContainerId = View.generateViewId();
            flOfferCardsContainer.setId(mOfferCardsContainerId);
        }
        ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction().replace(flOfferCardsContainer.getId(), offerFragment).commit();
    }

    /**
     * The height is computed by the caller, and the width is the available screen width stored
     * during the bind.
     */
    private void setSectionBackgroundImageIfRequired(ProductCarouselViewHolderBB2 holder, JavelinSection sectionBB2, int height) {
        if (sectionBB2.canApplyBackgroundImageInSection()) {
            String baseImageUrl = mSectionDataBB2.getBaseImgUrl();
            SectionUtilBB2.setSectionBackgroundImage(holder.sectionBackgroundImg, sectionBB2, baseImageUrl,
                    mActualAvailableScreenWidth, height);
        }
    }

    /**
     * Sizes and loads the left title image, or hides it when the item has no image. It then
     * installs a scroll listener that fades the image while the first carousel item slides out and
     * hides it once that item is scrolled past.
     */
    private void bindTitleImageInLeftSide(ProductCarouselViewHolderBB2 holder, JavelinSection sectionBB2, int position) {
        if (holder == null) {
            return;
        }

        if (!sectionBB2.getSectionItemBaseMo().hasSectionImageItems()) {
            return;
        }

        Context context = holder.itemView.getContext();
        final ImageView imgLeftTitleOfSection = holder.titleImageInLeft;
        final SectionItem titleSectionImageItem = sectionBB2.getSectionItemBaseMo().getSectionTitleImageInLeft();

        if (imgLeftTitleOfSection == null || titleSectionImageItem == null) {
            return;
        }

        int defImgWidth = (int) context.getResources().getDimension(R.dimen.product_non_product_carousel_left_title_image_width);
        // Fits the item's actual width and height to the available screen width through the
        // utility, with a ratio argument of 3.5. The pair's first value is the width and its
        // second value is the height.
        Pair<Integer, Integer> ret = BBUtilsBB2.adjustWidthAndHeightBasedOnAspectRatio(titleSectionImageItem.getActualWidth(context, sectionBB2.getMeta()),
                titleSectionImageItem.getActualHeight(context, sectionBB2.getMeta()),
                mActualAvailableScreenWidth,
                3.5f, true);
        final int titleSectionImageItemWidth = ret.first;
        final int titleSectionImageItemHeight = ret.second;

        boolean hasImage = titleSectionImageItem.hasImage();
        if (hasImage) {
            ViewGroup.LayoutParams layoutParams = imgLeftTitleOfSection.getLayoutParams();
            layoutParams.width = titleSectionImageItemWidth;
            layoutParams.height = titleSectionImageItemHeight;
            imgLeftTitleOfSection.setLayoutParams(layoutParams);
            // Alpha is reset to 1 because a recycled view may still hold the faded alpha from a
            // previous scroll.
            imgLeftTitleOfSection.setAlpha(1);
            imgLeftTitleOfSection.setVisibility(View.VISIBLE);
            // The holder's context must implement AppOperationAwareBB2, or this cast throws a
            // ClassCastException.
            AppOperationAwareBB2 base = (AppOperationAwareBB2) context;
            final Activity currentActivity = base.getCurrentActivity();
            titleSectionImageItem.displayImage(currentActivity, mSectionDataBB2.getBaseImgUrl(), imgLeftTitleOfSection, R.drawable.loading_small, false,
                    titleSectionImageItemWidth, titleSectionImageItemHeight, false);
        } else {
            // Clearing the bitmap stops a recycled view from showing the previous section's image.
            imgLeftTitleOfSection.setImageBitmap(null);
            imgLeftTitleOfSection.setVisibility(View.GONE);
        }

        // The previous bind's listener is removed before a new one is added. It reads mRecyclerView
        // from the field, not the recyclerView argument.
        if (mTitleImageScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mTitleImageScrollListener);
        }
        // The listener captures the final local imgLeftTitleOfSection, so it always changes the
        // image of the holder it was bound with.
        mRecyclerView.addOnScrollListener(mTitleImageScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                int firstVisibleItemPosition;
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else {
                    // With any other layout manager the position is NO_POSITION, so neither branch
                    // below runs and the image is left as it is.
                    firstVisibleItemPosition = RecyclerView.NO_POSITION;
                }
                if (firstVisibleItemPosition == 0) {
                    View view = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    float left = view.getLeft();

                    imgLeftTitleOfSection.setVisibility(View.VISIBLE);

                    // fade the left title image as the first item slides out
                    if (left <= 0) {
                        // Example: left at -50 px and a width of 200 px give 0.8 * 0.25 = 0.2, so
                        // alpha becomes 0.8. The 0.8 factor keeps alpha at 0.2 or above while the
                        // first item is still visible.
                        float slideProgress = 0.8f * (Math.abs(left) / view.getWidth());
                        imgLeftTitleOfSection.setAlpha(1 - slideProgress);
                    }

                } else if (firstVisibleItemPosition >= 1) {
                    // Once the first visible position is 1 or later, the image stays hidden until
                    // item 0 comes back.
                    imgLeftTitleOfSection.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Finds the renderer for the section's rendering id and applies the container margins. The two
     * carousel section types get a first-item left margin and keep the full item bottom margin.
     * All other types get a reduced bottom margin.
     */
    private void setRenderingForSectionAndSectionItems(ProductCarouselViewHolderBB2 holder, SectionInfoBB2 sectionDataBB2, JavelinSection sectionBB2) {
        Renderers renderer = Renderers.getRendererBasedOnRenderingId(sectionDataBB2.getRenderers(), sectionBB2.getRenderingId());
        boolean reduceRecyclerItemBottomMargin = true;
        if (sectionBB2.getMeta() != null && !TextUtils.isEmpty(sectionBB2.getMeta().getType())) {
            String sectionType = sectionBB2.getMeta().getType();
            if (sectionType.equals("similar-products") || sectionType.equals("frequently-bought-together")) {
                applyRecyclerViewFirstItemLeftMargin = true;
                reduceRecyclerItemBottomMargin = false;
            }
        }
        // When the SDK is initialised, fixed margins (dimen_5 on the sides, dimen_12 on top)
        // replace the renderer's styling of the container.
        if (SdkHelper.INSTANCE.isBB2Initialised(mContext)) {
            LinearLayout.LayoutParams containerViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int topPadding = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dimen_12);
            int space = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dimen_5);
            containerViewLayoutParams.setMargins(space, topPadding, space, 0);
            holder.itemView.setLayoutParams(containerViewLayoutParams);
        } else {
            Renderers.setRendererForSection(holder.itemView, renderer, mDefaultMarginBetweenWidgets,
                    false, true,
                    false);
        }
        mDefaultMarginInRecyclerView = (renderer != null)
                ? renderer.getPadding(mContext)
                : mDefaultMarginInRecyclerView;

        // Applies the possibly replaced margin to the RecyclerView itself. The boolean flags
        // choose which sides get it, and only the bottom-reduction flag varies by section type.
        RendererBB2.setMargin(mRecyclerView,
                mDefaultMarginInRecyclerView, false,
                reduceRecyclerItemBottomMargin, false,
                false, false
        );
    }

    /**
     * Shows the section title styled by the renderer, with a bottom padding of padding_10, or
     * hides the TextView when the title is null or empty.
     */
    private void onBindTitle(ProductCarouselViewHolderBB2 holder, SectionInfoBB2 sectionDataBB2, JavelinSection sectionBB2) {
        if (holder == null) {
            return;
        }

        String sectionTitle = sectionBB2.getTitle();

        final TextView txtTitle = holder.txtTitle;

        if (txtTitle == null) {
            return;
        }

        // A null title and an empty title both lead to the GONE branch below.
        sectionTitle = (sectionTitle != null && !TextUtils.isEmpty(sectionTitle)) ? sectionTitle : null;

        if (TextUtils.isEmpty(sectionTitle)) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setText(sectionTitle);
            txtTitle.setVisibility(View.VISIBLE);
            Renderers renderer = Renderers.getRendererBasedOnRenderingId(sectionDataBB2.getRenderers(), sectionBB2.getRenderingId());
            int bottomPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.padding_10);
            Renderers.setRenderingForTextView(txtTitle, renderer, 0, bottomPadding, false, false);

            // When the SDK is initialised, a bold Nova face, a 16sp size and a black colour are
            // applied after the renderer styling, so they win over it.
            if (SdkHelper.INSTANCE.isBB2Initialised(mContext)) {
                txtTitle.setTypeface(FontHelperBB2.getNova(mContext), Typeface.BOLD);
                txtTitle.setTextSize(16);
                txtTitle.setTextColor(ContextCompat.getColor(txtTitle.getContext(), R.color.black));
            }
        }
    }

    /**
     * The adapter is always bound first with the items the section already holds, so the list
     * shows them at once. A network fetch is started only when the cache check reports that the
     * promo products are missing.
     */
    private void fetchAndBindProductsInRecyclerView(ArrayList<AbstractProductItemBB2> products) {
        createAndBindDataInAdapter(mRecyclerView, products);

        //check if product details are already in cache
        boolean areProductsAvailableInCache = (boolean) SectionUtilBB2.checkPromoProductsAreAvailableInCache(mSectionBB2).first;
        if (areProductsAvailableInCache) {
            return;
        }

        fetchProducts();
    }

    /**
     * Trims the item list to the expected count and then either refreshes the existing carousel
     * adapter or, on the first bind, builds the adapter, its item decorator and its scroll-end
     * analytics listener.
     */
    private void createAndBindDataInAdapter(RecyclerView recyclerView, ArrayList<AbstractProductItemBB2> products) {
        if (recyclerView == null) {
            return;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        ArrayList<AbstractProductItemBB2> adapterListItems = products;
        String sectionType = null;

        if (mSectionBB2 != null && mSectionDataBB2 != null) {
            int totalFetchedItems = adapterListItems != null ? adapterListItems.size() : 0;
            // The expected count comes from the renderer's grid columns. When the section has a
            // first promo item, the meta count plus one replaces it, and one slot is reserved for
            // a trailing item. Zero means no trimming.
            int expectedItemCount = 0;
            int seeAllSlots = 0;
            Renderers renderer = Renderers.getRendererBasedOnRenderingId(mSectionDataBB2.getRenderers(), mSectionBB2.getRenderingId());
            if (renderer != null) {
                expectedItemCount = renderer.getNumGridColumns();
            }

            if (mSectionBB2.getPromoProductItems() != null && !mSectionBB2.getPromoProductItems().isEmpty() && mSectionBB2.getPromoProductItems().get(0) != null) {
                ProductPromoSectionPageBuilder promoProductData = mSectionBB2.getPromoProductItems().get(0);
                expectedItemCount = mSectionBB2.getMeta().getCount() + 1; //+1 for the See All box.
                seeAllSlots = 1;
            }

            // Example: meta count 8 gives an expected count of 9; with 12 fetched items whose last
            // has type 114, the list keeps the first 8 and re-appends that last item, 9 in all. A
            // list no longer than expected is kept untouched.
            if (expectedItemCount > 0 && expectedItemCount < totalFetchedItems) {
                AbstractProductItemBB2 itemAtLastIndex = adapterListItems.get(totalFetchedItems - 1);
                AbstractProductItemBB2 seeAllBox = null;
                if (itemAtLastIndex.getType() == 114) { //keep track of the "See All" box
                    seeAllBox = adapterListItems.get(totalFetchedItems - 1);
                }
                adapterListItems = new ArrayList<>(adapterListItems.subList(0, seeAllBox != null ? expectedItemCount - seeAllSlots : expectedItemCount));

                if (seeAllBox != null) {
                    adapterListItems.add(seeAllBox);
                }
            }
        }

        // An existing carousel adapter only gets a new list and a new screen context. The
        // decorator and scroll listener are added only in the branch that creates the adapter, so
        // rebinding does not stack them.
        if (adapter instanceof ProductCarouselRecyclerAdapterBB2) {
            ProductCarouselRecyclerAdapterBB2 adapterNew = (ProductCarouselRecyclerAdapterBB2) adapter;
            adapterNew.updateItemList(adapterListItems);
            setScreenInPageContext(adapterNew, mSectionBB2);
            adapterNew.notifyDataSetChanged();
        } else {
            AuthParametersBB2 authParametersManager = AuthParametersBB2.getInstance(mContext);
            // The display settings come from the auth state: the user counts as logged in when the
            // auth token is not empty, and the quantity input follows isKirana.
            ProductViewDisplayDataHolderBB2 gullyDataHolder = new ProductViewDisplayDataHolderBB2.Builder()
                    .setCommonTypeface(FontHelperBB2.getNova(mContext))
                    .setNovaMediumTypeface(FontHelperBB2.getNova(mContext))
                    .setHandler(null)
                    .setLoggedInMember(!authParametersManager.isAuthTokenEmpty())
                    .setShowBasketBtn(true)
                    .setShowShopListDeleteBtn(false)
                    .showQtyInput(authParametersManager.isKirana())
                    .setIsRenderingHorizontalLayoutView(true)
                    .build();

            ProductCarouselRecyclerAdapterBB2 productCarouselRecyclerAdapter = new ProductCarouselRecyclerAdapterBB2(
                    productDetailViewModelBB2,
                    mSectionDataBB2,
                    mSectionBB2,
                    adapterListItems,
                    (AppOperationAwareBB2) mContext,
                    null, null,
                    gullyDataHolder,
                    mPosition);
            // Offer taps inside the adapter are routed back to offerClicked on this helper.
            productCarouselRecyclerAdapter.setOfferClickedCallback(this::offerClicked);
            // The referrer context is set before the screen context, and both are set before the
            // adapter is attached.
            buildAndSetReferrerContextForPdPage(productCarouselRecyclerAdapter);
            setScreenInPageContext(productCarouselRecyclerAdapter, mSectionBB2);
            recyclerView.setAdapter(productCarouselRecyclerAdapter);
            sectionType = getSectionType(mSectionBB2);
            // The decorator takes the item count at creation time. The first-item left margin and
            // the end margin switch on applyRecyclerViewFirstItemLeftMargin: they use the item
            // spacing when it is set, and otherwise no left margin and the recycler margin at the
            // end.
            RecyclerViewItemMarginDecorator decorator = new RecyclerViewItemMarginDecorator(mContext, mDefaultMarginBetweenRecyclerViewItems,
                    productCarouselRecyclerAdapter.getItemCount(), false,
                    true,
                    applyRecyclerViewFirstItemLeftMargin, true,
                    applyRecyclerViewFirstItemLeftMargin ? mDefaultMarginBetweenRecyclerViewItems : 0,
                    applyRecyclerViewFirstItemLeftMargin ? mDefaultMarginBetweenRecyclerViewItems : mDefaultMarginInRecyclerView);
            recyclerView.addItemDecoration(decorator);

            // Copied into an effectively final local so that the anonymous listener can read it.
            String finalSectionType = sectionType;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // The flag stops the end-of-list event from firing again on consecutive right
                // scrolls that each reach the last item. Any right-scroll event that does not meet
                // the condition clears it.
                public AtomicBoolean isListScrolledToLastIndex = new AtomicBoolean(false);


                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dx > 0) { // Right side scroll
                        Log.d("ProductCarouselRV", "Scrolled Right");
                        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                            int totalItemCount = linearLayoutManager.getItemCount();
                            int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                            // Example: with 10 items, the condition holds when item 9 becomes
                            // completely visible during a right scroll. The event is logged only
                            // for the two known section types, with the selected SKU id stored at
                            // bind time.
                            if ((totalItemCount - 1) == lastVisibleItemPosition && !isListScrolledToLastIndex.get()) {
                                //onLastItemReached
                                isListScrolledToLastIndex.set(true);
                                if (!TextUtils.isEmpty(finalSectionType)) {
                                    if (finalSectionType.equalsIgnoreCase("similar-products")) {
                                        ProductDetailsSnowplowEventBB2.logSimilarItemsScrolled(mSelectedProductSkuId);
                                    } else if (finalSectionType.equalsIgnoreCase("frequently-bought-together")) {
                                        ProductDetailsSnowplowEventBB2.logFrequentlyBoughtScrolled(mSelectedProductSkuId);
                                    }
                                    Log.d("ProductCarouselRV", "End of list total Item Count" + totalItemCount + " And last visible position " + lastVisibleItemPosition);
                                }
                            } else {
                                isListScrolledToLastIndex.set(false);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the meta type only when it is frequently-bought-together or similar-products. Any
     * other type, and a null section, give null.
     */
    private String getSectionType(JavelinSection sectionBB2) {
        if (sectionBB2 != null) {
            if(sectionBB2.getMeta().getType() != null ) {
                if ("frequently-bought-together".equals(sectionBB2.getMeta().getType())) {
                    return sectionBB2.getMeta().getType();
                }else if ("similar-products".equals(sectionBB2.getMeta().getType())) {
                    return sectionBB2.getMeta().getType();
                }
            }else {
                return null;
            }
        }
        return null;
    }

    /**
     * Sets the referrer context only when the section's internal name is non-empty and a current
     * screen context exists. It pairs that name with this section's bind position.
     */
    private void buildAndSetReferrerContextForPdPage(ProductCarouselRecyclerAdapterBB2 productCarouselRecyclerAdapter) {
        if (mSectionBB2 != null && productCarouselRecyclerAdapter != null) {
            String inPageContext = mSectionBB2.getInternalName();
            if (!TextUtils.isEmpty(inPageContext) && SP.getCurrentScreenContext() != null) {
                productCarouselRecyclerAdapter.setScreenContextForPdFromHomeOrDynamicPage(
                        ScreenContext.screenBuilder()
                                .screenInPageContext(inPageContext)
                                .screenInPagePosition(mPosition)
                                .build());
            }
        }
    }

    /**
     * Section states 102, 103 and 105 skip the request. Otherwise the view model is asked for a
     * product summary for this section and its first promo item.
     */
    private void fetchProducts() {
        if (mSectionBB2.getSectionState() == 103 ||
                mSectionBB2.getSectionState() == 102 ||
                mSectionBB2.getSectionState() == 105) {
            return;
        }

        if (mSectionBB2 != null && mSectionDataBB2 != null) {
            // The promo item list must not be empty.
            ProductPromoSectionPageBuilder promoSection =
                    mSectionBB2.getPromoProductItems().get(0);

            productDetailViewModelBB2.getProductSummaryApiResponse(mSectionBB2, promoSection);
        }
    }

    /**
     * Chooses the in-page context name for analytics. The two carousel types use the section
     * title, falling back to "frequently_bought" or "similar_products" when the title is empty.
     * Other types, or sections without a meta type, use the internal name.
     */
    private void setScreenInPageContext(ProductCarouselRecyclerAdapterBB2 recyclerViewAdapter, JavelinSection section) {
        if (section != null) {
            String inPageContext = null;
            String sectionTitle = section.getTitle();
            if (section.getMeta() != null && !TextUtils.isEmpty(section.getMeta().getType())) {
                String sectionType = section.getMeta().getType();
                if ("frequently-bought-together".equals(sectionType)) {
                    inPageContext = (sectionTitle == null || TextUtils.isEmpty(sectionTitle)) ? "frequently_bought" : sectionTitle;
                } else if ("similar-products".equals(sectionType)) {
                    inPageContext = (sectionTitle == null || TextUtils.isEmpty(sectionTitle)) ? "similar_products" : sectionTitle;
                } else {
                    if (!TextUtils.isEmpty(section.getInternalName())) {
                        inPageContext = section.getInternalName();
                    }
                }

            } else {
                if (!TextUtils.isEmpty(section.getInternalName())) {
                    inPageContext = section.getInternalName();
                }
            }
            // Example: a frequently-bought-together section with an empty title at position 3
            // gives a screen context of "frequently_bought" at position 3. When no name is found,
            // the adapter's screen context is left unchanged.
            if (!TextUtils.isEmpty(inPageContext)) {
                ScreenContext.Builder screenContextBuilder = ScreenContext.screenBuilder();
                screenContextBuilder.screenInPageContext(inPageContext);
                screenContextBuilder.screenInPagePosition(mPosition);
                recyclerViewAdapter.setScreenContextTemp(screenContextBuilder.build());
            }
        }
    }

}
