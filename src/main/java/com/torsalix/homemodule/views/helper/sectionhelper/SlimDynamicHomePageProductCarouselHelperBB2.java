/*
 * Binds one slim horizontal product carousel row on a home or dynamic page.
 * onBindProductCarouselView is the entry point. It stores its arguments in fields, shows or hides
 * the row, and then applies renderer margins, the title, a left-side title image that fades as the
 * list scrolls, the product list and an optional section background. Every other method reads
 * those fields, so each one relies on that bind having run first. The RecyclerView adapter is
 * built once and reused on later binds, and products not yet cached are fetched through
 * PromoProductDeckViewHelperBB2, which is handed the row adapter to notify. Clicking an offer on a
 * product loads an offer fragment into a frame container inside the row.
 */
package com.torsalix.homemodule.views.helper.sectionhelper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ProductDetailsSnowplowEventBB2;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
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
import com.torsalix.productmodule.offer.view.fragment.SlimProductCarouselOfferFragmentBB2;
import com.torsalix.productmodule.productdetail.adapter.SlimProductCarouselRecyclerAdapterBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.productlist.view.listener.OnOfferClickListenerBB2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the state of the most recent bind in fields, so one instance describes one bound row at a
 * time; it also serves as the offer-click callback that the carousel adapter calls.
 */
public class SlimDynamicHomePageProductCarouselHelperBB2 implements OnOfferClickListenerBB2.Callback{
    private JavelinSection mSectionBB2;
    private int mPosition;
    private SectionInfoBB2 mSectionDataBB2;
    private Context mContext;
    private PromoProductDeckViewHelperBB2 mPromoProductDeckViewHelper;
    private RecyclerView mRecyclerView;
    private FrameLayout flOfferCardsContainer;
    /**
     * Margin and width values in pixels passed in by the caller; mDefaultMarginInRecyclerView is
     * replaced by the renderer padding during binding.
     */
    private int mDefaultMarginBetweenWidgets, mDefaultMarginInRecyclerView, mActualAvailableScreenWidth, mDefaultMarginBetweenRecyclerViewItems;
    private HomePageFragmentViewModelBB2 homePageFragmentViewModelBB2;
    /**
     * Product SKU id passed along with the end-of-list scroll analytics events.
     */
    private String mSelectedProductSkuId;
    /**
     * Set to true for similar-products and frequently-bought-together sections; it makes the item
     * decorator use the between-items margin as the first item's left margin instead of the
     * renderer padding.
     */
    private boolean applyRecyclerViewFirstItemLeftMargin;
    /**
     * Kept in a field so the previous fade listener can be removed before a new one is added,
     * which stops listeners stacking when the same RecyclerView is rebound.
     */
    private RecyclerView.OnScrollListener mTitleImageScrollListener;

    /**
     * Chooses one of three layouts for the left title image. With a storefront image, it sizes and
     * loads the image and fades it while scrolling. With a banner URL plus a left title item, it
     * only sizes the view and shows it without the fade. Otherwise it collapses the view to zero
     * size and hides it. Every branch that touches the view removes the previous fade listener.
     */
    private void bindTitleImageInLeftSide(DynamicSectionViewBB2.SlimProductCarouselViewHolder viewHolder, JavelinSection sectionBB2, int sectionPosition) {
        if(viewHolder == null) {
            return;
        }
        if(sectionBB2.canApplyStoreFrontImageInSection()) {
            final Context context = viewHolder.itemView.getContext();
            final ImageView imageView = viewHolder.titleImageInLeft;
            SectionItem sectionItem = sectionBB2.getSectionItemBaseMo().getSectionTitleImageInLeft();

            // The storefront branch does nothing when the view, the left title item or the section
            // meta is missing; in that case the old scroll listener also stays attached.
            if (imageView != null && sectionItem != null && sectionBB2.getMeta()!=null ) {
                float KEEP_ASPECT_RATIO_REPEAT_IMAGE_VALUE = (context
                        .getResources()
                        .getDimension(
                                R.dimen.product_non_product_carousel_left_title_image_width));

                // Fits the storefront width and height into the available screen width while
                // keeping their aspect ratio; the returned pair gives the width and height used
                // for both the layout params and the image request.
                Pair<Integer, Integer> imageDetailsBB2 = BBUtilsBB2.adjustWidthAndHeightBasedOnAspectRatio(sectionItem.getStoreFrontImageWidthForCarousel(context,sectionBB2.getMeta()),
                        sectionItem.getStoreFrontImageHeightForCarousel(context,sectionBB2.getMeta()),
                        mActualAvailableScreenWidth,
                        3.5f,
                        true);

                int imageWidth = imageDetailsBB2.first;
                int imageHeight = imageDetailsBB2.second;

                // Layout params are changed only when the parent is a LinearLayout, because
                // gravity and leftMargin exist only on LinearLayout.LayoutParams.
                if (sectionItem.hasImage()) {
                    // add margin condition if required
                    if(imageView.getLayoutParams() instanceof LinearLayout.LayoutParams)
                    {
                        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        imageLayoutParams.width = imageWidth;
                        imageLayoutParams.height = imageHeight;
                        imageLayoutParams.leftMargin = 0;
                        imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                        imageView.setLayoutParams(imageLayoutParams);
                    }
                    // Alpha is reset to fully opaque because a recycled view may still carry the
                    // faded alpha from an earlier scroll.
                    imageView.setAlpha(1.0f);
                    imageView.setVisibility(View.VISIBLE);

                    // The context must implement AppOperationAwareBB2, because the image loader
                    // needs its current activity.
                    sectionItem.displayImagev2(((AppOperationAwareBB2) context).getCurrentActivity(),
                            mSectionDataBB2.getBaseImgUrl(),
                            imageView,
                            R.drawable.loading_small,
                            false, imageWidth, imageHeight,
                            false);
                } else {
                    // Clearing the bitmap stops a recycled view from briefly showing the image of
                    // another section.
                    imageView.setImageBitmap(null);
                    imageView.setVisibility(View.GONE);
                }
                mRecyclerView.removeOnScrollListener(mTitleImageScrollListener);
                // Fades the image as the first carousel item scrolls off to the left. Alpha drops
                // linearly from 1.0 down to 0.2. For example, with a first item 200px wide and a
                // left edge at -100px, the item has moved 0.5 of its width, so alpha = 1 - 0.5 ×
                // 0.8 = 0.6. The image is hidden once the first visible item is at index 1 or
                // later.
                mTitleImageScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Stays -1 for layout managers other than LinearLayoutManager, and then
                        // neither branch below runs.
                        int position = -1;
                        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                        if (layoutManager instanceof androidx.recyclerview.widget.LinearLayoutManager) {
                            position = ((androidx.recyclerview.widget.LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        }

                        if (position == 0) {
                            // Index 0 is the first visible item here, so its view is currently
                            // laid out.
                            View view = layoutManager.findViewByPosition(position);
                            float viewLeftPosition = view.getLeft();
                            imageView.setVisibility(View.VISIBLE);
                            // A positive left edge means the item has not scrolled past the start
                            // yet, so the alpha set earlier is kept.
                            if (viewLeftPosition <= 0) {

                                float viewWidth = view.getWidth();
                                float percentageMoved = (Math.abs(viewLeftPosition) / viewWidth);

                                float alphaPercentToReduce = 0.8f;

                                float finalAlphaPercentToReduce = percentageMoved*alphaPercentToReduce;

                                float newAlpha = 1.0f - finalAlphaPercentToReduce;

                                imageView.setAlpha(newAlpha);
                            }
                        } else if (position >= 1) {
                            imageView.setVisibility(View.GONE);
                        }
                    }
                };
                mRecyclerView.addOnScrollListener(mTitleImageScrollListener);
            }
        } else {
            //in case events have image on background and title image in left
            if (!TextUtils.isEmpty(sectionBB2.getSource().getBannerUrl())
                    && sectionBB2.getSectionItemBaseMo().getSectionTitleImageInLeft()!=null) {

                final Context context = viewHolder.itemView.getContext();
                final ImageView backgroundImageView = viewHolder.titleImageInLeft;
                SectionItem sectionItem = sectionBB2.getSectionItemBaseMo().getSectionTitleImageInLeft();

                // Defaults of 0 are used if reading the actual size throws; the exception is
                // logged and binding continues.
                int imageHeight = 0;
                int imageWidth = 0;

                try {
                    imageWidth = sectionItem.getActualWidth(context, sectionBB2.getMeta());
                    imageHeight = sectionItem.getActualHeight(context, sectionBB2.getMeta());
                } catch (Exception e) {
                    LoggerBB2.logFirebaseException(e);
                }

                Pair<Integer, Integer> imageDetailsBB2 = BBUtilsBB2.adjustWidthAndHeightBasedOnAspectRatio(imageWidth,
                        imageHeight,
                        mActualAvailableScreenWidth,
                        3.5f,
                        true);

                int actualImageWidth = imageDetailsBB2.first;
                int actualImageHeight = imageDetailsBB2.second;

                ViewGroup.LayoutParams layoutParams = backgroundImageView.getLayoutParams();
                layoutParams.width = actualImageWidth;
                layoutParams.height = actualImageHeight;
                backgroundImageView.setLayoutParams(layoutParams);
                backgroundImageView.setAlpha(1.0f);
                backgroundImageView.setVisibility(View.VISIBLE);
                // No fade listener is added in this branch, so the image stays fully visible while
                // the list scrolls.
                mRecyclerView.removeOnScrollListener(mTitleImageScrollListener);
            } else {
                ImageView imageView = viewHolder.titleImageInLeft;
                LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Zero size together with GONE makes sure the hidden image takes no room next to
                // the carousel.
                imageLayoutParams.width = 0;
                imageLayoutParams.height = 0;
                imageLayoutParams.leftMargin = 0;
                imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                imageView.setLayoutParams(imageLayoutParams);
                imageView.setVisibility(View.GONE);
                mRecyclerView.removeOnScrollListener(mTitleImageScrollListener);
            }
        }
    }

    /**
     * Gives the adapter a screen context for opening product details: the section's internal name
     * plus the row position. It is set only when a current screen context exists in the tracker
     * and the internal name is not empty.
     */
    private void buildAndSetReferrerContextForPdPage(SlimProductCarouselRecyclerAdapterBB2 mSlimProductCarouselRecyclerAdapter) {
        if (mSectionBB2 != null && mSlimProductCarouselRecyclerAdapter != null) {
            String screenName = mSectionBB2.getInternalName();
            if (!TextUtils.isEmpty(screenName) && SP.getCurrentScreenContext() != null) {
                ScreenContext context = ScreenContext.screenBuilder()
                        .screenInPageContext(screenName)
                        .screenInPagePosition(mPosition)
                        .build();
                mSlimProductCarouselRecyclerAdapter.setScreenContextForPdFromHomeOrDynamicPage(context);
            }
        }
    }

    /**
     * Trims the product list to the count the section allows. That count is the renderer's grid
     * column count, or the meta count plus one when the first promo item reports isSbOrRec. If the
     * last item has type 114, it is appended again after the trim. For example, with 6 columns and
     * 9 items ending in a type-114 item, the adapter gets items 0 to 5 plus that last item, 7 in
     * all. The trimmed list then goes to the existing adapter or to a new one.
     */
    private void createAndBindDataInAdapter(RecyclerView recyclerView, ArrayList<AbstractProductItemBB2> productsList) {
        if (recyclerView == null){
            return;
        }

        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // With no section, no section data, no renderer or a count not below the list size, the
        // list passes through untrimmed.
        ArrayList<AbstractProductItemBB2> filteredProductList = productsList;

        if (mSectionBB2 != null && mSectionDataBB2 != null) {
            // A null list counts as size 0, so it skips trimming and reaches the adapter as null.
            int actualProductListSize = productsList != null ? productsList.size() : 0;
            Renderers renderers = Renderers.getRendererBasedOnRenderingId(mSectionDataBB2.getRenderers(),mSectionBB2.getRenderingId());
            int requiredProductListSize = renderers != null ? renderers.getNumGridColumns() : 0;

            if(mSectionBB2.getPromoProductItems()!=null
                    && !mSectionBB2.getPromoProductItems().isEmpty()
                    && mSectionBB2.getPromoProductItems().get(0) != null
                    && mSectionBB2.getPromoProductItems().get(0).isSbOrRec()
            ){
                requiredProductListSize = mSectionBB2.getMeta().getCount() +1;
            }

            if (requiredProductListSize > 0 && requiredProductListSize < actualProductListSize) {
                AbstractProductItemBB2 lastItem = null;
                int productListLastIndex = actualProductListSize - 1;
                // keep a trailing item of type 114 after trimming the list
                if (productsList.get(productListLastIndex).getType() == 114){
                    lastItem = productsList.get(productListLastIndex);
                }
                // The sublist is copied into a new ArrayList, so the section's own product list is
                // left unchanged.
                filteredProductList =new ArrayList<>(productsList.subList(0, requiredProductListSize));
                if (lastItem!=null){
                    filteredProductList.add(lastItem);
                }
            }
        }
        // A reused adapter only gets its new list, screen context and referrer context. The
        // decorator and the scroll listener are added only when the adapter is first created, so
        // rebinding the same RecyclerView does not stack them.
        if (adapter instanceof SlimProductCarouselRecyclerAdapterBB2) {
            ((SlimProductCarouselRecyclerAdapterBB2) adapter).updateItemList(filteredProductList);
            setScreenInPageContext((SlimProductCarouselRecyclerAdapterBB2) adapter,mSectionBB2);
            buildAndSetReferrerContextForPdPage((SlimProductCarouselRecyclerAdapterBB2) adapter);
            adapter.notifyDataSetChanged();
        } else {
            // First bind on this RecyclerView: builds the display settings, creates the adapter,
            // then adds one decorator and one end-of-list scroll listener.
            AuthParametersBB2 authParameters =AuthParametersBB2.getInstance(mContext);
            // Display settings for the horizontal product cards: basket button shown, delete
            // button hidden, quantity input shown only for kirana users, and logged-in state taken
            // from whether an auth token exists.
            ProductViewDisplayDataHolderBB2 productViewDisplayDataHolder = new ProductViewDisplayDataHolderBB2.Builder()
                    .setCommonTypeface(FontHelperBB2.getNova(mContext))
                    .setNovaMediumTypeface(FontHelperBB2.getNova(mContext))
                    .setHandler(null)
                    .setLoggedInMember(!authParameters.isAuthTokenEmpty())
                    .setShowBasketBtn(true).setShowShopListDeleteBtn(false)
                    .showQtyInput(authParameters.isKirana())
                    .setIsRenderingHorizontalLayoutView(true)
                    .setProductViewType(131)
                    .build();

            SlimProductCarouselRecyclerAdapterBB2 slimProductCarouselRecyclerAdapter = new SlimProductCarouselRecyclerAdapterBB2(
                    this.homePageFragmentViewModelBB2,
                     mSectionDataBB2,
                    mSectionBB2,
                    filteredProductList,
                    (AppOperationAwareBB2) mContext,
                    null,
                    null,
                    productViewDisplayDataHolder,
                    mPosition);
            // Routes offer clicks from the cards to offerClicked on this helper.
            slimProductCarouselRecyclerAdapter.setOfferClickedCallback(this::offerClicked);

            // Added screen context
            setScreenInPageContext(slimProductCarouselRecyclerAdapter,mSectionBB2);
            recyclerView.setAdapter(slimProductCarouselRecyclerAdapter);
            //set referrer context for pd
            buildAndSetReferrerContextForPdPage(slimProductCarouselRecyclerAdapter);
            // The item count is captured when the decorator is created, and the first item's left
            // margin depends on applyRecyclerViewFirstItemLeftMargin. Both were set earlier in
            // this bind, because setRenderingForSectionAndSectionItems runs before this method.
            RecyclerViewItemMarginDecorator recyclerViewItemMarginDecorator = new RecyclerViewItemMarginDecorator(mContext, mDefaultMarginBetweenRecyclerViewItems, slimProductCarouselRecyclerAdapter.getItemCount(), false, true, true,true, mDefaultMarginBetweenRecyclerViewItems, applyRecyclerViewFirstItemLeftMargin?mDefaultMarginBetweenRecyclerViewItems:mDefaultMarginInRecyclerView);

            recyclerView.addItemDecoration(recyclerViewItemMarginDecorator);
            // Logs a similar-items or frequently-bought-together scroll event when a rightward
            // scroll makes the last item completely visible. The flag allows one event per arrival
            // at the end: scrolling away from the end clears it, and coming back logs again.
            // Sections of other types log nothing.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Kept per listener instance, so each RecyclerView that gets an adapter here
                // tracks its own end-of-list state.
                public AtomicBoolean isListScrolledToLastIndex= new AtomicBoolean(false);
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only rightward scrolls (dx > 0) are checked, so a leftward scroll neither
                    // logs nor clears the flag.
                    if (dx > 0) {
                        Log.d("ProductCarouselRV", "Scrolled Right");
                        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                            int totalItemCount = layoutManager.getItemCount();
                            int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                            // lastVisiblePosition will return -1 if no Item is completely visible
                            if ((totalItemCount-1) == lastVisiblePosition && !isListScrolledToLastIndex.get()) {
                                isListScrolledToLastIndex.set(true);
                                String tempSectionType = getSectionType(mSectionBB2);
                                if(!TextUtils.isEmpty(tempSectionType)){
                                    if(tempSectionType.equalsIgnoreCase("similar-products")){
                                        ProductDetailsSnowplowEventBB2.logSimilarItemsScrolled(mSelectedProductSkuId);
                                    } else if(tempSectionType.equalsIgnoreCase("frequently-bought-together")){
                                        ProductDetailsSnowplowEventBB2.logFrequentlyBoughtScrolled(mSelectedProductSkuId);
                                    }
                                    Log.d("ProductCarouselRV", "End of list total Item Count"+ totalItemCount + " And last visible position "+ lastVisiblePosition);
                                }
                            } else if ((totalItemCount-1) != lastVisiblePosition) {
                                isListScrolledToLastIndex.set(false);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the products already on the section right away, then starts a fetch only when the
     * promo products are not found in the cache; the fetch later updates the row through the row
     * adapter.
     */
    private void fetchAndBindProductsInRecyclerView(DynamicSectionViewBB2.SectionRowAdapter sectionRowAdapter, ArrayList<AbstractProductItemBB2> productsList) {
        createAndBindDataInAdapter(mRecyclerView, productsList);
        Pair<Boolean, ?> pair = SectionUtilBB2.checkPromoProductsAreAvailableInCache(mSectionBB2);

        if (!pair.first) {
            fetchProducts(sectionRowAdapter);
        }
    }

    /**
     * Creates a new deck helper on each call and starts its data call, unless the section state is
     * 102 or 103, in which case nothing is fetched.
     */
    private void fetchProducts(ThreeCardDeckHomeProductAdapterBB2<AppOperationAwareBB2> sectionRowAdapter) {
        if (mSectionBB2.getSectionState() != 103 && mSectionBB2.getSectionState() != 102) {
            mPromoProductDeckViewHelper = new PromoProductDeckViewHelperBB2<AppOperationAwareBB2>((AppOperationAwareBB2) mContext, mSectionBB2,
                    mPosition, this.homePageFragmentViewModelBB2);

            mPromoProductDeckViewHelper.setSection(mSectionBB2);
            mPromoProductDeckViewHelper.setFromSimilarItemsLayout(true);
            //passing instance of the adapter to notify
            mPromoProductDeckViewHelper.setSectionRowAdapter(sectionRowAdapter);
            mPromoProductDeckViewHelper.callAndBindData();
        }
    }

   /**
    * Returns the meta type only when it is exactly "frequently-bought-together" or
    * "similar-products"; any other type, a missing meta or a null section gives null.
    */
   private String getSectionType(JavelinSection sectionBB2) {
        if(sectionBB2 != null && sectionBB2.getMeta() != null) {
            if("frequently-bought-together".equals(sectionBB2.getMeta().getType())) {
                return sectionBB2.getMeta().getType();
            } else if("similar-products".equals(sectionBB2.getMeta().getType())) {
                return sectionBB2.getMeta().getType();
            } else {
                return null;
            }
        }

       return null;
    }

    /**
     * Shows the section title styled by the section's renderer with a padding_10 offset, or hides
     * the title view when the title is null or empty.
     */
    private void onBindTitle(DynamicSectionViewBB2.SlimProductCarouselViewHolder viewHolder, SectionInfoBB2 sectionData, JavelinSection sectionBB2) {
        if(viewHolder == null) {
            return;
        }
        String title = sectionBB2.getTitle();
        TextView textView = viewHolder.txtTitle;

        if(textView != null) {
            title = title == null || TextUtils.isEmpty(title) ? null : title;
            if (!TextUtils.isEmpty(title)) {
                textView.setText(title);
                textView.setVisibility(View.VISIBLE);

                Renderers renderers = Renderers.getRendererBasedOnRenderingId(sectionData.getRenderers(), sectionBB2.getRenderingId());
                Renderers.setRenderingForTextView(textView, renderers, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.padding_10),false,false);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives the offer container a fixed height from resources, so a fragment placed into it later
     * has room to show.
     */
    private void setFloatingOfferCardsContainerHeight(Context context){
        if(context == null || flOfferCardsContainer == null) {
            return;
        }

        int offerWidgetHeight = context.getResources().getDimensionPixelSize(R.dimen.slim_vertical_product_carousel_container_item_height_with_offers_layout);

        ViewGroup.LayoutParams layoutParams = flOfferCardsContainer.getLayoutParams();
        layoutParams.height = offerWidgetHeight;
        flOfferCardsContainer.setLayoutParams(layoutParams);

    }

    /**
     * Applies the renderer's section styling to the row and sets the RecyclerView margin from the
     * renderer padding. The padding is 0 when no renderer matches the rendering id. It replaces
     * the margin passed into the bind and is later used by the item decorator and for the
     * background height.
     */
    private void setRenderingForSectionAndSectionItems(DynamicSectionViewBB2.SlimProductCarouselViewHolder viewHolder, SectionInfoBB2 sectionData, JavelinSection sectionBB2) {
        Renderers renderers = Renderers.getRendererBasedOnRenderingId(sectionData.getRenderers(), sectionBB2.getRenderingId());
        //used to apply left margin of the items in carousel

        if(sectionBB2.getMeta()!=null
                && !TextUtils.isEmpty(sectionBB2.getMeta().getType())){
            String sectionType = sectionBB2.getMeta().getType();
            if(sectionType.equals("similar-products")
                    ||sectionType.equals("frequently-bought-together")){
                applyRecyclerViewFirstItemLeftMargin =true;
            }
        }

        Renderers.setRendererForSection(viewHolder.itemView, renderers, mDefaultMarginBetweenWidgets, false, true, false);
        mDefaultMarginInRecyclerView = renderers != null ? renderers.getPadding(mContext) : 0;
        RendererBB2.setMargin(mRecyclerView, mDefaultMarginInRecyclerView, false, false, false, false, false);
    }

    /**
     * Picks the in-page screen name for the adapter's screen context. For
     * frequently-bought-together it is the title, or "frequently_bought" when the title is empty.
     * For similar-products it is the title, or "similar_products". For any other type, or when the
     * meta or its type is missing, it is the internal name. If no name results, no context is set.
     */
    private void setScreenInPageContext(SlimProductCarouselRecyclerAdapterBB2 slimProductCarouselRecyclerAdapter, JavelinSection sectionBB2){
        if(sectionBB2 != null){
            String title = sectionBB2.getTitle();
            String screenName= null;
            if(sectionBB2.getMeta()!=null
                    && !TextUtils.isEmpty(sectionBB2.getMeta().getType())){
                if("frequently-bought-together".equals(sectionBB2.getMeta().getType())){
                    screenName = (title == null || TextUtils.isEmpty(title))?"frequently_bought":title;

                } else if("similar-products".equals(sectionBB2.getMeta().getType())) {
                    screenName = (title == null || TextUtils.isEmpty(title)) ? "similar_products" : title;
                } else {
                    if(!TextUtils.isEmpty(sectionBB2.getInternalName())) {
                        screenName = sectionBB2.getInternalName();
                    }
                }
            }
            else {
                if(!TextUtils.isEmpty(sectionBB2.getInternalName())) {
                    screenName = sectionBB2.getInternalName();
                }
            }
            if(!TextUtils.isEmpty(screenName)) {
                ScreenContext.Builder screenContextBuilder = ScreenContext.screenBuilder();
                screenContextBuilder.screenInPageContext(screenName);
                screenContextBuilder.screenInPagePosition(mPosition);
                ScreenContext context = screenContextBuilder.build();
                slimProductCarouselRecyclerAdapter.setScreenContextTemp(context);
            }
        }
    }

    /**
     * Draws the section background only when the section allows one; its size comes from the
     * available screen width and the computed section height.
     */
    private void setSectionBackgroundImageIfRequired(DynamicSectionViewBB2.SlimProductCarouselViewHolder viewHolder, JavelinSection sectionBB2, int sectionHeight) {
        if (sectionBB2.canApplyBackgroundImageInSection()) {
            String sectionImageBaseUrl = mSectionDataBB2.getBaseImgUrl();
            SectionUtilBB2.setSectionBackgroundImage(viewHolder.sectionBackgroundImg, sectionBB2, sectionImageBaseUrl , mActualAvailableScreenWidth, sectionHeight);
        }
    }

    /**
     * Builds an offer fragment for the clicked product and commits a replace into the offer
     * container. Dismissing the fragment removes it again. The context must be an
     * AppCompatActivity, and a bind must already have set flOfferCardsContainer.
     */
    @Override
    public void offerClicked(int position, ProductBB2 product) {
        SlimProductCarouselOfferFragmentBB2 offerFragment = new SlimProductCarouselOfferFragmentBB2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", product);
        bundle.putBoolean("isOffersFragmentRendingOnSlimProductCarousel", true);
        offerFragment.setArguments(bundle);
        offerFragment.setCallback(new OfferFragment.OfferCallback() {
            @Override
            public void dismiss() {
                ((AppCompatActivity)mContext).getSupportFragmentManager().beginTransaction().remove(offerFragment).commit();
            }
        });
        //set and auto-generate a view id for offerCards container and replace the container with offerFragment
        flOfferCardsContainer.setId(View.generateViewId());
        ((AppCompatActivity)mContext).getSupportFragmentManager().beginTransaction().replace(flOfferCardsContainer.getId(), offerFragment).commit();
    }

    /**
     * The parameters share names with the fields; the assignments below copy them into those
     * fields. This method must run before any other method of the helper.
     */
    public void onBindProductCarouselView(Context mContext,
                                          DynamicSectionViewBB2.SlimProductCarouselViewHolder holder,
                                          SectionInfoBB2 mSectionDataBB2,
                                          JavelinSection mSectionBB2,
                                          DynamicSectionViewBB2.SectionRowAdapter adapter,
                                          String selectedProductSkuId,
                                          int mDefaultMarginBetweenWidgets,
                                          int sectionHeight,
                                          int mDefaultMarginInRecyclerView,
                                          int mDefaultMarginBetweenRecyclerViewItems,
                                          int mActualAvailableScreenWidth,
                                          int position,
                                          HomePageFragmentViewModelBB2 homePageFragmentViewModelBB2
    ) {
        // When any of these arguments is null the bind stops before any field is assigned, so the
        // fields keep the values from the previous bind.
        if (mContext == null || holder == null || mSectionBB2 == null || mSectionDataBB2 == null || adapter == null) {
            return;
        }

        this.mContext = mContext;
        this.mSectionDataBB2 = mSectionDataBB2;
        this.mSectionBB2 = mSectionBB2;
        this.mSelectedProductSkuId = selectedProductSkuId;
        this.mPosition = position;
        mRecyclerView = holder.productCarouselRecyclerView;
        flOfferCardsContainer = holder.flOfferCardsContainer;
        this.mDefaultMarginBetweenWidgets = mDefaultMarginBetweenWidgets;
        this.mDefaultMarginInRecyclerView = mDefaultMarginInRecyclerView ;
        this.mDefaultMarginBetweenRecyclerViewItems = mDefaultMarginBetweenRecyclerViewItems;
        this.mActualAvailableScreenWidth = mActualAvailableScreenWidth;
        this.homePageFragmentViewModelBB2 = homePageFragmentViewModelBB2;

        // Clears whatever an earlier bind or offer click left in the offer container before this
        // row is shown again.
        flOfferCardsContainer.removeAllViews();

        ArrayList<AbstractProductItemBB2> productsList = mSectionBB2.getAbstractProductItems();

        if(productsList != null) {
            // Stamps every product with the section id and row position before it is handed to the
            // adapter.
            for (AbstractProductItemBB2 item : productsList) {
                item.setSectionId(mSectionBB2.getSectionId());
                item.setSectionPosition(position);
            }
        }

        // A null or empty product list hides the whole row and skips all the binding below.
        if (productsList == null || productsList.isEmpty()) {
            holder.setVisibility(false);
        } else {
            holder.setVisibility(true);
            // Order matters: the renderer padding set here is used by the decorator in the product
            // binding and by the background height calculation two lines below.
            setRenderingForSectionAndSectionItems(holder, mSectionDataBB2, mSectionBB2);
            onBindTitle(holder, mSectionDataBB2, mSectionBB2);
            bindTitleImageInLeftSide(holder, mSectionBB2, position);
            fetchAndBindProductsInRecyclerView(adapter, productsList);
            // Background height is the item container height plus the renderer padding on both
            // sides; for example, a 300px container with 12px padding gives 324px.
            setSectionBackgroundImageIfRequired(holder, mSectionBB2, mContext.getResources().getDimensionPixelSize(R.dimen.slim_vertical_product_carousel_container_item_height) + (this.mDefaultMarginInRecyclerView * 2));
            setFloatingOfferCardsContainerHeight(mContext);
        }
    }
}
