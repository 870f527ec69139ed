/*
 * Binds one promo or product deck section of the home page and answers the row adapter's data
 * needs for it. For each deck position, the bind methods check the section's state and then either
 * render items already on the section or mark the position as downloading and ask the home page
 * view model for products. Rendering trims the items, may add header and "more" items, caches
 * promo items per section type in DynamicScreenDeckCacheManagerBB2, and stores the list back on
 * the section for the row adapter. The class also draws the section header, banners, filter row
 * and a horizontal category strip, and observes notify-me responses. It forwards every
 * AppOperationAwareBB2 call to the context it wraps.
 */
package com.torsalix.homemodule.views.helper.sectionhelper;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.SectionEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.BigBasketMessageHandlerBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.BannerViewHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionUtilBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.abstractitems.EmptyProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.dynamiccache.DynamicScreenDeckCacheManagerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.interfaces.OnSectionItemClickListenerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.DummyAbstractItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.NormalProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.NormalPromoItemBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.entity.ProductPromoSectionPageBuilder;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.adapter.ThreeCardDeckHomeProductAdapterBB2;
import com.torsalix.homemodule.viemodel.HomePageFragmentViewModelBB2;
import com.torsalix.homemodule.viewholder.PromoProductParentViewHolderBB2;
import com.torsalix.homemodule.views.customviews.section.DynamicSectionViewBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PromoProductDeckViewHelperBB2<T extends AppOperationAwareBB2> implements
        AppOperationAwareBB2  {
    private static final String DURATION_KEY = "_duration";

    /**
     * Row adapter for the deck's product cards. It may be null, and each use is guarded; while it
     * is null, rendering stops before any items are stored on the section.
     */
    private ThreeCardDeckHomeProductAdapterBB2 sectionRowAdapter;
    /**
     * Cache duration handed to the deck cache manager. It starts at 20 and is only replaced by the
     * "home_page_duration" preference when it is 0.
     */
    private int minutes = 20;
    private HomePageFragmentViewModelBB2 homePageFragmentViewModelBB2;
    private Typeface faceNovaRegular;
    private Typeface faceNovaMedium;
    private String screenName;
    private boolean fromSimilarItemsLayout;

    private boolean isCallingFromProductDetails;
    /**
     * Renderer settings keyed by rendering id. The short constructor leaves this null, and lookups
     * then fall back to defaults.
     */
    private HashMap<Integer, Renderers> hashMapRenderer;
    /**
     * Zero-based position of this section on the page; analytics contexts report it as
     * parentPosition + 1.
     */
    private int parentPosition;

    private HorizontalCategoryListAdapterBB2 horizontalCategoryListAdapter;
    private PromoProductParentViewHolderBB2 promoProductParentViewHolder;
    private JavelinSection section;
    /**
     * While this is 0, addProductsToCache returns without caching anything.
     */
    private int ttl;
    /**
     * Number of rows or items a deck keeps. It is set from getNumberOfGridRows or from the section
     * meta count, and renderAbstractItemData uses it to trim item lists.
     */
    private int initialOffset;

    private int offerDeckType;
    /**
     * Host that supplies the activity, dialogs and message handler; setUpObserver also casts it to
     * LifecycleOwner, AppCompatActivity and BaseActivityBB2.
     */
    private T context;


    /**
     * Convenience form with no row adapter, renderers or screen name; until setSectionRowAdapter
     * is called, rendering stops before items reach the section.
     */
    public PromoProductDeckViewHelperBB2(T context, @NonNull JavelinSection section,
                                       int parentPosition, HomePageFragmentViewModelBB2 viewModel) {
        this(context, section, parentPosition, null, null, null, null, viewModel);
    }

    /**
     * The context must be set first, because loading fonts goes through getCurrentActivity, which
     * reads it. The view model must be assigned before setUpObserver subscribes to its notify-me
     * data. The context must also be a LifecycleOwner, or the cast in setUpObserver throws.
     */
    public PromoProductDeckViewHelperBB2(T context, @NonNull JavelinSection section,
                                       int parentPosition, ThreeCardDeckHomeProductAdapterBB2 sectionRowAdapter,
                                       RecyclerView sbBannerViewList,
                                       HashMap<Integer, Renderers> renderers, String screenName,
                                       HomePageFragmentViewModelBB2 viewModel) {
        initialisePromoProductDeckViewHelper(context);
        this.sectionRowAdapter = sectionRowAdapter;
        this.screenName = screenName;
        this.parentPosition = parentPosition;
        this.section = section;
        this.hashMapRenderer = renderers;
        this.homePageFragmentViewModelBB2=viewModel;
        setUpObserver();
    }


    /**
     * Assigns the context before loading the fonts, since both font lookups resolve the activity
     * through it.
     */
    private void initialisePromoProductDeckViewHelper(T context) {
        this.context = context;
        faceNovaRegular = FontHelperBB2.getNova(getCurrentActivity());
        faceNovaMedium = FontHelperBB2.getNovaMedium(getCurrentActivity());
    }

    /**
     * Keys each non-shimmer item as "Pd." plus its SKU id for products or "Pr." plus its promo id
     * for promos; other item types are skipped. The cache duration is set once, and only if at
     * least one item was added.
     */
    private void addProductsToCache(ArrayList<AbstractProductItemBB2> items, int position) {
        if (ttl == 0) {
            return;
        }
        boolean cached = false;
        for (AbstractProductItemBB2 item : items) {
            if (item.isShimmerItem()) {
                continue;
            }
            String cacheKey = null;
            if (item instanceof NormalProductItemBB2) {
                NormalProductItemBB2 productItem = (NormalProductItemBB2) item;
                cacheKey = "Pd." + productItem.getProductBB2().getSkuId();
            } else if (item instanceof NormalPromoItemBB2) {
                cacheKey = "Pr." + ((NormalPromoItemBB2) item).getPromo().getPromoId();
            }
            if (cacheKey != null) {
                DynamicScreenDeckCacheManagerBB2.getInstance().addAbstractItem(cacheKey, item, section.getSectionType());
                cached = true;
            }
        }
        if (cached) {
            DynamicScreenDeckCacheManagerBB2.getInstance().setCacheDuration(minutes, section.getSectionType());
        }
    }

    /**
     * Builds display options for product cards: the member counts as logged in when the auth token
     * is not empty, and the quantity input is shown only for kirana users.
     */
    private ProductViewDisplayDataHolderBB2 getProductViewHolder() {
        return new ProductViewDisplayDataHolderBB2.Builder().setCommonTypeface(faceNovaRegular)
                .setNovaMediumTypeface(faceNovaMedium)
                .setLoggedInMember(!AuthParametersBB2.getInstance(getCurrentActivity()).isAuthTokenEmpty())
                .setShowBasketBtn(true).setShowShopListDeleteBtn(true)
                .showQtyInput(AuthParametersBB2.getInstance(getCurrentActivity()).isKirana()).build();
    }

    public void bindPromoProductStoreListView() {
        bindPromoProductStoreListView(0);
    }

    /**
     * An expired cache for this section type is reset first, so stale entries are not served.
     * State 102, logged as download in progress, returns at once so a second bind does not start a
     * duplicate request. State 103, logged as data downloaded, renders the stored items without
     * fetching extra items or notifying the adapter.
     */
    public void bindPromoProductStoreListView(int position) {
        if (DynamicScreenDeckCacheManagerBB2.getInstance().isCacheExpired(this.section.getSectionType())) {
            DynamicScreenDeckCacheManagerBB2.getInstance().resetCache(this.section.getSectionType());
        }
        if (section.getSectionState(position) == 102) {
            Log.d("shimmer refactor", "STATE_DOWNLOADING_IN_PROGRESS already  downloading so return. section =  " + section.getSectionId());
            return;
        } else if (section.getSectionState(position) == 103) {
            Log.d("shimmer refactor", "STATE_DATA_DOWNLOADED so ust render. section =  " + section.getSectionId());
            renderAbstractItemData(section.getAbstractProductItems(position), false, false, position);
        } else {
            Log.d("shimmer refactor", "Downloading. section =  " + section.getSectionId());
            loadProductPromoStoreItems(section.getPromoProductItems(), hashMapRenderer, position);
        }
    }

    public void callAndBindData() {
        callAndBindData(0);
    }

    /**
     * Uses the same state check as bindPromoProductStoreListView, but its download branch sends
     * the request itself through the view model.
     */
    public void callAndBindData(int position) {

        if (DynamicScreenDeckCacheManagerBB2.getInstance().isCacheExpired(this.section.getSectionType())) {
            DynamicScreenDeckCacheManagerBB2.getInstance().resetCache(this.section.getSectionType());
        }
        if (section.getSectionState(position) == 102) {
            Log.d("shimmer refactor", "STATE_DOWNLOADING_IN_PROGRESS already  downloading so return. section =  " + section.getSectionId());
            return;
        } else if (section.getSectionState(position) == 103) {
            Log.d("shimmer refactor", "STATE_DATA_DOWNLOADED so ust render. section =  " + section.getSectionId());
            renderAbstractItemData(section.getAbstractProductItems(position), false, false, position);
        } else {
            Log.d("shimmer refactor", "Downloading. section =  " + section.getSectionId());
            ArrayList<ProductPromoSectionPageBuilder> promoItems = section.getPromoProductItems();
            if (promoItems == null || promoItems.size() == 0) {
                return;
            }
            if (promoItems.isEmpty()) {
                return;
            }
            // Requires position to be below the size of the promo item list, or get throws.
            ProductPromoSectionPageBuilder pageBuilder = promoItems.get(position);
            initialOffset = getNumberOfGridRows(pageBuilder, section, hashMapRenderer);
            // The preference is read only while minutes is 0; otherwise the starting value of 20
            // is kept.
            if (minutes == 0) {
                minutes = PreferenceManager.getDefaultSharedPreferences(context.getCurrentActivity()).getInt("home_page_duration", 0);
            }

            ArrayList<String> nonCachedEntityIds = new ArrayList<>();

            // Marks the position as downloading before the request, so any bind call made before
            // results arrive returns early.
            section.setSectionState(position, 102);
            homePageFragmentViewModelBB2.getHomepageGqlProducts(section, nonCachedEntityIds,
                    null, pageBuilder, position);
        }
    }

    public void loadProductPromoStoreItems(ArrayList<ProductPromoSectionPageBuilder> promoItems,
                                           HashMap<Integer, Renderers> renderMap, int position) {
        int size = promoItems == null ? 0 : promoItems.size();
    }


    private void makeProductPromoApiCall(ArrayList<ProductPromoSectionPageBuilder> promoItems,
                                         HashMap<Integer, Renderers> renderMap, int position) {
        if (promoItems == null || promoItems.isEmpty()) return;
        ProductPromoSectionPageBuilder pageBuilder = promoItems.get(position);
        // Reads rows from the renderMap argument rather than the hashMapRenderer field.
        initialOffset = getNumberOfGridRows(pageBuilder, section, renderMap);
        offerDeckType = getOfferDeckType(section.getRenderingId(), renderMap);
        if (minutes == 0) {
            minutes = PreferenceManager.getDefaultSharedPreferences(context.getCurrentActivity()).getInt("home_page_duration", 0);
        }

        ArrayList<String> nonCachedEntityIds = new ArrayList<>();
        ArrayList<String> retailerNonCachedEntityIds = new ArrayList<>();

        if (nonCachedEntityIds.isEmpty() && retailerNonCachedEntityIds.isEmpty()) {
            return;
        }

        loadPromoProducts(nonCachedEntityIds, null, retailerNonCachedEntityIds, null, pageBuilder,
                position);

    }

    /**
     * Marks the position as downloading, then requests smart-basket products. promoItems must be
     * non-null and must hold an element at position.
     */
    public void loadProductItemsForSmartBasket(ArrayList<ProductPromoSectionPageBuilder> promoItems,
                                               HashMap<Integer, Renderers> renderMap, int position) {

        section.setSectionState(position, 102);
        ProductPromoSectionPageBuilder pageBuilder = promoItems.get(position);
        homePageFragmentViewModelBB2.getHomepageSmartBasket(section, pageBuilder,
                position);
    }

    /**
     * When the deck has a view-more entry, returns the renderer's grid row count for the section's
     * rendering id, or 0 if there is no renderer; otherwise returns the section meta count.
     * Example: with view-more and numGridRows 2 the result is 2; without view-more and a meta
     * count of 6 the result is 6.
     */
    private static int getNumberOfGridRows(ProductPromoSectionPageBuilder promoItem,
                                          JavelinSection section,
                                          HashMap<Integer, Renderers> renderMap) {
        if (section == null || promoItem == null) {
            return 0;
        }

        if (promoItem.getProductDeckViewMore() != null) {
            Renderers renderers = null;
            if (renderMap != null) {
                renderers = renderMap.get(section.getRenderingId());
            }
            return renderers == null ? 0 : renderers.getNumGridRows();
        } else {
            return section.getMeta().getCount();
        }
    }


    /**
     * Returns 113 only when the renderer for renderingId has the style "offer-deck"; a missing
     * map, missing renderer or any other style gives 112.
     */
    public static int getOfferDeckType(int renderingId, HashMap<Integer, Renderers> renderMap) {
        Renderers renderers = null;
        if (renderMap != null) {
            renderers = renderMap.get(renderingId);
        }
        if (renderers != null) {
            String style = renderers.getStyle();
            if (!TextUtils.isEmpty(style) && style.equals("offer-deck")) {
                return 113;
            }
        }
        return 112;
    }


    /**
     * Marks the position as downloading (state 102).
     */
    private void loadPromoProducts(ArrayList<String> nonCachedEntityIds, String productListStr,
                                   ArrayList<String> retailerNonCachedEntityIds, String productListRetStr,
                                   ProductPromoSectionPageBuilder pageBuilder,
                                   int position) {
        section.setSectionState(position, 102);
    }

    public void onNotifyMeSuccess() {
        if (sectionRowAdapter != null) {
            sectionRowAdapter.notifyMeOnSuccess();
        }
    }

    /**
     * On failure the whole row adapter is refreshed so the card shows its earlier state again.
     */
    public void onNotifyMeFailed() {
        if (sectionRowAdapter != null) {
            sectionRowAdapter.notifyDataSetChanged();
        }
    }

    //region Adapter
    public class HorizontalCategoryListAdapterBB2<Q extends AppOperationAwareBB2> extends
            RecyclerView.Adapter<PromoProductDeckViewHelperBB2<T>.HorizontalCategoryListAdapterBB2<Q>.ProductCategoryViewHolder> {

        private Q context;

        @Nullable
        private ArrayList<SectionItem> sectionItems;
        private JavelinSection section;

        private HashMap<Integer, Renderers> hashMapRenderer;

        /**
         * Swaps in the new items and section and redraws the whole strip; the renderer map given
         * at construction stays in use.
         */
        public void updateData(ArrayList<SectionItem> sectionItems, JavelinSection section) {
            this.sectionItems = sectionItems;
            this.section = section;
            notifyDataSetChanged();
        }

        public HorizontalCategoryListAdapterBB2(Q context, @Nullable ArrayList<SectionItem> sectionItems,
                                              HashMap<Integer, Renderers> hashMapRenderer, JavelinSection section) {
            this.context = context;
            this.sectionItems = sectionItems;
            this.hashMapRenderer = hashMapRenderer;
            this.section = section;
        }

        /**
         * Each holder receives the adapter's current section, which its click handler uses for
         * titles and analytics.
         */
        @Override
        public PromoProductDeckViewHelperBB2<T>.HorizontalCategoryListAdapterBB2<Q>.ProductCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_offers_category_holder, parent, false);
            return new ProductCategoryViewHolder(v, section);
        }

        /**
         * The category is stored on the item view under R.id.header, which onClick reads back. The
         * text colour comes from the renderer's textColor, with grey_4a as the fallback when there
         * is no renderer or the colour does not parse. A null or empty title hides the text view.
         */
        @Override
        public void onBindViewHolder(@NonNull PromoProductDeckViewHelperBB2<T>.HorizontalCategoryListAdapterBB2<Q>.ProductCategoryViewHolder holder, int position) {
            TextView txtCategoryName = holder.getTxtCategoryName();
            View cardView = holder.itemView;
            SectionItem category = sectionItems.get(position);
            Renderers renderers = null;
            if (hashMapRenderer != null) {
                renderers = hashMapRenderer.get(section.getRenderingId());
            }
            cardView.setTag(R.id.header, category);
            int unselectedColor = ContextCompat.getColor(context.getCurrentActivity(), R.color.grey_4a);

            if (txtCategoryName != null && category.getTitle() != null && !TextUtils.isEmpty(category.getTitle())) {
                if (renderers != null) {
                    String textColor = renderers.getTextColor();
                    txtCategoryName.setTextColor(BBUtilsBB2.parseAsNativeColor(textColor,
                            unselectedColor));
                } else {
                    txtCategoryName.setTextColor(unselectedColor);
                }
                txtCategoryName.setLineSpacing(1, 1f);
                txtCategoryName.setText(category.getTitle());
                txtCategoryName.setVisibility(View.VISIBLE);
            } else if (txtCategoryName != null) {
                txtCategoryName.setVisibility(View.GONE);
            }

        }

        /**
         * Requires sectionItems to be non-null; setTopNavigationList only builds the adapter with
         * a non-empty list.
         */
        @Override
        public int getItemCount() {
            return sectionItems.size();
        }

        public class ProductCategoryViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {
            private TextView txtCategoryName;
            private CardView productCategoryCardView;
            private JavelinSection section;

            /**
             * Looks up the category card once and registers this holder as its click listener.
             */
            public ProductCategoryViewHolder(View v, JavelinSection section) {
                super(v);
                this.section = section;
                if (productCategoryCardView == null) {
                    productCategoryCardView = v.findViewById(R.id.productCategory);
                    productCategoryCardView.setOnClickListener(this);
                }
            }

            /**
             * Finds the title view lazily on first use and gives it the medium font at that point.
             */
            public TextView getTxtCategoryName() {
                if (txtCategoryName == null) {
                    txtCategoryName = itemView.findViewById(R.id.title);
                    txtCategoryName.setTypeface(FontHelperBB2.getNovaMedium(itemView.getContext()));
                }
                return txtCategoryName;
            }

            /**
             * Ignores clicks without an adapter position (-1) or without a stored category. The
             * combined screen name "screen.section.item" is built only when all three parts are
             * non-null. The click is logged before navigation. Referrer positions are one-based:
             * with parentPosition 2 and position 0, the in-page position is 3 and the item
             * position is 1.
             */
            @Override
            public void onClick(View view) {
                if (view == null) return;

                int position = getAdapterPosition();

                if (position == -1) return;

                SectionItem category = (SectionItem) view.getTag(R.id.header);

                if (category == null) return;
                StringBuilder addScreenName = null;
                if (context.getCurrentActivity().getCurrentScreenName() != null && section.getTitle() != null && category.getTitle() != null) {
                    addScreenName = new StringBuilder(context.getCurrentActivity().getCurrentScreenName());
                    addScreenName.append(".").append(BBUtilsBB2.formatSectionTitle(section.getTitle())).append(".").append(category.getTitle());
                }
                logItemClickedEvents(category, position);

                DestinationInfo destinationInfo = category.getDestination();
                if (destinationInfo != null && !TextUtils.isEmpty(destinationInfo.getDestinationType())) {
                    ScreenContext referrerContext = ScreenContext.referrerBuilderFromScreen(SP.getCurrentScreenContext())
                            .referrerInPageContext(section != null && section.getTitle() != null ? BBUtilsBB2.formatSectionTitle(section.getTitle()) : "")
                            .referrerInPagePosition(parentPosition + 1)
                            .referrerSectionItemName(category.getTitle() != null ? category.getTitle() : "")
                            .referrerSectionItemPosition(position + 1)
                            .build();
                    new OnSectionItemClickListenerBB2<>(context)
                            .handleDestinationClick(destinationInfo,
                                    context.getCurrentActivity().getCurrentScreenName(), -1, referrerContext, true,
                                    addScreenName != null ? addScreenName.toString() : "",
                                    BBUtilsBB2.formatSectionTitle(section.getTitle()),
                                    category.getTitle() != null ? category.getTitle() : "");
                }
            }
        }
    }

    /**
     * State 105 is recorded before the adapter null check, so the section is updated even when
     * there is no adapter to refresh.
     */
    private void removeAllItems(int position) {
        section.setSectionState(position, 105);
        if (sectionRowAdapter == null) return;
        sectionRowAdapter.setNewSectionData();
        Log.d("shimmer debug", "notify called remove all. size =" + sectionRowAdapter.getItems().size() + ", count = " + sectionRowAdapter.getItemCount() + " : thread = " + Thread.currentThread().getName());
        Log.d("shimmer debug", "--------------------");
        sectionRowAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the parent holder so hideBannerImages can reach it later. Banners are shown when the
     * section has images; the header is then rendered with false, and the banner card gets rounded
     * top corners only when the header is hidden. Renderers come from sectionTitle, not from the
     * helper's field.
     */
    public void renderHeaderLayout(SectionInfoBB2 sectionTitle,
                                   PromoProductParentViewHolderBB2 parentViewHolder,
                                   int parentPosition, int position) {
        this.promoProductParentViewHolder = parentViewHolder;
        boolean renderBannerData = section.getSectionItemBaseMo().getSectionImages() != null &&
                !section.getSectionItemBaseMo().getSectionImages().isEmpty();
        DynamicSectionViewBB2.renderSectionHeader(parentViewHolder.sectionHeaderContainer, section,
                sectionTitle, !renderBannerData);

        HashMap<Integer, Renderers> renderers = sectionTitle.getRenderers();

        setTopNavigationList(context, parentViewHolder, section, renderers, position);
        // show the section filters
        updateFiltersRowVisibility(parentViewHolder.filterRowContainer, section);
        if (renderBannerData) {
            parentViewHolder.sliderCardView.setVisibility(View.VISIBLE);
            parentViewHolder.sliderLayout.setVisibility(View.VISIBLE);
            int radius = parentViewHolder.sectionHeaderContainer.getVisibility() == View.VISIBLE ? 0 :
                    parentViewHolder.sliderCardView.getResources().getDimensionPixelSize(R.dimen.home_page_widget_card_radius);
            CardView cardView = parentViewHolder.sliderCardView;
            BBUtilsBB2.roundTopCorners(cardView, radius);
            new BannerViewHelperBB2(context.getCurrentActivity(), screenName, sectionTitle,
                    false, parentPosition,position)
                    .bindBannerData(parentViewHolder.itemView, parentViewHolder.sliderLayout,
                            section, this.parentPosition, null,
                            true, false, true);
        } else {
            if (parentViewHolder.progressbar != null) {
                parentViewHolder.progressbar.setVisibility(View.GONE);
            }
            hideBannerImages();
        }

    }

    /**
     * Does nothing before renderHeaderLayout has stored a parent holder.
     */
    private void hideBannerImages() {
        if (promoProductParentViewHolder != null) {
            promoProductParentViewHolder.sliderCardView.setVisibility(View.GONE);
            promoProductParentViewHolder.sliderLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Hides the strip when the section has no items. Padding is in pixels: 4 on every side for
     * position 0, and only 4 at the top for other positions. The method's own T hides the class
     * type parameter.
     */
    private <T extends AppOperationAwareBB2> void setTopNavigationList(T context,
                                                                       PromoProductParentViewHolderBB2 parentViewHolder,
                                                                       JavelinSection section,
                                                                       HashMap<Integer, Renderers> renderMap,
                                                                       int position) {
        if (parentViewHolder.topListRecyclerView == null || section == null)
            return;
        ArrayList<SectionItem> sectionItems = section.getSectionItemBaseMo()
                .getSectionItems();
        if (sectionItems == null || sectionItems.isEmpty()) {
            parentViewHolder.topListRecyclerView.setVisibility(View.GONE);
            return;
        }
        if (position == 0){
            parentViewHolder.topListRecyclerView.setPadding(4, 4, 4, 4);
        }else {
            parentViewHolder.topListRecyclerView.setPadding(0, 4, 0, 0);
        }
        parentViewHolder.topListRecyclerView.setVisibility(View.VISIBLE);
        parentViewHolder.topListRecyclerView.setAdapter(getHorizontalAdapter(context, section, sectionItems,
                renderMap));

    }


    /**
     * Reuses a single adapter across binds; the renderers are only taken when it is first created,
     * and later calls replace just the items and section.
     */
    private <T extends AppOperationAwareBB2> HorizontalCategoryListAdapterBB2 getHorizontalAdapter(
            T context, JavelinSection section, ArrayList<SectionItem> sectionItems, HashMap<Integer, Renderers> renderers) {
        if (horizontalCategoryListAdapter == null) {
            horizontalCategoryListAdapter = new
                    HorizontalCategoryListAdapterBB2<>(context, sectionItems, renderers,
                    section);
        } else {
            horizontalCategoryListAdapter.updateData(sectionItems, section);
        }
        return horizontalCategoryListAdapter;
    }

    /**
     * Shows or hides the header container, product count and both filter buttons together. The
     * section is tagged on the two buttons only when they are shown. headerView must contain all
     * four ids, or findViewById returns null and setVisibility throws.
     */
    @NonNull
    private void updateFiltersRowVisibility(View headerView, JavelinSection section) {
        boolean showFilters = validateSectionForFilters(section);
        headerView.findViewById(R.id.productListHeaderContainer).setVisibility(showFilters ? View.VISIBLE : View.GONE);
        headerView.findViewById(R.id.txtProductCount).setVisibility(showFilters ? View.VISIBLE : View.GONE);
        View sortFilter = headerView.findViewById(R.id.txtApplyExpress);
        sortFilter.setVisibility(showFilters ? View.VISIBLE : View.GONE);
        View applyFilter = headerView.findViewById(R.id.txtApplyFilter);
        applyFilter.setVisibility(showFilters ? View.VISIBLE : View.GONE);

        if (showFilters) {
            applyFilter.setTag(section);
            sortFilter.setTag(section);
        }

    }

    /**
     * Any exception along the chain to the destination slug, such as a missing more item or
     * destination, is caught and gives false.
     */
    @NonNull
    private boolean validateSectionForFilters(JavelinSection section) {
        try {
            String actualSlug = section.getMoreSectionItem().getDestination().getDestinationSlug();
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Static lookup of cached deck items; null means the cache cannot serve this deck.
     */
    public static ArrayList<AbstractProductItemBB2> getPromoProductItemsFromCache(JavelinSection section,
                                                                                  ArrayList<ProductPromoSectionPageBuilder> promoItemsList,
                                                                                  HashMap<Integer, Renderers> renderers,
                                                                                  int position) {
        if (null == promoItemsList || promoItemsList.isEmpty()) return null;
        int initialOffset = getNumberOfGridRows(promoItemsList.get(position), section, renderers);

        ArrayList<String> nonCachedProductIds = new ArrayList<>();
        ArrayList nonCachedPromoIds = new ArrayList();

        if (nonCachedProductIds.isEmpty() && nonCachedPromoIds.isEmpty()) {
            return null;
        }
        ArrayList<AbstractProductItemBB2> cachedItems = (ArrayList<AbstractProductItemBB2>) DynamicScreenDeckCacheManagerBB2.getInstance()
                .getCacheSummary(nonCachedProductIds, section.getSectionType());

        // Rejects the cache when it is empty, or when the offset is 0 or larger than the cached
        // count and that count also differs from the requested id count. Example: offset 4, 3
        // cached and 5 requested gives null.
        if (cachedItems == null || cachedItems.isEmpty() || ((initialOffset == 0 || (cachedItems.size() < initialOffset)) &&
                (cachedItems.size() != nonCachedProductIds.size()))) {

            return null;
        }

        if (cachedItems.isEmpty()) return null;

        section.getSectionType().equals("product_list");
        // keep the first rows minus one and the trailing item
        if (initialOffset > 0 && cachedItems.size() > initialOffset)
            cachedItems.subList(Math.max(initialOffset - 1, 0), cachedItems.size() - 1).clear();


        return cachedItems;
    }

    /**
     * Trims the list, optionally adds header and more items, caches promo items, then hands the
     * list to the section and the adapter. The list passed in is changed in place.
     */
    private void renderAbstractItemData(ArrayList<AbstractProductItemBB2> items,
                                        boolean fetch_data, boolean needToUpdate,
                                        int position) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Requires the promo item list to have an element at position; get throws otherwise.
        if (section.getPromoProductItems() != null && (section.getPromoProductItems().get(position) != null)) {
            ProductPromoSectionPageBuilder pageBuilder = section.getPromoProductItems().get(position);
            if (pageBuilder != null && pageBuilder.isSbOrRec()) {
                initialOffset = section.getMeta().getCount();
                // For smart-basket or recommendation decks only the first meta-count items are
                // kept: with a count of 6 and 9 items, items 6 to 8 are removed and 6 remain.
                if (initialOffset > 0 && items.size() > initialOffset) {
                    items.subList(Math.max(initialOffset, 0), items.size()).clear();
                }
            }
        } else {
            // Keeps the first initialOffset - 1 items plus the last one: with an offset of 4 and
            // 10 items, indices 3 to 8 are cleared, leaving indices 0, 1, 2 and 9.
            if (initialOffset > 0 && items.size() > initialOffset) {
                items.subList(Math.max(initialOffset - 1, 0), items.size() - 1).clear();
            }
        }
        // Fetched data gets a header placeholder and a possible more item; otherwise, a list whose
        // first item has type 90 gets an EmptyProductItemBB2 put in front.
        if (fetch_data) {
            items = constructAbstractObjects(items);
        } else if (items.get(0).getType() == 90) {
            items.add(0, new EmptyProductItemBB2());
        }

        // cache promo items by their promo id
        List<AbstractProductItemBB2> itemsCopy = new ArrayList<>();
        // Iterates a copy of the list. Only promo items are keyed here, by "Pr." plus the promo
        // id, and the duration is set again for each cached item.
        itemsCopy.addAll(items);
        for (AbstractProductItemBB2 item : itemsCopy) {
            if (item.isShimmerItem()) {
                continue;
            }
            String cacheKey = null;
            if (!(item instanceof NormalProductItemBB2) && item instanceof NormalPromoItemBB2) {
                cacheKey = "Pr." + ((NormalPromoItemBB2) item).getPromo().getPromoId();
            }
            if (cacheKey != null) {
                DynamicScreenDeckCacheManagerBB2.getInstance().addAbstractItem(cacheKey, item, section.getSectionType());
                DynamicScreenDeckCacheManagerBB2.getInstance().setCacheDuration(minutes, section.getSectionType());
            }
        }

        if (sectionRowAdapter == null) {
            return;
        }

        // The items are stored for this position before the adapter is told of new section data.
        // The adapter is only notified when needToUpdate is true, so the bind paths, which pass
        // false, cause no refresh here.
        section.setAbstractProductItems(items, position);

        sectionRowAdapter.setNewSectionData();
        if (needToUpdate) {
            Log.d("shimmer debug", "notify called. size =" + sectionRowAdapter.getItems().size() + ", count = " + sectionRowAdapter.getItemCount() + " : thread = " + Thread.currentThread().getName());
            Log.d("shimmer debug", "--------------------");
            sectionRowAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Refreshes the whole row adapter if there is one.
     */
    private void notifyAdapter(List<NormalProductItemBB2> items) {

        if (sectionRowAdapter == null) return;
        sectionRowAdapter.notifyDataSetChanged();
    }


    /**
     * Screen context for the more item: the formatted section title (or "" when there is none) and
     * the one-based section position.
     */
    private ScreenContext buildScreenContext() {
        return ScreenContext.screenBuilder(SP.getCurrentScreenContext().getAttrs())
                .screenInPageContext(section.getTitle() != null ? BBUtilsBB2.formatSectionTitle(section.getTitle()) : "")
                .screenInPagePosition(parentPosition + 1)
                .build();
    }

    /**
     * Puts the header placeholder first, then lets the section add its more item. The screen name
     * is the helper's own if it is set, and the activity's current one otherwise.
     */
    private ArrayList<AbstractProductItemBB2> constructAbstractObjects(ArrayList<AbstractProductItemBB2> abstractProductItems) {
        ArrayList<AbstractProductItemBB2> cachedItems = addSectionHeaderAsAbstractItem(abstractProductItems);
        ArrayList<AbstractProductItemBB2> moreApplied =
                section.addMoreSectionItem(cachedItems,
                        !TextUtils.isEmpty(screenName) ? screenName :
                                context.getCurrentActivity()
                                        .getCurrentScreenName(),
                        buildScreenContext());
        return moreApplied;
    }

    /**
     * Inserts at index 0 of the given list itself, so the caller's list also gains the header
     * item.
     */
    private ArrayList<AbstractProductItemBB2> addSectionHeaderAsAbstractItem(ArrayList<AbstractProductItemBB2> items) {
        // placeholder item for the section header
        DummyAbstractItemBB2 abstractItem = new DummyAbstractItemBB2(89);
        items.add(0, abstractItem);
        return items;
    }


    /**
     * Returns the given list unchanged.
     */
    public ArrayList<AbstractProductItemBB2> loadChildProductsIfNeeded(
            ArrayList<AbstractProductItemBB2> abstractProductItems) {
        return abstractProductItems;
    }


    @Override
    public boolean isSuspended() {
        return context.isSuspended();
    }

    @Override
    public void setSuspended(boolean suspended) {
        context.setSuspended(suspended);
    }

    @Override
    public void showProgressDialog(String message) {
        context.showProgressDialog(message);
    }

    @Override
    public void hideProgressDialog() {
        context.hideProgressDialog();
    }

    @Override
    public BigBasketMessageHandlerBB2 getHandlerBB2() {
        return context.getHandlerBB2();
    }

    @Override
    public boolean checkInternetConnection() {
        return context.checkInternetConnection();
    }


    /**
     * Fonts, preferences, analytics and navigation in this class all reach the activity through
     * this call.
     */
    @Override
    public BaseActivityBB2 getCurrentActivity() {
        return context.getCurrentActivity();
    }

    /**
     * Sends two events. The first is a section click event whose item position is one-based. The
     * second is tracked as the screen name plus ".ItemClicked"; section_name and section_item are
     * added only when non-empty, and referrer is always added.
     */
    private void logItemClickedEvents(SectionItem sectionItemMo, int position) {
        ScreenContext screenContext = SP.getCurrentScreenContext();
        String sectionItem = "";
        if (sectionItemMo.getTitle() != null) {
            sectionItem = sectionItemMo.getTitle();
        }

        ScreenContext screenContextBuilder = ScreenContext.screenBuilder(
                        screenContext.getSectionContextAttrs(sectionItem, position + 1, sectionItemMo.getId(), null))
                .screenInPageContext(section.getTitle() != null ? BBUtilsBB2.formatSectionTitle(section.getTitle()) : "")
                .screenInPagePosition(parentPosition + 1)
                .build();

        SectionEventGroup.logSectionClickEvent(screenContextBuilder.getAttrs(), SP.getReferrerContext() != null ? SP.getReferrerContext().getAttrs() : null);

        String nc = SectionUtilBB2.getNc(false, screenName, context, sectionItemMo, section, null);

        HashMap<String, String> eventMap = new HashMap<>();
        String sectionTitleSent = "";
        if (section.getTitle() != null) sectionTitleSent = BBUtilsBB2.formatSectionTitle(section.getTitle());
        if (!TextUtils.isEmpty(sectionTitleSent))
            eventMap.put("section_name", sectionTitleSent);
        String subtitle = sectionItemMo.getTitle();
        if (!TextUtils.isEmpty(subtitle))
            eventMap.put("section_item", subtitle);
        eventMap.put("referrer", nc);
        // Writes the fallback screen name into the field, so later calls and
        // constructAbstractObjects keep using it.
        screenName = !TextUtils.isEmpty(screenName) ? screenName : context.getCurrentActivity().getCurrentScreenName();
        String screenNamestr = screenName + ".ItemClicked";
        context.getCurrentActivity().trackEvent(screenNamestr, eventMap, true);
    }

    public void setCallingFromProductDetails(boolean callingFromProductDetails) {
        isCallingFromProductDetails = callingFromProductDetails;
    }

    public boolean isCallingFromProductDetails() {
        return isCallingFromProductDetails;
    }


    public void setFromSimilarItemsLayout(boolean fromSimilarItemsLayout) {
        this.fromSimilarItemsLayout = fromSimilarItemsLayout;
    }

    /**
     * Replaces the section used by all later bind and render calls; the category adapter keeps its
     * old section until it is next updated.
     */
    public void setSection(JavelinSection section) {
        this.section = section;
    }

    /**
     * Inflates the deck layout without attaching it; the caller adds it to the container.
     */
    public static View createPromoProductDeck(LayoutInflater inflater, ViewGroup container) {
        return
                inflater.inflate(R.layout.bb2_product_promo_header_with_section_items,
                        container, false);
    }

    public void setSectionRowAdapter(ThreeCardDeckHomeProductAdapterBB2 sectionRowAdapter) {
        this.sectionRowAdapter = sectionRowAdapter;
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Subscribes with the context as lifecycle owner, so the observer is removed when that owner
     * is destroyed. Each helper instance adds its own observer.
     */
    public void setUpObserver() {
        homePageFragmentViewModelBB2.getNotifyMeApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData().observe((LifecycleOwner) context, new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
            @Override
            public void onApiLoading(String tag) {

            }

            @Override
            public void onApiSuccess(CartOperationApiResponseBB2 apiResponse, Bundle resultBundle) {
                // Status "0" counts as success: the API message is shown, or the notifymesuccess
                // string when the message is empty, and the adapter then updates the notify-me
                // state.
                if (apiResponse != null && "0".equals(apiResponse.status)) {
                    String message;
                    if (!TextUtils.isEmpty(apiResponse.message)) {
                        message = apiResponse.message;
                    } else {
                        message = ((AppCompatActivity) context).getString(R.string.notifymesuccess);
                    }
                    ((BaseActivityBB2) context).showToast(message);
                    onNotifyMeSuccess();
                } else {
                    // The numeric status and message are passed to the message handler. A
                    // non-numeric status or a null response throws here; it is logged, and the
                    // failure refresh still runs.
                    try {
                        getHandlerBB2().sendEmptyMessage(Integer.parseInt(apiResponse.status), apiResponse.message);
                    } catch (Exception e) {
                        LoggerBB2.logFirebaseException(e);
                    }
                    onNotifyMeFailed();
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle resultBundle) {
                onNotifyMeFailed();
            }

            @Override
            public void onApiComplete() {

            }
        }.observer);

    }


}
