/*
 * Turns a page of server-described sections into Android views. Pages are built either as a
 * RecyclerView fed by the inner SectionRowAdapter, or as one vertical LinearLayout returned by
 * getView(), and each section's type string picks the inflate-and-bind path. The outer object
 * keeps what every path reads: the SectionInfoBB2 page with its renderer map, pixel sizes taken
 * once from resources, typefaces, and an optional ViewVisibilityTracker. Banner and Javelin PC
 * items are counted by the tracker when they are seen; other sections are counted on bind and
 * rearmed in onViewRecycled. Binding near the list end asks the view model for the next chunk, and
 * setSectionData or setNewSectionData rebuild state after the page data changes.
 */
package com.torsalix.homemodule.views.customviews.section;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.appDataDynamic.models.AddressSummary;
import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors.EcDoorConfigResponseBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors.EcDoorResponseBB2;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.BannerViewHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.ProductPromoSectionBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.RendererBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionUtilBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.NonProductCarouselRowHolder;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.SectionRowHolder;
import com.torsalix.bb2coreModule.commonsectionview.section.interfaces.OnSectionItemClickListenerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.visibilityTracker.ViewTrackingInfo;
import com.torsalix.bb2coreModule.commonsectionview.section.visibilityTracker.ViewVisibilityTracker;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.flutter.core.FlutterEngineManager;
import com.torsalix.bb2coreModule.flutter.core.FlutterViewEngine;
import com.torsalix.bb2coreModule.flutter.views.FlutterSectionViewEventListener;
import com.torsalix.bb2coreModule.getAppData.models.growth.BannerImpressionEventConfig;
import com.torsalix.bb2coreModule.getAppData.models.growth.flutter.FlutterUIConfig;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinSectionBaseData;
import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionItemBaseMo;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.bb2coreModule.stickyheaderrecyclerview.StickyHeaderAdapter;
import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager;
import com.torsalix.bb2coreModule.util.tooltip.Tooltip;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.adapter.PinnedAdapterBB2;
import com.torsalix.bb2coreModule.viewholder.FixedLayoutViewHolderBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.adapter.ThreeCardDeckHomeProductAdapterBB2;
import com.torsalix.homemodule.models.common.bbstarticker.BBStarTickerInfo;
import com.torsalix.homemodule.viemodel.HomePageFragmentViewModelBB2;
import com.torsalix.homemodule.viewholder.PromoProductParentViewHolderBB2;
import com.torsalix.homemodule.views.helper.sectionhelper.DynamicHomePageProductCarouselHelperBB2;
import com.torsalix.homemodule.views.helper.sectionhelper.ProductCarouselListOfListHelperBB2;
import com.torsalix.homemodule.views.helper.sectionhelper.PromoProductDeckViewHelperBB2;
import com.torsalix.homemodule.views.helper.sectionhelper.SlimDynamicHomePageProductCarouselHelperBB2;
import com.torsalix.homemodule.wrapper.SectionWrapperBB2;
import com.torsalix.productmodule.analytics.bannerimpression.BannerImpressionSectionTrackingHelperBB2;
import com.torsalix.productmodule.productdetail.helper.BadgeViewHelperBB2;
import com.torsalix.productmodule.productdetail.listener.OnCarouselTabChangeListenerBB2;
import com.torsalix.productmodule.productdetail.viewholder.RecipeListRowViewHolderBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

/**
 * Holds the page data and layout constants that every section renderer shares, and owns the
 * adapter built by getView(ViewGroup). It also receives the Flutter section callbacks and forwards
 * them to that adapter, matching by section id or by row position.
 */
@Instrumented
public class DynamicSectionViewBB2 implements FlutterSectionViewEventListener {
    /**
     * Overwritten from the view model on every needToShowUI call. getSectionMap returns the view
     * model's map directly rather than this field.
     */
    private HashMap<String, SectionItemBaseMo> sectionMap;
    public Context context;
    public Typeface faceNovaRegular;
    public Typeface faceNovaMedium;
    /**
     * The whole page: its sections list and the renderer map keyed by rendering id.
     * addBottomSection appends to this list in place, and parseRendererColors writes native colors
     * back into its renderers.
     */
    public SectionInfoBB2 mSectionData;
    public HomePageFragmentViewModelBB2 dynamicPageViewModel;
    public RecyclerView recyclerView;
    /**
     * Built by getView(ViewGroup) or supplied through setSectionRowAdapter. setScrollType,
     * setSectionData and the Flutter callbacks do nothing while it is null.
     */
    private SectionRowAdapter sectionRowAdapter;
    /**
     * When true, getView(ViewGroup) does not append the closing thats_all_folks section to the
     * page.
     */
    private boolean skipAddingBottomSection;
    /**
     * Passed unchanged to both product carousel helpers whenever a carousel row is bound.
     */
    private String mSelectedSkuIdOnPdPage;
    private boolean useDefautSpacing = true;
    public String screenName;
    private boolean isHelp;
    private boolean skipImageMemoryCache;
    /**
     * Set to false each time the adapter binds a banner row.
     */
    private Boolean rotateBanner = true;
    /**
     * Reset by the constructors and set to true by every scroll callback of the list built in
     * getView(ViewGroup).
     */
    private boolean hasRecyclerViewScrolled = false;
    /**
     * Exists only when the context is a FragmentActivity and the new banner impression event is
     * enabled. Otherwise it stays null, and every banner helper created here receives null.
     */
    private ViewVisibilityTracker mViewVisibilityTracker;
    public int defaultMarginBetweenWidgets;
    /**
     * Not assigned by any constructor, so it holds 0 until a caller sets this public field. Every
     * renderer call in this class passes it as the padding argument.
     */
    public int defaultPaddingBetweenWidgets;
    public Tooltip etaTooltip;
    private int eightDp;
    private int sixteenDp;
    private int defaultMarginBetweenSectionItems;
    private int defaultMarginInRecyclerView;
    private int defaultMarginBetweenRecyclerViewItems;
    /**
     * Page positions whose content was filled from live state: express-slot text in tiles, or the
     * store closure message. The set is exposed by getDynamicTiles and emptied by setSectionData.
     */
    private Set<Integer> dynamicTiles;
    /**
     * Read from BannerImpressionEventConfig. When true, banner and Javelin PC impressions come
     * from the visibility tracker, and the bind-time path in the adapter skips those sections.
     */
    private boolean canTrackNewBannerImpressionEvent;
    private int fourDp;

    /**
     * Full display width in pixels. Vertical tiles and the carousel helpers use it directly.
     */
    private int actualAvailableScreenWidth;
    /**
     * Display width minus the widget margin on both sides. Banners, tile images and grid cells are
     * sized against it.
     */
    private int availableScreenWidth;

    // Flutter views
    private final FlutterUIConfig flutterUIConfig;


    /**
     * Main constructor. It reads every dimension and typeface once, so binding code never returns
     * to resources for them, then converts renderer colors and sets up impression tracking.
     */
    public DynamicSectionViewBB2(Context context, HomePageFragmentViewModelBB2 dynamicPageViewModel, SectionInfoBB2 sectionData,
                                 String screenName,FlutterUIConfig lFlutterUIConfig) {
        this.context = context;
        this.dynamicPageViewModel = dynamicPageViewModel;
        this.faceNovaRegular = FontHelperBB2.getNova(context);
        this.mSectionData = sectionData;
        this.screenName = screenName;
        // Resolved to pixels here. getMenuView uses the sixteen and eight values for row padding,
        // and the four value as bottom padding under a menu title that has no renderer.
        this.fourDp = context.getResources().getDimensionPixelSize(R.dimen.margin_mini);
        this.eightDp = context.getResources().getDimensionPixelSize(R.dimen.margin_small);
        this.sixteenDp = context.getResources().getDimensionPixelSize(R.dimen.margin_normal);
        this.defaultMarginBetweenWidgets = context.getResources().getDimensionPixelSize(R.dimen.home_page_widget_default_margin);
        this.defaultMarginBetweenSectionItems = context.getResources()
                .getDimensionPixelSize(R.dimen.default_margin_between_section_items);
        // These use getDimensionPixelOffset, which truncates, unlike getDimensionPixelSize used
        // above. Both values go to the carousel helpers as inner list spacing.
        this.defaultMarginInRecyclerView = context.getResources().getDimensionPixelOffset(R.dimen.margin_10);
        this.defaultMarginBetweenRecyclerViewItems = context.getResources().getDimensionPixelOffset(R.dimen.dimen_4);
        actualAvailableScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px wide display with a 24 px widget margin gives 1080 - 2 * 24 = 1032 px
        // of usable width.
        this.availableScreenWidth = actualAvailableScreenWidth -  2 * defaultMarginBetweenWidgets;
        this.faceNovaMedium = FontHelperBB2.getNovaMedium(context);
        // Must run after mSectionData and context are assigned, because it reads the renderer map
        // and a color resource.
        parseRendererColors();
        dynamicTiles = new HashSet<>();

        // Read before VisibilityTracker below, which returns without creating a tracker while this
        // flag is false.
        canTrackNewBannerImpressionEvent = BannerImpressionEventConfig.canTrackNewBannerImpressionEvent(context);

        this.flutterUIConfig = lFlutterUIConfig;

        // Only a FragmentActivity can host the tracker; with any other context,
        // mViewVisibilityTracker stays null.
        if (context instanceof FragmentActivity) {
            VisibilityTracker((FragmentActivity) context);
        }
        // The Flutter engine manager is given the screen name only when both a screen name and a
        // Flutter config exist.
        if (screenName != null && flutterUIConfig != null) {
            FlutterEngineManager.INSTANCE.setScreenName(screenName);
        }
        // Cleared so that only scrolling of the list created later can set it.
        hasRecyclerViewScrolled = false;

    }

    /**
     * Extended constructor. It delegates to the main one, then records the help flag and whether
     * image loads skip the memory cache.
     */
    public DynamicSectionViewBB2(Context context, HomePageFragmentViewModelBB2 dynamicPageViewModel, SectionInfoBB2 sectionData, String screenName, boolean isHelp, boolean skipImageMemoryCache, FlutterUIConfig lFlutterUIConfig) {
       // The chained call already performs the tracker and screen-name setup. The steps below run
       // them again after the extra arguments are available.
       this(context,dynamicPageViewModel,sectionData,screenName,lFlutterUIConfig);
        if (screenName != null && lFlutterUIConfig != null) {
            FlutterEngineManager.INSTANCE.setScreenName(screenName);
        }
        // isHelp reaches every BannerViewHelperBB2 created later on. skipImageMemoryCache is
        // passed to each tile and grid image load.
        this.isHelp = isHelp;
        this.skipImageMemoryCache = skipImageMemoryCache;
        canTrackNewBannerImpressionEvent = BannerImpressionEventConfig.canTrackNewBannerImpressionEvent(context);
        if (context instanceof FragmentActivity) {
            VisibilityTracker((FragmentActivity) context);
        }
        hasRecyclerViewScrolled = false;
    }

    /**
     * Same as the extended constructor, but with no Flutter config, so no Flutter engine state is
     * touched.
     */
    public DynamicSectionViewBB2(Context context, HomePageFragmentViewModelBB2 dynamicPageViewModel, SectionInfoBB2 sectionData,String screenName, boolean isHelp, boolean skipImageMemoryCache) {
        this(context,dynamicPageViewModel,sectionData,screenName,isHelp,skipImageMemoryCache,null);
    }

    /**
     * Minimal constructor: no Flutter config, help flag false, and images use the memory cache.
     */
    public DynamicSectionViewBB2(Context context, HomePageFragmentViewModelBB2 dynamicPageViewModel, SectionInfoBB2 sectionData,String screenName) {
        this(context,dynamicPageViewModel,sectionData,screenName,null);
    }

    /**
     * Reads the section_position int from a bundle. A null bundle, or one without that key, gives
     * -1, so callers can tell a missing position from position 0.
     */
    public static int getSectionPosition(Bundle bundle) {
        if (bundle != null && bundle.containsKey("section_position")) {
            return bundle.getInt("section_position");
        } else {
            return -1;
        }
    }

    /**
     * Creates the visibility tracker and its listener. The listener receives batches of banner
     * views that crossed the configured visible percentage, and records one impression per banner
     * item the first time that item is reported.
     */
    public void VisibilityTracker(FragmentActivity fragmentActivity) {
        try {
            if (!canTrackNewBannerImpressionEvent)
                return;
            // The share of a view that must be on screen before the tracker reports it, as
            // configured in BannerImpressionEventConfig.
            int bannerImpressionTrackingPercentage = BannerImpressionEventConfig.getBannerImpressionTrackingPercentage(fragmentActivity);
            mViewVisibilityTracker = new ViewVisibilityTracker(fragmentActivity, bannerImpressionTrackingPercentage);
            mViewVisibilityTracker.setVisibilityTrackerListener((adBannerViewList, firstVisiblePosition, lastVisiblePosition) -> {
                if (adBannerViewList == null || adBannerViewList.isEmpty())
                    return;
                String TAG = "VisibilityTracker";
                String key = "-- ";
                // Each reported view carries its section, item and positions as view tags, which
                // ViewTrackingInfo.readDataFromView reads back. Those tags are set where tiles and
                // banners are bound.
                for (View adBannerView : (List<View>) adBannerViewList) {
                    ViewTrackingInfo viewTrackingInfo = new ViewTrackingInfo(adBannerView);
                    viewTrackingInfo.readDataFromView();
                    JavelinSection section = viewTrackingInfo.javelinSection;
                    // Only banner sections and Javelin PC sections are counted here. The adapter's
                    // restrictIncrementBannerImpressionsFromOnBind skips exactly these types while
                    // the same flag is on, so such a section is not counted on both paths.
                    if (section != null && !TextUtils.isEmpty(section.getSectionType()) && (section.getSectionType().equalsIgnoreCase("banner") || section.isJavelinPC())) {
                        SectionItem bannerItem = viewTrackingInfo.sectionItem;
                        int pos = viewTrackingInfo.sectionItemPosition;
                        int posInPage = viewTrackingInfo.sectionItemPosInPage;
                        // A view without an item tag is passed over, and the loop continues with
                        // the next reported view.
                        if (bannerItem == null) continue;
                        String trackingId = bannerItem != null ? bannerItem.getAnalyticsAttr().getTrackingId() : null;
                        // Positions are refreshed from the view tags before counting, so the
                        // impression carries where the item sat on screen at that moment.
                        section.setSectionUiPosition(posInPage);
                        bannerItem.setSectionItemUiPosition(pos);
                        // The first report of an item increments its impressions and logs the
                        // details. setItemSeen below then makes every later report of the same
                        // item skip this block.
                        if (!bannerItem.isItemSeen()) {
                            if(canTrackNewBannerImpressionEvent) incrementSlidingBannerImpressions(section, bannerItem);
                            String Tag = trackingId
                                    + " setItemSeen= " + bannerItem.isItemSeen()
                                    + " sectionItemPosition= " + pos
                                    + " sectionItemPositionInPage= " + posInPage
                                    + " imageUrl= " + bannerItem.getImageName();
                            LoggerBB2.d(TAG, key + adBannerViewList.size() + " Tag= " + Tag);
                        }
                        bannerItem.setItemSeen(true);
                    }
                }
            });
        } catch (Exception e) {
            // A failure in setup is logged and swallowed. The page stays usable, only without the
            // tracker.
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Registers an ad image view with the tracker under a key that joins the section id and item
     * id as text; for example, section 12 and item "a7" give "12a7". Nothing happens for a null
     * view, section or item, a non-positive section id, an empty item id, a missing tracker, or
     * any section type other than ad_image.
     */
    private void addAdImageViewForImpressionTracking(View view, JavelinSection section, SectionItem sectionItem) {
        if (view == null || section == null || sectionItem == null) {
            return;
        }
        try {
            String sectionType = section.getSectionType();
            int sectionId = section.getSectionId();
            String itemId = sectionItem.getId();
            if (sectionId > 0 && !TextUtils.isEmpty(itemId)) {
                String key = sectionId + itemId;
                if (mViewVisibilityTracker != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(sectionType)
                        && "ad_image".equals(sectionType)) {
                    mViewVisibilityTracker.addAdImageViewForImpressionTracking(view, key);
                }
            }
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Inflates one view per section item into parent. Vertical parents stack full-width rows, and
     * horizontal parents share the width equally. The layout comes from the item's view type and
     * the section renderer, texts may get the express slot appended, and each view gets position
     * tags and its own click listener. A null or empty item list adds nothing.
     */
    @RequiresApi(api = 4)
    private void addTilesToParent(ViewGroup parent, boolean isVertical,
                                  JavelinSection section, ArrayList<SectionItem> sectionItems,
                                  LayoutInflater inflater, boolean hasImages,
                                  int posInPage, OnSectionItemClickListenerBB2<AppOperationAwareBB2> onSectionItemClickListener) {
        if (sectionItems == null || sectionItems.isEmpty()) {
            return;
        }

        int numChildren = sectionItems.size();
        // Vertical tile titles use the typeface FontHelperBB2 returns for 3. Horizontal ones use
        // the regular face loaded in the constructor.
        Typeface faceToUse = isVertical ? FontHelperBB2.getTypeface(context, 3) : faceNovaRegular;
        for (int i = 0; i < numChildren; i++) {
            SectionItem sectionItem = sectionItems.get(i);
            String sectionItemType = sectionItem.getType();
            // Items of the two my-saving types are handed to addMySavingsTileToParent and never
            // reach the generic layout path below.
            if (!TextUtils.isEmpty(sectionItemType) && (sectionItemType.equalsIgnoreCase("dynamic.mysaving.member") || sectionItemType.equalsIgnoreCase("dynamic.mysaving.generic"))) {
                addMySavingsTileToParent(parent, isVertical, section, sectionItem, inflater, hasImages, posInPage, onSectionItemClickListener);
            } else {
                Renderers renderers = getRendererBasedOnRenderingId(section.getRenderingId());
                int itemViewType = sectionItem.getItemViewType(renderers, section.getSectionType());

                // Items whose view type is 12 are skipped before any layout lookup, so they add no
                // view.
                if (itemViewType == 12)
                    continue;
                // A renderer whose image attribute is "background" switches to the two background
                // layouts, one for view type 4 and one for every other type. Otherwise
                // getLayoutResId picks the layout, and its 0 result for unknown types is skipped
                // by the check below.
                boolean background = renderers != null && !TextUtils.isEmpty(renderers.getImgAttr()) && renderers.getImgAttr().equalsIgnoreCase("background");
                int layoutResID = background ? itemViewType == 4 ? R.layout.section_title_dec_img_horizontal_background : R.layout.section_img_title_dec_horizontal_background : getLayoutResId(itemViewType);

                if (layoutResID != 0) {
                    View view = inflater.inflate(layoutResID, parent, false);
                    view.setBackgroundColor(ContextCompat.getColor(context, R.color.home_page_widget_section_item_background_color));
                    // Example: the third item of a section at page position 5 gets section UI
                    // position 5 and item position 2. indexOf returns the first equal item, and
                    // the sectionItemPos tag is set again to the loop index further down.
                    section.setSectionUiPosition(posInPage);
                    if (!sectionItems.isEmpty()){
                        section.setSectionItemPosition(sectionItems.indexOf(sectionItem));
                        sectionItem.setSectionItemUiPosition(sectionItems.indexOf(sectionItem));
                        view.setTag(R.id.sectionItemPos,sectionItems.indexOf(sectionItem));
                    }
                    view.setTag(R.id.sectionItemPosInPage,posInPage);

                    ViewGroup layoutSection = view.findViewById(R.id.layoutSection);
                    TextView txtTitle = view.findViewById(R.id.txtTitle);
                    TextView txtDesc = view.findViewById(R.id.txtDescription);
                    ImageView imgInRow = view.findViewById(R.id.imgInRow);

                    if (txtTitle != null) {
                        String title = sectionItem.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            txtTitle.setTypeface(faceToUse);
                            // An express-dependent title gets the current express slot appended,
                            // and the page position is added to dynamicTiles, which
                            // getDynamicTiles exposes.
                            if (sectionItem.hasExpressDynamicTitle()) {
                                title = getExpressAvailabilityMessage(context, section.getSectionType(), title);
                                if (dynamicTiles == null)
                                    dynamicTiles = new HashSet<>();
                                dynamicTiles.add(posInPage);
                            }
                            txtTitle.setVisibility(View.VISIBLE);
                            txtTitle.setText(title);
                            Renderers rendering = getRendererBasedOnRenderingId(section.getRenderingId());
                            // With a renderer, the title takes the renderer styling for this view
                            // type; without one, RendererBB2 applies its default styling.
                            if (rendering != null)
                                Renderers.setRenderingForTextView(txtTitle, rendering, 0, 0, true, true, true, true, true, true, true, true, false, false, itemViewType);
                            else
                                RendererBB2.setRenderingForTextView(txtTitle, true, true);
                        } else {
                            txtTitle.setVisibility(View.GONE);
                        }
                    }

                    if (txtDesc != null) {
                        if (sectionItem.getDescription() != null && !TextUtils.isEmpty(sectionItem.getDescription())) {
                            txtDesc.setTypeface(faceNovaRegular);
                            String desc = sectionItem.getDescription();
                            // Same express-slot rule as for the title, applied to the description
                            // text.
                            if (sectionItem.hasExpressDynamicDescription()) {
                                desc = getExpressAvailabilityMessage(context, section.getSectionType(), desc);
                                if (dynamicTiles == null)
                                    dynamicTiles = new HashSet<>();
                                dynamicTiles.add(posInPage);
                            }
                            txtDesc.setVisibility(View.VISIBLE);
                            txtDesc.setText(desc);
                            Renderers renderers1 = getRendererBasedOnRenderingId(section.getRenderingId());
                            if (renderers1 != null)
                                Renderers.setRenderingForTextView(txtDesc, renderers1, 0, 0, true, true, true, true, true, true, true, true, false, false, itemViewType);
                            else
                                RendererBB2.setRenderingForTextView(txtDesc, true, true);
                        } else {
                            txtDesc.setVisibility(View.GONE);
                        }
                    }
                    // Only horizontal rows get a minimum height. The item computes it from the
                    // renderer and the section meta, and only for view types it reports as needing
                    // one.
                    if (!isVertical && layoutSection != null && sectionItem.doesViewRequireMinHeight(itemViewType)) {
                        layoutSection.setMinimumHeight(sectionItem.getHeight(context, renderers, section.getMeta()));
                    }

                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // Vertical tiles take the full display width. Only items after the first get
                    // the flag for a margin between items.
                    if (isVertical) {
                        layoutParams.width = actualAvailableScreenWidth;
                        Renderers.setRendererForSectionItem(view,  renderers, defaultMarginBetweenSectionItems, false, i > 0, false,
                                false, defaultPaddingBetweenWidgets, false, false);
                    } else {
                        // Weight 1 with width 0 gives every tile in a horizontal LinearLayout an
                        // equal share; three tiles in a 1032 px row get about 344 px each before
                        // margins.
                        if (layoutParams instanceof LinearLayout.LayoutParams) {
                            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
                            layoutParams1.weight = 1;
                            layoutParams.width = 0;
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        // A renderer orientation of 1 stretches each horizontal tile to the row's
                        // height instead of wrapping its content.
                        if (renderers != null && renderers.getOrientation() == 1) {
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        // The first tile and later tiles differ in a single renderer flag, which
                        // controls the margin placed before the item.
                        if (i > 0) {
                            Renderers.setRendererForSectionItem(view, getRendererBasedOnRenderingId(section.getRenderingId()),
                                    defaultMarginBetweenSectionItems, true, false, false,
                                    false, defaultPaddingBetweenWidgets, false, false);
                        } else {
                            Renderers.setRendererForSectionItem(view, getRendererBasedOnRenderingId(section.getRenderingId()),
                                    defaultMarginBetweenSectionItems, false, false,
                                    false, false, defaultPaddingBetweenWidgets, false, false);
                        }
                    }

                    // Sizes and loads the item image. numChildren is passed so that text-less tile
                    // images can share the row width.
                    renderImageForTileWidget(imgInRow, section, sectionItem, numChildren, isVertical, hasImages, renderers);

                    view.setLayoutParams(layoutParams);

                    // These tags are what ViewTrackingInfo and the click handling read back. Both
                    // pos and sectionItemPosInPage hold the page position, while sectionItemPos
                    // now holds the loop index.
                    view.setTag(R.id.section_tag, section);
                    view.setTag(R.id.section_item_tag_id, sectionItem);
                    view.setTag(R.id.pos, posInPage);
                    view.setTag(R.id.sectionItemPos, i);
                    view.setTag(R.id.sectionItemPosInPage, posInPage);
                    // Each tile gets a listener built from its own section and item, and that
                    // listener replaces whatever value the parameter held.
                    onSectionItemClickListener = new OnSectionItemClickListenerBB2<>(((AppOperationAwareBB2) context), section, sectionItem, screenName,
                            sectionItem.getAnalyticsAttr());
                    view.setOnClickListener(onSectionItemClickListener);

                    parent.addView(view);

                }
            }
        }
    }

    private void addMySavingsTileToParent(ViewGroup parent, boolean isVertical,
                                          JavelinSection section, SectionItem sectionItem,
                                          LayoutInflater inflater, boolean hasImages,
                                          int posInPage, OnSectionItemClickListenerBB2 onSectionItemClickListener) {
    }

    /**
     * Shows the renewal widget only when a ticker could be parsed from preferences; otherwise the
     * widget is hidden. The renderer is read straight from the page's renderer map by rendering
     * id, and the widget binds against both the page and the section.
     */
    private void bindBBStarRenewalData(SectionInfoBB2 sectionData, JavelinSection section, BBStarRenewalBannerRowViewHolder mysavingsViewHolder, int position) {
        BBStarTickerInfo bbStarTickerInfo = getBBStarTickerInfo();
        if (bbStarTickerInfo != null) {
            mysavingsViewHolder.bbStarSectionWidgetLayoutBB2.setVisibility(View.VISIBLE);
            Renderers renderers = sectionData.getRenderers().get(section.getRenderingId());
            // margin_10 is used as the section margin here, rather than the widget default used by
            // the other sections.
            int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_10);
            Renderers.setRendererForSectionAndSectionItem(
                    mysavingsViewHolder.itemView, renderers, margin, true,
                    true, true, false, false,
                    false, false, false, 0, false, true, false);
            mysavingsViewHolder.bbStarSectionWidgetLayoutBB2.bindData(bbStarTickerInfo, sectionData, section, context);
        } else {
            mysavingsViewHolder.bbStarSectionWidgetLayoutBB2.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a grid section into a GridRowHolder. It sets up a GridLayoutManager whose column count
     * comes from the renderer or from resources, a GridWidgetAdapter over the items to show, an
     * optional image slider, and a footer that either expands the grid in place or navigates to
     * the "more" destination.
     */
    private void bindGridLayoutView(GridRowHolder holder, JavelinSection section,
                                    int pos, OnSectionItemClickListenerBB2<AppOperationAwareBB2> onSectionItemClickListener) {
        // A holder that already has an adapter for this same section is left untouched. Rebinding
        // during scroll therefore keeps the current expanded or collapsed state instead of
        // rebuilding the grid.
        if (holder != null && holder.getGridWidgetAdapter() != null &&
                holder.getSection() != null && holder.getSection().equals(section))
            return;

        // With no items, every part of the row is hidden and the top view is emptied, so a reused
        // holder shows nothing left over from its previous section.
        if (section.getSectionItemBaseMo() == null || section.getSectionItemBaseMo().getSectionItems() == null
                || section.getSectionItemBaseMo().getSectionItems().isEmpty()) {
            holder.gridTopView.setVisibility(View.GONE);
            holder.gridTopView.removeAllViews();
            holder.itemView.setVisibility(View.GONE);
            holder.listCategory.setVisibility(View.GONE);
            holder.sectionFooterContainer.setVisibility(View.GONE);
            return;
        }

        holder.itemView.setVisibility(View.VISIBLE);
        holder.listCategory.setVisibility(View.VISIBLE);
        holder.gridTopView.setVisibility(View.VISIBLE);

        int numItems = section.getSectionItemBaseMo().getSectionItems() != null ?
                section.getSectionItemBaseMo().getSectionItems().size() : 0;
        if (holder.itemView instanceof ViewGroup)
            ((ViewGroup) holder.itemView).getChildCount();
        holder.itemView.setVisibility(View.VISIBLE);
        Renderers renderers = getRendererBasedOnRenderingId(section.getRenderingId());
        renderSectionHeader(holder.sectionHeaderContainer, section, mSectionData, false);
        // A positive renderer column count is used first; otherwise the numGridCols integer
        // resource applies.
        int numCols = renderers != null && renderers.getNumGridColumns() > 0 ? renderers.getNumGridColumns() : context.getResources().getInteger(R.integer.numGridCols);

        int numRows = getNumberOfGridRows(section);
        // When the items cannot fill the full grid, the layout falls back to two columns. Example:
        // a 4-by-2 renderer with 6 items gives 6 < 8, so numCols becomes 2 and numItemsToShow =
        // min(2 * 2, 6) = 4.
        if (numItems < numCols * numRows) {
            numCols = 2;
        }
        int numItemsToShow = Math.min(numCols * numRows, numItems);
        // Stored before the rest of the binding, so the early-return check above recognises this
        // section on the next bind.
        holder.setSection(section);

        Renderers.setRendererForSection(holder.itemView, renderers, defaultMarginBetweenWidgets, defaultPaddingBetweenWidgets);

        // CardView holders take the color through setCardBackgroundColor, because a CardView draws
        // its own card background.
        if (holder.itemView instanceof CardView) {
            CardView cardView = (CardView) holder.itemView;
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.home_page_grid_divider_color));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.home_page_grid_divider_color));
        }
        // The grid's image slider is bound as an ad row, through the same helper banners use.
        bindImageSliderForSection(section, holder, pos, onSectionItemClickListener, true);

        RecyclerView gridView = holder.listCategory;
        String defaultShowMoreTitle = context.getString(R.string.view_all);
        String toggledShowMoreTitle = context.getString(R.string.view_less);

        // Configure show more section item if any
        SectionItem sectionItem = section.getMoreSectionItem();
        // Preliminary value only. It is recomputed below from the destination type whenever the
        // "more" item has a destination.
        boolean isInline = sectionItem != null && sectionItem.getDestination() != null && !TextUtils.isEmpty(sectionItem.getDestination().getDestinationType()) &&
                (sectionItem.getDestination().getDestinationType().equalsIgnoreCase("inline"));

        Renderers rendering = getRendererBasedOnRenderingId(section.getRenderingId());
        // A renderer with zero margin gives the grid a white background. Any other margin, or no
        // renderer, uses the divider color.
        if (rendering != null && rendering.getMargin(context) == 0) {
            gridView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            gridView.setBackgroundColor(ContextCompat.getColor(context, R.color.home_page_grid_divider_color));
        }

        // The layout manager is replaced on every full bind, so the column count always matches
        // the value computed above.
        gridView.setLayoutManager(new GridLayoutManager(context, numCols));
        if (section.getSectionItemBaseMo().getSectionItems() != null) {
            List<SectionItem> items = new ArrayList<>();
            items.addAll(section.getSectionItemBaseMo().getSectionItems());
            // An expanded section shows a copy of all its items. A collapsed one shows subList(0,
            // numItemsToShow), a view over that copy.
            GridWidgetAdapter gridAdapter = new GridWidgetAdapter(context, this, section.isExpanded() ? items : items.subList(0, numItemsToShow), section, numItemsToShow, pos, numCols, numRows);
            holder.setGridWidgetAdapter(gridAdapter);
            gridView.setAdapter(gridAdapter);
            TextView txtShowMore = (TextView) holder.getTxtShowMore();
            View titleHolder = holder.sectionFooterContainer.findViewById(R.id.sectionFooterTitleHolder);
            txtShowMore.setTypeface(faceNovaMedium);
            boolean showMore;
            DestinationInfo destinationInfo = null;
            // A "more" item with a destination decides the footer. An inline destination shows the
            // footer only when items are hidden, any other type shows it only with a non-empty
            // slug, and the item's title replaces the default "view all" text when set.
            if (sectionItem != null && sectionItem.getDestination() != null) {
                // The footer gets 1 px side margins, the same margins renderSectionHeader gives
                // grid headers.
                ViewGroup.LayoutParams layoutParams = holder.sectionFooterContainer.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(1, 0, 1, 0);
                }
                Renderers renderers1 = getRendererBasedOnRenderingId(section.getRenderingId());
                Renderers.setRendererForSectionItem(titleHolder, renderers1, 0, true, true, true, true,
                        context.getResources().getDimensionPixelSize(R.dimen.padding_10), true, false);
                if (renderers1 != null) {
                    Renderers.setRenderingForTextView(txtShowMore, renderers1, 0, 0,
                            false, false);
                } else {
                    RendererBB2.setRenderingForTextView(txtShowMore, true, true);
                }
                String title = sectionItem.getTitle() != null && !TextUtils.isEmpty(sectionItem.getTitle()) ? sectionItem.getTitle() : defaultShowMoreTitle;
                showMore = true;
                destinationInfo = sectionItem.getDestination();
                if (destinationInfo != null && destinationInfo.getDestinationType() != null) {
                    if (destinationInfo.getDestinationType().equals("inline")) {
                        isInline = true;
                        showMore = numItems > numItemsToShow;
                    } else {
                        isInline = false;
                        showMore = !TextUtils.isEmpty(destinationInfo.getDestinationSlug());
                    }
                }

                defaultShowMoreTitle = title;
            } else {
                showMore = numItems > numItemsToShow;
                isInline = true;
            }

            // Inline toggles show no arrow, while footers that navigate show the right arrow.
            if (isInline) {
                txtShowMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                txtShowMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_red_arrow, 0);
            }

            if (showMore) {
                holder.sectionFooterContainer.setVisibility(View.VISIBLE);
                txtShowMore.setVisibility(View.VISIBLE);
                // The show_more tag tells ShowMoreClickListener what the next tap does: false
                // collapses the grid and true expands it.
                if (section.isExpanded()) {
                    titleHolder.setTag(R.id.show_more, false);
                    if (!TextUtils.isEmpty(toggledShowMoreTitle)) {
                        txtShowMore.setText(toggledShowMoreTitle);
                    }
                } else {
                    titleHolder.setTag(R.id.show_more, true);
                    if (!TextUtils.isEmpty(defaultShowMoreTitle)) {
                        txtShowMore.setText(defaultShowMoreTitle);
                    }
                }
                // The adapter, inline flag and destination travel to ShowMoreClickListener as tags
                // on this view, and the listener reads them from the clicked view on each tap.
                titleHolder.setOnClickListener(new ShowMoreClickListener((AppOperationAwareBB2) context, section, numItemsToShow, defaultShowMoreTitle, toggledShowMoreTitle));
                titleHolder.setTag(R.id.gridAdapter, gridAdapter);
                titleHolder.setTag(R.id.isinline, isInline);
                titleHolder.setTag(R.id.destination_info, destinationInfo);
                titleHolder.setVisibility(View.VISIBLE);
            } else {
                // Clearing the listener and the tag keeps a reused footer from acting on an
                // earlier section's state.
                titleHolder.setOnClickListener(null);
                titleHolder.setTag(R.id.show_more, false);
                titleHolder.setVisibility(View.GONE);
                holder.sectionFooterContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the section's image slider through BannerViewHelperBB2 when the section has images,
     * and hides it when it has none. Holders without a slider container are left alone. The
     * section must have a non-null item base, since its images are read without a check.
     */
    private void bindImageSliderForSection(JavelinSection sectionData, SectionRowHolder holder, int pos, OnSectionItemClickListenerBB2<AppOperationAwareBB2> onSectionItemClickListener,
                                           boolean isAnAD) {
        RelativeLayout imgSliderContainer = holder.getImgSlider();
        if (imgSliderContainer == null) {
            return;
        }

        // A null or empty image list hides the slider and returns before any helper is created.
        if (sectionData.getSectionItemBaseMo().getSectionImages() == null || sectionData.getSectionItemBaseMo().getSectionImages().isEmpty()) {
            imgSliderContainer.setVisibility(View.GONE);
            return;
        }
        // A fresh helper is built on each call and given the shared tracker, so slider banners
        // join visibility-based impression tracking.
        BannerViewHelperBB2 bannerViewHelper = new BannerViewHelperBB2(context, screenName, mSectionData, isHelp, availableScreenWidth, defaultMarginBetweenWidgets);
        bannerViewHelper.setViewVisibilityTracker(mViewVisibilityTracker);
        bannerViewHelper.bindBannerData(holder, sectionData, pos, onSectionItemClickListener, true, isAnAD);
        imgSliderContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Binds a recipe carousel, hiding the row and list when there are no recipe items. When the
     * recipe data has a "more" entry with a title, a SectionItem carrying its destination is
     * stored on the section, and the view-all footer opens it through
     * OnSectionItemClickListenerBB2.
     */
    private void bindRecipeData(SectionInfoBB2 mSectionData, JavelinSection section, RecipeListRowViewHolderBB2 recipeListRowViewHolder, int pos) {
        if (section.getPdRecipeDataBB2() == null || section.getPdRecipeDataBB2().getPdRecipeItemBB2() == null ||
                section.getPdRecipeDataBB2().getPdRecipeItemBB2().isEmpty()) {
            recipeListRowViewHolder.itemView.setVisibility(View.GONE);
            recipeListRowViewHolder.bbRecipeListViewBB2.setVisibility(View.GONE);
            return;
        }

        recipeListRowViewHolder.itemView.setVisibility(View.VISIBLE);
        recipeListRowViewHolder.bbRecipeListViewBB2.setVisibility(View.VISIBLE);

        Renderers renderers = getRendererBasedOnRenderingId(section.getRenderingId());
        Renderers.setRendererForSection(recipeListRowViewHolder.itemView, renderers,
                false, false, defaultMarginBetweenWidgets, defaultPaddingBetweenWidgets);
        recipeListRowViewHolder.bbRecipeListViewBB2.setSection(mSectionData, section, context);

        SectionItemBB2 sectionItemBB2 = null;
        if (section.getPdRecipeDataBB2() != null)
            sectionItemBB2 = section.getPdRecipeDataBB2().getMore();

        boolean moreSectionItem = false;
        if (sectionItemBB2 != null && sectionItemBB2.getTitle() != null && !TextUtils.isEmpty(sectionItemBB2.getTitle().getText()))
            moreSectionItem = true;

        if (moreSectionItem) {
            // Only the type and slug are copied into a fresh DestinationInfo. The click listener
            // below reads the new item back through getMoreSectionItem.
            DestinationInfo destinationInfo = new DestinationInfo();
            destinationInfo.setDestinationType(sectionItemBB2.getDestinationInfo().getDestinationType());
            destinationInfo.setDestinationSlug(sectionItemBB2.getDestinationInfo().getDestinationSlug());
            SectionItem sectionItem = new SectionItem();
            sectionItem.setDestination(destinationInfo);
            section.setMore(sectionItem);
            recipeListRowViewHolder.sectionFooterContainer.setVisibility(View.VISIBLE);
            recipeListRowViewHolder.txtViewMore.setVisibility(View.VISIBLE);
            recipeListRowViewHolder.txtViewMore.setAllCaps(true);
            recipeListRowViewHolder.txtViewMore.setText(context.getString(com.torsalix.productmodule.R.string.label_footer_view_all_recipe));
            recipeListRowViewHolder.txtViewMore.setOnClickListener(new OnSectionItemClickListenerBB2<>((AppOperationAwareBB2) context, section, section.getMoreSectionItem(), screenName, null));
        } else {
            recipeListRowViewHolder.txtViewMore.setVisibility(View.GONE);
            recipeListRowViewHolder.sectionFooterContainer.setVisibility(View.VISIBLE);
        }

        if (section.getTitle() != null && !TextUtils.isEmpty(section.getTitle())) {
            recipeListRowViewHolder.txtSectionHeaderTitle.setVisibility(View.VISIBLE);
            recipeListRowViewHolder.txtSectionHeaderTitle.setText(section.getTitle());
        } else {
            recipeListRowViewHolder.txtSectionHeaderTitle.setVisibility(View.GONE);
        }

        // The header description comes from the recipe data, not from the section; it is hidden
        // when that data has no text.
        if (section.getPdRecipeDataBB2().getDescription() != null &&
                !TextUtils.isEmpty(section.getPdRecipeDataBB2().getDescription().getText())) {
            recipeListRowViewHolder.txtSectionHeaderContent.setVisibility(View.VISIBLE);
            recipeListRowViewHolder.txtSectionHeaderContent.setText(section.getPdRecipeDataBB2().getDescription().getText());
        } else {
            recipeListRowViewHolder.txtSectionHeaderContent.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the section renderer with zero margin and padding, then shows the token view only
     * when the section has token section data. A null section, or missing data at any level, hides
     * all three views.
     */
    private void bindSlotTokenData(SectionInfoBB2 sectionData, JavelinSection section, DeliverySlotTokenViewRowHolder sectionRowHolder, int pos) {
        if (section != null) {
            Renderers renderers = getRendererBasedOnRenderingId(section.getRenderingId());
            Renderers.setRendererForSection(sectionRowHolder.itemView, renderers,
                    0, 0);
        }
        boolean isSlotTokenEmpty = section == null || section.getTokenModelData() == null ||
                section.getTokenModelData().getTokenSectionData() == null;

        if (isSlotTokenEmpty) {
            sectionRowHolder.tokenLinearLayoutView.setVisibility(View.GONE);
            sectionRowHolder.itemView.setVisibility(View.GONE);
            sectionRowHolder.deliverySlotTokenViewBB2.setVisibility(View.GONE);
        } else {
            sectionRowHolder.itemView.setVisibility(View.VISIBLE);
            sectionRowHolder.deliverySlotTokenViewBB2.setVisibility(View.VISIBLE);
            sectionRowHolder.tokenLinearLayoutView.setVisibility(View.VISIBLE);
            sectionRowHolder.deliverySlotTokenViewBB2.setSection(section);
        }
    }

    /**
     * Shows the store closure row only when the entry context's door config has a non-empty
     * closure message. The returned flag is true exactly when the row is shown, and a holder
     * without the layout returns false at once.
     */
    private boolean bindStoreClosureWidget(StoreClosureViewHolder sectionRowHolder, int pos) {
        boolean empty = false;
        if (sectionRowHolder.storeClosureLayout == null) return false;
        EcDoorResponseBB2 ecDoorResponseBB2 = BBEntryContextManager.getInstance().getBBEntryContextDoorResponse();
        if (ecDoorResponseBB2 != null && ecDoorResponseBB2.getDoorConfig() !=null && !TextUtils.isEmpty(ecDoorResponseBB2.getDoorConfig().getStoreClosureMessage())) {
            sectionRowHolder.bindView(ecDoorResponseBB2.getDoorConfig());
            empty = true;
        }
        // The page position is added to dynamicTiles whether or not a message was found.
        if (dynamicTiles == null)
            dynamicTiles = new HashSet<>();
        dynamicTiles.add(pos);
        sectionRowHolder.storeClosureLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        sectionRowHolder.itemView.setVisibility(empty ? View.VISIBLE : View.GONE);
        return empty;
    }

    /**
     * Binds a tile or ad-image section: header, footer with divider, renderer, optional image
     * slider, and then addTilesToParent fills the tile container. Ad sections stack their tiles
     * vertically, and normal tiles sit side by side.
     */
    private void bindTileView(TilesRowHolder sectionRowHolder, JavelinSection mSectionData, boolean isAnAD, LayoutInflater inflater,
                              int pos, OnSectionItemClickListenerBB2<AppOperationAwareBB2> onSectionItemClickListener) {
        // With no items, the container is cleared and every part of the row is hidden, so a reused
        // holder shows nothing.
        if (mSectionData.getSectionItemBaseMo() == null ||
                mSectionData.getSectionItemBaseMo().getSectionItems() == null ||
                mSectionData.getSectionItemBaseMo().getSectionItems().isEmpty()) {
            sectionRowHolder.layoutTileContainer.removeAllViews();
            sectionRowHolder.itemView.setVisibility(View.GONE);
            sectionRowHolder.layoutTileContainer.setVisibility(View.GONE);
            sectionRowHolder.tileTopContainer.setVisibility(View.GONE);
            sectionRowHolder.sectionFooterContainer.setVisibility(View.GONE);
            return;
        }

        sectionRowHolder.itemView.setVisibility(View.VISIBLE);
        sectionRowHolder.layoutTileContainer.setVisibility(View.VISIBLE);
        sectionRowHolder.tileTopContainer.setVisibility(View.VISIBLE);
        renderSectionHeader( sectionRowHolder.sectionHeaderContainer, mSectionData,false);
        renderSectionFooter(sectionRowHolder.sectionFooterContainer, mSectionData, true);

        Renderers.setRendererForSection(sectionRowHolder.itemView, getRendererBasedOnRenderingId(mSectionData.getRenderingId()), defaultMarginBetweenWidgets, defaultPaddingBetweenWidgets);

        LinearLayout view = sectionRowHolder.layoutTileContainer;
        view.setOrientation(isAnAD ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // The container is emptied before refilling, because holders are reused across sections
        // and tiles would otherwise accumulate.
        view.removeAllViews();
        ArrayList<SectionItem> sectionItems = mSectionData.getSectionItemBaseMo().getSectionItems();
        boolean isSectionTitleNotEmpty =
                mSectionData.getTitle() != null && !TextUtils.isEmpty(mSectionData.getTitle());
        Renderers renderers = getRendererBasedOnRenderingId(mSectionData.getRenderingId());
        // A non-empty section title sets one renderer flag on the tile container; the two calls
        // are otherwise identical.
        if (isSectionTitleNotEmpty) {
            Renderers.setRendererForSectionItem(view, getRendererBasedOnRenderingId(mSectionData.getRenderingId()),
                    defaultMarginBetweenWidgets, false, true, false, false, defaultPaddingBetweenWidgets, true, false);
        } else {
            Renderers.setRendererForSectionItem(view, renderers,
                    defaultMarginBetweenWidgets, false, false, false, false, defaultPaddingBetweenWidgets, true, false);
        }
        bindImageSliderForSection(mSectionData, sectionRowHolder, pos, onSectionItemClickListener, true);
        // hasImages is passed as true, so in ad sections (vertical, and not of type tile) the
        // images are scaled by aspect ratio to the available width.
        addTilesToParent(view, isAnAD, mSectionData, sectionItems, inflater, true, pos, onSectionItemClickListener);
    }

    /**
     * True only for the exact, case-sensitive types product_carousel and
     * slim_horizontal_product_carousel. A null section or an empty type gives false.
     */
    public static boolean findMatchingSectionTypeForProductCarousel(JavelinSection section) {
        if (section == null || TextUtils.isEmpty(section.getSectionType())) {
            return false;
        }
        String sectionType = section.getSectionType();
        return sectionType.equals("product_carousel") || sectionType.equals("slim_horizontal_product_carousel");
    }

    /**
     * Appends the selected address's express slot to message, keeping only the trimmed part after
     * the first colon. Badge sections put it on a new line after "Delivery ", and all others after
     * a space. Example: slot "Express: 2 hrs" and message "Get it" give "Get it 2 hrs", or "Get
     * it\nDelivery 2 hrs" for a badge. With no selected address or an empty slot, the message is
     * returned unchanged.
     */
    public static String getExpressAvailabilityMessage(Context context, String sectionType, String message) {
        StringBuilder builder = new StringBuilder(message);
        AddressSummary selectedAddress = AppDataDynamicBB2.getInstance(context).getSelectedAddress();
        String expressSlot = selectedAddress != null ? selectedAddress.getExpressSlot() : null;
        if (!TextUtils.isEmpty(expressSlot)) {
            int separatorIndex = expressSlot.indexOf(':');
            if (separatorIndex >= 0) {
                expressSlot = expressSlot.substring(separatorIndex + 1).trim();
            }
            if (!TextUtils.isEmpty(sectionType) && sectionType.equalsIgnoreCase("badge")) {
                builder.append("\nDelivery ");
                builder.append(expressSlot);
            } else {
                builder.append(" ");
                builder.append(expressSlot);
            }
        }
        return builder.toString();
    }

    /**
     * Grid for the LinearLayout path. It inflates the container, wraps it in a fresh GridRowHolder
     * and binds it, so the same-section early return never applies here.
     */
    private View getGridLayoutView(JavelinSection section,
                                   LayoutInflater layoutInflater,
                                   int pos, ViewGroup parent,
                                   OnSectionItemClickListenerBB2<AppOperationAwareBB2> onSectionItemClickListener) {

        View view = createCategoryGridLayoutView(layoutInflater, parent);
        GridRowHolder gridRowHolder = new GridRowHolder(view);
        bindGridLayoutView(gridRowHolder, section, pos, onSectionItemClickListener);
        return view;
    }

    /**
     * Builds the RecyclerView page and returns null when there are no sections. Otherwise it
     * appends the closing section when allowed, wraps the sections into SectionWrapperBB2 rows,
     * creates the adapter, and attaches a scroll listener for paging signals, scroll direction and
     * top-of-list impressions.
     */
    @Nullable
    public View getView(@NonNull ViewGroup parentView) {
        if (mSectionData == null || mSectionData.getSections() == null || mSectionData.getSections().size() == 0) {
            return null;
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.bb2_sticky_reycleview_layout, parentView, false);
        recyclerView = rootView.findViewById(R.id.slotRecycleView);
        // With no item animator, row changes from notify calls are applied without animation.
        recyclerView.setItemAnimator(null);
        // Paginated pages do not get the closing section here. addBottomSection checks the last
        // type, so it never adds a second one.
        if (!skipAddingBottomSection && !dynamicPageViewModel.isPagination()) {
            addBottomSection();
        }
        List<SectionWrapperBB2> sectionList = SectionWrapperBB2.from(mSectionData.getSections());
        // createSectionRowAdapter passes the recyclerView field to the adapter, so this call must
        // come after the field is assigned above.
        sectionRowAdapter = createSectionRowAdapter(sectionList);
        recyclerView.setAdapter(sectionRowAdapter);
        BBUtilsBB2.configureRecyclerView(recyclerView, context, 1, 1, null, true);
        recyclerView.addOnScrollListener(new BBScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                hasRecyclerViewScrolled = true;
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                System.out.println("first visible position  " + firstVisiblePosition);
                // Signals the view model once the rows reached so far meet its offset. Example:
                // first visible position 5 with 6 children laid out gives 11, so an offset of 10
                // posts true.
                if ((firstVisiblePosition + layoutManager.getChildCount() >= dynamicPageViewModel.getScrollOffsetForSection())) {
                    dynamicPageViewModel.getScrollNotifyLiveData().setValue(true);
                }
                // canScrollVertically(-1) is false only at the very top. There the adapter is put
                // into scroll-up mode and banner impressions are counted for the visible rows;
                // anywhere else, the flag follows the sign of dy.
                boolean isNotScrolledToTop = recyclerView.canScrollVertically(-1);
                if (!isNotScrolledToTop) {
                    setScrollType(true);
                    BannerImpressionSectionTrackingHelperBB2.incrementImpressionCount(recyclerView, mSectionData, context);
                } else {
                    setScrollType(dy > 0);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        return rootView;
    }

    /**
     * Forwards the direction to the adapter, whose incrementBannerImpressions counts a trackable
     * section again whenever this flag is true.
     */
    public void setScrollType(boolean scrollUp){
        if (sectionRowAdapter != null) sectionRowAdapter.setScrollUp(scrollUp);
    }

    /**
     * Builds a non-recycling page: one LinearLayout with each section's view stacked vertically.
     * Unknown types, salutation sections and views without layout parameters are left out, and the
     * last section gets a margin_10 bottom margin. A section that throws while being built is
     * logged and skipped, so the rest still render.
     */
    @Nullable
    public View getView() {
        if (mSectionData == null || mSectionData.getSections() == null || mSectionData.getSections().size() == 0) {
            return null;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        List<JavelinSection> sections = mSectionData.getSections();
        for (int counter = 0; counter < sections.size(); counter++) {
            View view = null;
            try {
                JavelinSection section = sections.get(counter);
                view = getViewToRender(section, inflater, layout, counter,null);

                // Views without layout params and salutation sections are not added
                if (view == null || view.getLayoutParams() == null || section.getSectionType().equals("salutation")) {
                    continue;
                }
                // Applied only when the last section itself produced a view. If the last one is
                // skipped, no section gets the extra bottom margin.
                if (counter == (sections.size() - 1)) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_10);
                    view.setLayoutParams(params);
                }
            } catch (Exception e) {
                // Setting view to null after the exception keeps a half-built view out of the
                // layout.
                LoggerBB2.logFirebaseException(e);
                view = null;
            }

            if (view != null) {
                layout.addView(view);
            }
        }

        return layout;
    }

    public void setSectionRowAdapter(SectionRowAdapter sectionRowAdapter) {
        this.sectionRowAdapter = sectionRowAdapter;
    }

    public void updateList(String changeSectionIds){}


    public void setSkipAddingBottomSection(boolean skipAddingBottomSection) {
        this.skipAddingBottomSection = skipAddingBottomSection;
    }

    /**
     * Appends a thats_all_folks section unless the last section already is one, so repeated calls
     * add at most one. The section list must not be empty; getView(ViewGroup) calls this only
     * after checking that.
     */
    public void addBottomSection() {
        int maxSize = mSectionData.getSections().size();
        JavelinSection lastSection = mSectionData.getSections().get(maxSize - 1);
        String sectionType = lastSection.getSectionType();
        if (!"thats_all_folks".equals(sectionType)) {
            JavelinSection bottomSection = new JavelinSection("thats_all_folks");
            mSectionData.getSections().add(bottomSection);
        }
    }

    /**
     * Hides the holder and its container and returns false. SectionRowAdapter stores that result
     * in timeWidgetShown.
     */
    public boolean bindTimeWidgetView(TimeWidgetHolder timeWidgetHolder, LayoutInflater inflater, JavelinSection mSectionDatal, int pos) {
        ViewGroup view = timeWidgetHolder.layoutTimeWidgetContainer;
        timeWidgetHolder.itemView.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        return false;
    }

    public View createTimeWidgetView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.section_type_time_widget_layout, parent, false);
    }

    private View createThatsAllFolksView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.uiv3_product_limit_reached_info_bb2, parent, false);
    }

    private View createTileView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.uiv3_tile_container, parent, false);
    }

    /**
     * When SdkHelper reports listing as enabled for this context, a separate SDK carousel layout
     * is inflated.
     */
    public View createProductCarouselView(LayoutInflater inflater, ViewGroup parent) {
        if (SdkHelper.INSTANCE.isListingEnabled(context)) {
            return inflater.inflate(R.layout.bb2_product_carousel_layout_sdk, parent, false);
        }
        return inflater.inflate(R.layout.bb2_product_carousel_layout, parent, false);
    }

    public View createStoreClosureWidget(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.bb2_store_closure_widget_layout, parent, false);
    }


    public View createProductCarouselListOfListView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.bb2_product_carousel_list_of_list_layout, parent, false);
    }

    /**
     * Returns the live set rather than a copy; setSectionData clears it.
     */
    @Nullable
    public Set<Integer> getDynamicTiles() {
        return dynamicTiles;
    }

    /**
     * Builds the adapter over the wrappers and the abstract product items they contain. The row
     * count is passed as the header savings argument, and the context must implement
     * AppOperationAwareBB2, because it is cast to that type.
     */
    public SectionRowAdapter createSectionRowAdapter(List<SectionWrapperBB2> sectionList) {
        return new SectionRowAdapter(context, dynamicPageViewModel, true, sectionList, SectionWrapperBB2.getAllAbstractItems(sectionList),
                null, sectionList.size(), getProductViewHolder(), ((AppOperationAwareBB2) context),
                screenName, "none", 1, 112, recyclerView, null);
    }

    /**
     * Parses the renewal ticker JSON stored under bbstar_renewal_ticker in default preferences. A
     * missing value or JSON that fails to parse yields null, which hides the renewal banner. Any
     * exception is swallowed, and synchronized serialises calls on this object.
     */
    public synchronized BBStarTickerInfo getBBStarTickerInfo() {
        BBStarTickerInfo bbStarTickerInfo = null;
        try {
            String tickerJson = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("bbstar_renewal_ticker", null);
            bbStarTickerInfo = (BBStarTickerInfo) GsonInstrumentation.fromJson(new Gson(), tickerJson,
                    new TypeToken<BBStarTickerInfo>() {}.getType());
        } catch (Exception e) {}
        return bbStarTickerInfo;
    }

    /**
     * Display options for product rows. The member flag is set when an auth token exists, basket
     * and shop-list delete buttons are on, and quantity input follows isKirana() for the current
     * activity.
     */
    public ProductViewDisplayDataHolderBB2 getProductViewHolder() {
        return new ProductViewDisplayDataHolderBB2.Builder()
                .setCommonTypeface(faceNovaRegular)
                .setNovaMediumTypeface(faceNovaMedium)
                .setLoggedInMember(!AuthParametersBB2.getInstance(AppContextInfo.getInstance().getAppContext()).isAuthTokenEmpty())
                .setShowBasketBtn(true)
                .setShowShopListDeleteBtn(true)
                .showQtyInput(AuthParametersBB2.getInstance(((AppOperationAwareBB2) context).getCurrentActivity()).isKirana())
                .build();
    }

    /**
     * Time widget for the LinearLayout path. bindTimeWidgetView hides it, so the returned view is
     * always hidden.
     */
    private View getTimeWidget(ViewGroup parent, LayoutInflater inflater,
                              JavelinSection mSectionDatal, int pos) {
        View view = createTimeWidgetView(inflater, parent);
        TimeWidgetHolder timeWidgetHolder = new TimeWidgetHolder(view);
        bindTimeWidgetView(timeWidgetHolder, inflater, mSectionDatal, pos);
        return view;
    }

    private View getTileView(JavelinSection section, boolean isAnAD, LayoutInflater inflater, ViewGroup parent, int pos,
                             OnSectionItemClickListenerBB2<AppOperationAwareBB2> onSectionItemClickListener) {
        View view = createTileView(inflater, parent);
        TilesRowHolder tilesRowHolder = new TilesRowHolder(view);
        bindTileView(tilesRowHolder, section, isAnAD, inflater, pos, onSectionItemClickListener);
        return view;
    }

    /**
     * Renders each item with a non-empty description as HTML, in its own WebView with JavaScript
     * enabled, stacked inside the info container. Items after the first get the margin between
     * items. Returns null when the section has no items.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private View getInfoWidgetView(JavelinSection mSectionData,
                               LayoutInflater inflater, int pos, ViewGroup parent){
        if(mSectionData.getSectionItemBaseMo()==null || mSectionData.getSectionItemBaseMo().getSectionItems()==null || mSectionData.getSectionItemBaseMo().getSectionItems().size()==0){
            return null;
        }
        View v = inflater.inflate(R.layout.uiv3_info_widget_container, parent,
                false);
        InfoWidgetViewHolder myVHolder= new InfoWidgetViewHolder(v);
        ViewGroup view = myVHolder.layoutInfoWidgetContainer;
        view.removeAllViews();

        ArrayList<SectionItem> sectionItems = mSectionData.getSectionItemBaseMo().getSectionItems();

        for (int counter = 0; counter < sectionItems.size(); counter++) {

            SectionItem sectionItem = sectionItems.get(counter);

            // Items without a description produce no WebView, and the loop moves on to the next
            // one.
            if(sectionItem.getDescription() ==null || TextUtils.isEmpty(sectionItem.getDescription())){
                continue;
            }

            WebView webView = new WebView(context);

            Renderers renderers = getRendererBasedOnRenderingId(mSectionData.getRenderingId());

            // The between-items margin depends on the loop counter, so a skipped first item does
            // not give the next one a leading margin.
            if(counter>0){
                Renderers.setRendererForSectionItem(webView, renderers,
                        defaultMarginBetweenSectionItems,false, true,
                        false, false, defaultPaddingBetweenWidgets, false, false);

            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            webView.setLayoutParams(params);

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);

            // The description is loaded as the whole HTML document, with text/html type and UTF-8
            // encoding.
            webView.loadData(sectionItem.getDescription(), "text/html", "UTF-8");

            webView.setNestedScrollingEnabled(false);

            // Both tags hold the page position of the section, not the item's index.
            webView.setTag(R.id.pos, pos);
            webView.setTag(R.id.sectionItemPosInPage, pos);

            view.addView(webView);

        }

        Renderers renderers = getRendererBasedOnRenderingId(mSectionData.getRenderingId());
        Renderers.setRendererForSection(myVHolder.itemView, renderers,
                defaultMarginBetweenWidgets, defaultPaddingBetweenWidgets);
        return v;
    }

    /**
     * Returns a two-layer background: a transparent color under a line-shaped border. A view whose
     * background already has exactly that layer shape is reused with its color reset; otherwise
     * new layers are built. A border type other than empty or "default" draws a 1 dp black_de0
     * stroke, and anything else a 0 dp transparent one. A null view gives null.
     */
    private static LayerDrawable getLayerDrawable(View view, String borderType) {
        LayerDrawable layerDrawable = null;
        if (view == null) {
            return null;
        }
        int transparentColor = ContextCompat.getColor(view.getContext(), android.R.color.transparent);
        Drawable background = view.getBackground();
        GradientDrawable borderDrawable;
        ColorDrawable colorDrawable;
        // Only a LayerDrawable with exactly two layers, a ColorDrawable under a GradientDrawable,
        // is reused.
        if (background instanceof LayerDrawable && ((LayerDrawable) background).getNumberOfLayers() == 2
                && ((LayerDrawable) background).getDrawable(0) instanceof ColorDrawable
                && ((LayerDrawable) background).getDrawable(1) instanceof GradientDrawable) {
            LayerDrawable existingDrawable = (LayerDrawable) background;
            colorDrawable = (ColorDrawable) existingDrawable.getDrawable(0);
            borderDrawable = (GradientDrawable) existingDrawable.getDrawable(1);
            colorDrawable.setColor(transparentColor);
            layerDrawable = existingDrawable;
        } else {
            colorDrawable = new ColorDrawable(transparentColor);
            borderDrawable = new GradientDrawable();
        }
        if (!TextUtils.isEmpty(borderType) && !borderType.equals("default")) {
            borderDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F,
                    view.getContext().getResources().getDisplayMetrics()),
                    ContextCompat.getColor(view.getContext(), R.color.black_de0));
            borderDrawable.setShape(GradientDrawable.LINE);
        } else {
            borderDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0F,
                    view.getContext().getResources().getDisplayMetrics()), transparentColor);
            borderDrawable.setShape(GradientDrawable.LINE);
        }
        if (layerDrawable == null) {
            layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable, borderDrawable});
        }
        return layerDrawable;
    }

    /**
     * Maps item view types 0 to 11 to their section layouts. Any other value gives 0, which
     * addTilesToParent treats as no view.
     */
    @LayoutRes
    public static int getLayoutResId(int itemViewType) {
        switch (itemViewType) {
            case 0:
                return R.layout.section_text_desc_img;
            case 1:
                return R.layout.section_text_img_desc;
            case 2:
                return R.layout.section_img_text_desc;
            case 3:
                return R.layout.section_text_desc;
            case 4:
                return R.layout.section_text_desc_img_horizontal;
            case 5:
                return R.layout.section_text_img_desc_horizontal;
            case 6:
                return R.layout.section_img_text_desc_horizontal;
            case 7:
                return R.layout.section_text_desc_horizontal;
            case 8:
                return R.layout.section_img;
            case 9:
                return R.layout.section_text_desc_img_overlay;
            case 10:
                return R.layout.section_text_img_desc_overlay;
            case 11:
                return R.layout.section_img_text_desc_overlay;
            default:
                return 0;
        }
    }

    /**
     * Builds a non-product carousel outside the adapter, using a fresh NonProductCarouselRowHolder
     * configured with the same widths and spacings as the adapter path.
     */
    public View getNonProductCarouselView(final JavelinSection section,
                                          LayoutInflater inflater, int pos, final ViewGroup parent) {


        View view = NonProductCarouselRowHolder.createNonProductCarouselView(inflater, parent);
        NonProductCarouselRowHolder nonProductCarouselRowHolder = new NonProductCarouselRowHolder(view, context);
        nonProductCarouselRowHolder.setData(mSectionData, screenName, availableScreenWidth, actualAvailableScreenWidth, defaultMarginBetweenRecyclerViewItems, defaultMarginBetweenRecyclerViewItems);

        nonProductCarouselRowHolder.bindNonProductCarouselView(nonProductCarouselRowHolder, section, pos, defaultMarginBetweenWidgets, defaultPaddingBetweenWidgets);
        return view;
    }

    /**
     * Store closure row for the LinearLayout path. The shown flag from binding is discarded, and
     * the view is returned whether or not it is visible.
     */
    private View getStoreClosureWidget(ViewGroup parent, LayoutInflater inflater, int pos) {
        View storeClosureWidgetView = createStoreClosureWidget(inflater, parent);
        StoreClosureViewHolder viewholder = new StoreClosureViewHolder(storeClosureWidgetView);
        bindStoreClosureWidget(viewholder, pos);
        return storeClosureWidgetView;
    }

    /**
     * Returns a LinearLayout holding the site message stored in preferences. With no message it
     * returns an empty layout without layout parameters, which getView() then leaves out.
     */
    private View getMsgView(JavelinSection section, int pos,
                            LayoutInflater inflater) {
        LinearLayout siteMsgView = new LinearLayout(context);

        if (!isSiteMsgAvailable())
            return siteMsgView;

        String siteMsg = SharedPreferenceUtilBB2.getPreferences(
                AppContextInfo.getInstance().getAppContext(),
                "site_message", "");

        siteMsgView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        siteMsgView.setOrientation(LinearLayout.VERTICAL);

        Renderers renderers = getRendererBasedOnRenderingId(section.getRenderingId());
        Renderers.setRendererForSection(siteMsgView, renderers,
                defaultMarginBetweenWidgets, defaultPaddingBetweenWidgets);

        View view = inflater.inflate(R.layout.uiv3_msg_text, siteMsgView,
                false);

        TextView txtMsg = view.findViewById(R.id.txtMsg);
        txtMsg.setTypeface(faceNovaRegular);
        txtMsg.setText(siteMsg);
        // Only the page position is tagged, because the message has no item index.
        txtMsg.setTag(R.id.sectionItemPosInPage, pos);

        renderers = getRendererBasedOnRenderingId(section.getRenderingId());
        Renderers.setRendererForSectionItem(view, renderers,
                defaultMarginBetweenSectionItems, false, true,
                false, false, defaultPaddingBetweenWidgets, true, false);

        siteMsgView.addView(view);

        return siteMsgView;
    }

    /**
     * Builds a menu: an optional title row, then one row per item that has a non-empty title. Each
     * row takes text styling from the renderer, shows the item image when it has one, and opens
     * the item through OnSectionItemClickListenerBB2. The separator is hidden on the last index.
     */
    private View getMenuView(JavelinSection section, int pos,
                             LayoutInflater inflater) {
        LinearLayout parent = new LinearLayout(context);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Without a renderer, the title gets the fourDp bottom padding instead of renderer
        // styling.
        if (section.getTitle() != null && !TextUtils.isEmpty(section.getTitle())) {
            View view = inflater.inflate(R.layout.uiv3_section_menu_title,
                    parent, false);
            TextView txtListTitle = view.findViewById(R.id.txtListTitle);
            Renderers renderers = getRendererBasedOnRenderingId(section.getRenderingId());
            if (renderers != null)
                Renderers.setRenderingForTextView(txtListTitle, renderers, 0, 0,  false, true);
            else
                txtListTitle.setPadding(txtListTitle.getPaddingLeft(),
                        txtListTitle.getPaddingTop(),
                        txtListTitle.getPaddingRight(), fourDp);
            txtListTitle.setText(section.getTitle());
            txtListTitle.setTypeface(faceNovaRegular);
            txtListTitle.setGravity(Gravity.START);
            parent.addView(view);
        }

        int counter = 0;
        int numChildren = section.getSectionItemBaseMo().getSectionItems()
                .size();
        while (counter < numChildren) {
            SectionItem sectionItem = section.getSectionItemBaseMo().getSectionItems()
                    .get(counter);
            // Null items and items without a title are skipped, but the counter still advances, so
            // row tags keep the item's index in the section.
            if (sectionItem == null || sectionItem.getTitle() == null
                    || TextUtils.isEmpty(sectionItem.getTitle())) {
                counter++;
                continue;
            }

            View view = inflater.inflate(R.layout.uiv3_section_menu_row,
                    parent, false);
            ViewGroup layoutMenuTxt = view
                    .findViewById(R.id.layoutMenuTxt);
            TextView txtListText = (TextView) view
                    .findViewById(R.id.txtListText);
            TextView txtListSubText = (TextView) view
                    .findViewById(R.id.txtListSubText);
            ImageView imgInRow = (ImageView) view.findViewById(R.id.imgInRow);
            Renderers rendererTxtView = null;
            Renderers rendererSubTxtView = null;
            Renderers rendererSectionVew = null;
            // All three renderer lookups use the section's rendering id. The sub-text renderer is
            // fetched only when the item has a description.
            if (mSectionData.getRenderers() != null) {
                rendererTxtView = mSectionData.getRenderers().get(section.getRenderingId());
                if(sectionItem.getDescription() != null)
                rendererSubTxtView = mSectionData.getRenderers().get(section.getRenderingId());
                rendererSectionVew = mSectionData.getRenderers().get(section.getRenderingId());
            }
            Renderers.setRenderingForTextView(txtListText, rendererTxtView, 0, 0,  false, false);
            if(rendererSectionVew != null){
                Renderers.setRendererForSectionItem(view, getRendererBasedOnRenderingId(section.getRenderingId()),
                        0, false, true,
                        false, false, 0, true, false);
            }
            else{
                view.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            }
            int padding = sixteenDp;
            // Items with both a title and a description get the eightDp padding on top, right and
            // bottom; items missing either get sixteenDp. The left padding is sixteenDp in both
            // cases.
            int paddingTopBottom = !sectionItem.hasDescription()
                    || !sectionItem.hasTitle() ? padding : eightDp;
            layoutMenuTxt.setPadding(padding, paddingTopBottom, paddingTopBottom,
                    paddingTopBottom);

            // Images load against the page base URL with the small loading placeholder; items
            // without one hide the image view.
            if (sectionItem.hasImage()) {
                sectionItem.displayImage(context,
                        mSectionData.getBaseImgUrl(), imgInRow,
                        R.drawable.loading_small);
            } else {
                imgInRow.setVisibility(View.GONE);
            }

            if (sectionItem.getDescription() != null
                    && !TextUtils.isEmpty(sectionItem.getDescription())) {
                txtListSubText.setText(sectionItem.getDescription());
                txtListSubText.setTypeface(faceNovaRegular);
                Renderers.setRenderingForTextView(txtListSubText, rendererSubTxtView, 0, 0,  false, false);
            } else {
                txtListSubText.setVisibility(View.GONE);
            }
            txtListText.setTypeface(faceNovaRegular);
            txtListText.setText(sectionItem.getTitle());
            view.setTag(R.id.sectionItemPos, counter);
            view.setTag(R.id.sectionItemPosInPage, pos);
            view.setOnClickListener(new OnSectionItemClickListenerBB2<>(
                    ((AppOperationAwareBB2) context), section, sectionItem,
                    screenName, sectionItem.getAnalyticsAttr()));

            // The separator is hidden on the row whose index is the last item index of the
            // section.
            view.findViewById(R.id.viewSeparator).setVisibility(
                    counter == numChildren - 1 ? View.GONE : View.VISIBLE);

            parent.addView(view);
            counter++;
        }
        return parent;
    }

    /**
     * Row count from the page renderer for this section, defaulting to 2 when there is no renderer
     * or its value is not positive. A null section or page gives 0. Example: a renderer value of 0
     * gives 2, and a value of 3 gives 3.
     */
    private int getNumberOfGridRows(JavelinSection section) {
        if (section == null || mSectionData == null) {
            return 0;
        }
        Renderers renderers = mSectionData.getRenderers() != null
                ? mSectionData.getRenderers().get(section.getRenderingId()) : null;
        int numGridRows = renderers != null ? renderers.getNumGridRows() : 2;
        return numGridRows > 0 ? numGridRows : 2;
    }

    /**
     * Returns 113 when the promo item's renderer style is exactly "offer-deck", and 112 otherwise,
     * including when the renderer map or the additional info is missing.
     */
    private int getOfferDeckType(HashMap<Integer, RendererBB2> renderers, ProductPromoSectionBB2 promoSection) {
        RendererBB2 renderer = null;
        if (renderers != null && promoSection.getProductAdditionalInfo() != null) {
            renderer = renderers.get(promoSection.getProductAdditionalInfo().getRenderingId());
        }
        if (renderer != null) {
            String style = renderer.getStyle();
            if (style != null && !TextUtils.isEmpty(style) && style.equals("offer-deck")) {
                return 113;
            }
        }
        return 112;
    }

    /**
     * Records an item-level impression for a banner item. The section is marked shown and its
     * bind-time tracking is turned off, then SectionUtilBB2 is called with the city id from
     * default preferences, which may be null. Errors are logged and swallowed.
     */
    private void incrementSlidingBannerImpressions(JavelinSection section, SectionItem bannerItem) {
        try {
            if (section != null
                    && bannerItem!=null
                    && (section.getSectionItemBaseMo().getSectionItems() != null)) {
                section.setIsShown(true);
                String mCityId = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("city_id", null);
                section.setCanTrackSection(false);
                SectionUtilBB2.incrementBannerImpressionsForSectionItem(context, mSectionData, section,bannerItem, mCityId);
            }
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * True when the site_message preference holds a non-empty string. matchSectionType and
     * getMsgView both consult it.
     */
    private static boolean isSiteMsgAvailable() {
        String siteMsg = SharedPreferenceUtilBB2.getPreferences(
                AppContextInfo.getInstance().getAppContext(),
                "site_message", "");
        return !TextUtils.isEmpty(siteMsg);
    }

    /**
     * Converts each renderer's background and text color strings to native ints once, so binding
     * reads ready values. Unparsable backgrounds fall back to -1 and unparsable text colors to the
     * secondary text color; empty strings leave the native value as it was.
     */
    private void parseRendererColors() {
        if (mSectionData == null || mSectionData.getRenderers() == null) {
            return;
        }
        int defaultTextColor = ContextCompat.getColor(context, R.color.uiv3_secondary_text_color);
        for (Renderers renderers : mSectionData.getRenderers().values()) {
            if (!TextUtils.isEmpty(renderers.getBackgroundColor())) {
                renderers.setNativeBkgColor(BBUtilsBB2.parseAsNativeColor(renderers.getBackgroundColor(), -1));
            }
            if (!TextUtils.isEmpty(renderers.getTextColor())) {
                renderers.setNativeTextColor(BBUtilsBB2.parseAsNativeColor(renderers.getTextColor(), defaultTextColor));
            }
        }
    }

    /**
     * Sizes and loads a tile's image. Tile sections use the item's own size, rescaled across
     * numItems when the tile has no text. Other sections span availableScreenWidth, with the
     * height rescaled by aspect ratio in vertical rows with images. Items without an image keep
     * the view hidden.
     */
    private void renderImageForTileWidget(ImageView imgInRow, JavelinSection section, SectionItem sectionItem, int numItems,
                                          boolean isVertical, boolean hasImages, Renderers renderers) {
        String sectionType = section.getSectionType();
        imgInRow.setVisibility(View.GONE);
        int width = sectionItem.getActualWidth(context, section.getMeta());
        int height = sectionItem.getActualHeight(context, section.getMeta());
        if (!sectionItem.hasImage()) {
            imgInRow.setVisibility(View.GONE);
            return;
        }
        ViewGroup.LayoutParams layoutParams = imgInRow.getLayoutParams();
        // For text-less tiles, BBUtilsBB2 fits the item's aspect ratio into the available width
        // shared by numItems; tiles with text keep the item's actual width and height.
        if (sectionType.equalsIgnoreCase("tile")) {
            if (sectionItem.isTitleAndDescEmpty()) {
                Pair<Integer, Integer> dimens = BBUtilsBB2.adjustWidthAndHeightBasedOnAspectRatio(width, height,
                        availableScreenWidth, numItems, true);
                width = dimens.first;
                height = dimens.second;
            }
            layoutParams.width = width;
            layoutParams.height = height;
            imgInRow.setLayoutParams(layoutParams);
        } else {
            if (isVertical && hasImages) {
                Pair<Integer, Integer> dimens = BBUtilsBB2.adjustWidthAndHeightBasedOnAspectRatio(width, height,
                        availableScreenWidth);
                width = dimens.first;
                height = dimens.second;
            }
            // The width is set to availableScreenWidth whether or not the height was rescaled, and
            // the margins below are converted by BBUtilsBB2.getPixel.
            layoutParams.width = availableScreenWidth;
            layoutParams.height = height;
            imgInRow.setLayoutParams(layoutParams);
            BBUtilsBB2.setMargins(imgInRow, BBUtilsBB2.getPixel(-1, context), BBUtilsBB2.getPixel(0, context),
                    BBUtilsBB2.getPixel(9, context), BBUtilsBB2.getPixel(0, context));
        }
        imgInRow.setVisibility(View.VISIBLE);
        // Javelin-provided sections load against the Javelin base URL from the section's items.
        // Otherwise, image names without a fixed host substring go through displayImagev2 and the
        // rest through displayImage, both against the page base URL. The section must have meta
        // with a content provider, because both are read without a check.
        if (section.getMeta().getContentProvider().equals("javelin") && section.getSectionItemBaseMo() != null) {
            sectionItem.displayImage(context, section.getSectionItemBaseMo().getJavelinBaseImageUrl(), imgInRow,
                    R.drawable.loading_large, true, width, height, skipImageMemoryCache);
        } else if (!TextUtils.isEmpty(sectionItem.getImageName()) && !sectionItem.getImageName().contains("shop.example")) {
            if (mSectionData != null) {
                sectionItem.displayImagev2(context, mSectionData.getBaseImgUrl(), imgInRow, R.drawable.loading_large,
                        true, width, height, skipImageMemoryCache);
            }
        } else {
            if (mSectionData != null) {
                sectionItem.displayImage(context, mSectionData.getBaseImgUrl(), imgInRow, R.drawable.loading_large,
                        true, width, height, skipImageMemoryCache);
            }
        }
    }

    /**
     * Shows the "more" link when the section's more item has a title, and tapping it opens the
     * destination labelled with the section title. Without a destination, the link shows but gets
     * no click handling, renderer styling or divider change. Without a title, the footer, its
     * holder, the link and the divider are hidden.
     */
    private void renderSectionFooter(ViewGroup sectionFooterContainer, JavelinSection section, boolean addDivider) {
        if (sectionFooterContainer == null || section == null) {
            return;
        }
        TextView txtViewMore = (TextView) sectionFooterContainer.findViewById(R.id.txtViewMore);
        View titleHolder = sectionFooterContainer.findViewById(R.id.sectionFooterTitleHolder);
        View divider = sectionFooterContainer.findViewById(R.id.divider);
        SectionItem moreSectionItem = section.getMoreSectionItem();
        boolean hasMoreTitle = moreSectionItem != null && moreSectionItem.getTitle() != null
                && !TextUtils.isEmpty(moreSectionItem.getTitle());
        if (hasMoreTitle && txtViewMore != null && titleHolder != null) {
            sectionFooterContainer.setVisibility(View.VISIBLE);
            txtViewMore.setVisibility(View.VISIBLE);
            txtViewMore.setTypeface(faceNovaMedium);
            txtViewMore.setText(moreSectionItem.getTitle());
            DestinationInfo destinationInfo = moreSectionItem.getDestination();
            if (destinationInfo == null || context == null) {
                return;
            }
            titleHolder.setOnClickListener(v -> new OnSectionItemClickListenerBB2<>((AppOperationAwareBB2) context)
                    .handleDestinationClick(destinationInfo, null, -1, true,
                            section.getTitle() != null && !TextUtils.isEmpty(section.getTitle()) ? section.getTitle() : "",
                            ""));
            Renderers renderers = getRendererBasedOnRenderingId(section.getRenderingId());
            if (renderers != null) {
                Renderers.setRendererForSectionItem(sectionFooterContainer, renderers, 0, true, true, true, true,
                        context.getResources().getDimensionPixelSize(R.dimen.padding_10), true, false);
                Renderers.setRenderingForTextView(txtViewMore, renderers, 0, 0, true, true, true, true,
                        true, true, true, true, false, false);
            } else {
                RendererBB2.setRenderingForTextView(txtViewMore, true, true);
            }
            if (divider != null) {
                divider.setVisibility(addDivider ? View.VISIBLE : View.GONE);
            }
        } else {
            sectionFooterContainer.setVisibility(View.GONE);
            titleHolder.setVisibility(View.GONE);
            txtViewMore.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Stores Flutter data on the matching section through the adapter and, when asked, refreshes
     * that row.
     */
    @Override
    public void onFlutterSectionDataUpdated(@NonNull Object data, int sectionId, int position, boolean notifyCallBack) {
        if (getSectionRowAdapter() != null) {
            getSectionRowAdapter().updateSectionData(data, sectionId, position, notifyCallBack);
        }
    }

    /**
     * Refreshes one row through the adapter; a position of -1 refreshes nothing.
     */
    @Override
    public void onFlutterSectionUpdated(int position) {
        if (getSectionRowAdapter() != null) {
            getSectionRowAdapter().notifyItemUpdated(position);
        }
    }

    /**
     * Registers a displayed Flutter view with the tracker under the section id joined to the asset
     * id as text, for example 12 and "x9" give "12x9". A positive section id, a non-empty asset id
     * and an existing tracker are all required.
     */
    @Override
    public void onFlutterViewDisplayed(@NonNull View view, @NonNull SectionItem sectionItem, @NonNull JavelinSection section) {
        if (section.getSectionId() > 0 && !TextUtils.isEmpty(sectionItem.getAssetId())) {
            String key = section.getSectionId() + sectionItem.getAssetId();
            if (!TextUtils.isEmpty(key))
            if (mViewVisibilityTracker != null) {
                mViewVisibilityTracker.addBannerViewForImpressionTracking(view, key);
            }
        }
    }

    /**
     * Chooses the view builder for the LinearLayout path and for the adapter's fallback. Types not
     * listed return null, which both callers skip.
     */
    @Nullable
    public View getViewToRender(JavelinSection section, LayoutInflater inflater, ViewGroup parent, int pos, OnSectionItemClickListenerBB2<AppOperationAwareBB2> onSectionItemClickListener) {
        switch (section.getSectionType()) {
            case "info_widget":
                return getInfoWidgetView(section, inflater, pos, parent);
            case "banner":
                // A new helper is built per call and given the shared tracker, so banners built
                // here join visibility-based impression tracking.
                BannerViewHelperBB2 bannerViewHelper = new BannerViewHelperBB2(context, screenName, mSectionData, isHelp, availableScreenWidth, defaultMarginBetweenWidgets);
                bannerViewHelper.setViewVisibilityTracker(mViewVisibilityTracker);
                return bannerViewHelper.getBannerView(section, inflater, parent, pos, onSectionItemClickListener, dynamicPageViewModel.fnvOrderId);
            case "ad_image":
                return getTileView(section, true, inflater, parent, pos, onSectionItemClickListener);
            case "non_product_carousel":
            case "product_carousel_v1":
                return getNonProductCarouselView(section, inflater, pos, parent);
            case "msg":
                return getMsgView(section, pos, inflater);
            case "grid":
                return getGridLayoutView(section, inflater, pos, parent, onSectionItemClickListener);
            case "menu":
                return getMenuView(section, pos, inflater);
            case "tile":
                return getTileView(section, false, inflater, parent, pos, onSectionItemClickListener);
            case "badge":
                return new BadgeViewHelperBB2(context, mSectionData, screenName, defaultMarginBetweenWidgets, defaultPaddingBetweenWidgets)
                        .getBadgeView(section, parent, inflater, pos);
            case "store_closure_widget":
                return getStoreClosureWidget(parent, inflater, pos);
            case "time_widget":
                return getTimeWidget(parent, inflater, section, pos);
            default:
                return null;
        }
    }

    /**
     * Adapter for the section list. Each row wraps either a whole section or one abstract product
     * item of a product section. Section rows are bound here by view type; product rows are partly
     * bound here and otherwise handed to the parent adapter at the item's index in its own product
     * list.
     */
    public class SectionRowAdapter extends ThreeCardDeckHomeProductAdapterBB2<AppOperationAwareBB2> implements PinnedAdapterBB2,StickyHeaderAdapter {
        public Context context;
        /**
         * These are the type values getItemViewType returns. Types not handled in
         * onCreateViewHolder fall to the parent adapter and then to a generic section row.
         */
        public static final int CHILD_VIEW_TYPE_DEFAULT = -99;
        public static final int PARENT_VIEW_TYPE_DEFAULT = -100;
        public static final int CHILD_VIEW_TYPE_PROGRESS_BAR = 24;
        private boolean isScrollUp = false;

        public static final int CHILD_VIEW_TYPE_SECTION_HEADER_WITH_SECTION_ITEMS = 25;

        public static final int VIEW_TYPE_PRODUCT_LIST_DECK = 23;
        public static final int VIEW_TYPE_BADGE = 22;
        public static final int VIEW_TYPE_SALUTATION_TITLE = 2,
                VIEW_TYPE_AD_IMAGE = 7,
                VIEW_TYPE_TILE = 8,
                VIEW_TYPE_THATS_ALL_FOLKS = 26;
        public static final int VIEW_TYPE_MSG = 10, VIEW_TYPE_GRID = 11,
                VIEW_TYPE_PRODUCT_REVIEWS = 41, VIEW_TYPE_HIGHLIGHTS = 40,VIEW_TYPE_BANNER = 0,
                VIEW_TYPE_SALUTATION = 3;

        public static final int VIEW_TYPE_CAROUSEL = 4;
        public static final int VIEW_TYPE_NON_PRODUCT_CAROUSEL = 5;
        public static final int VIEW_TYPE_PRODUCT_CAROUSEL_LIST_OF_LIST = 38;
        public static final int VIEW_TYPE_INFO_WIDGET = 6;
        public static final int VIEW_TYPE_MENU = 9;

        public static final int VIEW_TYPE_PD_DETAIL_NAME = 28;
        public static final int VIEW_TYPE_PD_PACKS_COMBO = 29;
        public static final int VIEW_TYPE_PD_ADD_TO_CART = 30;
        public static final int VIEW_TYPE_PD_OFFERS = 31;
        public static final int VIEW_TYPE_PD_ABOUT_INFO = 32;
        public static final int VIEW_TYPE_PD_SLIDER_IMAGE_VIEW = 33;
        public static final int VIEW_TYPE_PD_FOOD_TAGS = 34;
        public static final int VIEW_TYPE_PD_RICH_CONTENT = 35;

        public static final int VIEW_TYPE_RNR_HEADER = 39;
        public static final int VIEW_TYPE_NO_RATINGS = 36;
        public static final int VIEW_RATING_AVG_COUNT = 42;
        public static final int VIEW_RNR_FEATURE_INFO = 43;

        public static final int VIEW_RNR_TOP_REVIEW_SECTION = 44;
        public static final int VIEW_RNR_REQUEST_RATING = 45;
        public static final int VIEW_RNR_REQUEST_REVIEW = 46;
        public static final int VIEW_RNR_VIEW_OWN_REVIEW = 47;
        public static final int VIEW_NOT_ELIGIBLE_TO_REVIEW = 48;
        public static final int VIEW_DELIVERY_SLOT_TOKEN = 49;
        public static final int VIEW_TYPE_BBSTAR_RENEWAL_BANNER = 50;
        public static final int VIEW_TYPE_TIME_WIDGET = 12;
        public static final int VIEW_TYPE_PRODUCT_CAROUSEL = 51;
        public static final int VIEW_TYPE_STORE_CLOSURE_WIDGET = 53;
        public static final int VIEW_TYPE_SLIM_VIEW_TYPE_PRODUCT_CAROUSEL = 57;
        public static final int VIEW_TYPE_FLUTTER_SECTION = 54;
        public static final int VIEW_TYPE_PD_RECIPE = 37;
        /**
         * Holds the product summary request; it is set and read only through its accessors.
         */
        private Call<ApiResponseBB2<ArrayList<ProductBB2>>> productSummaryApiCall;
        /**
         * The most recent bindTimeWidgetView result.
         */
        public boolean timeWidgetShown;

        /**
         * The row model. Its size is the item count, and adapter positions index it directly.
         */
        public List<SectionWrapperBB2> mWrapperListBB2;
        /**
         * Counts bind-time impressions per section id. The map is written to the log after each
         * update.
         */
        public HashMap<Integer,Integer> dummyMap = new HashMap<>();

        /**
         * Sets only the wrapper list and the context; the parent class is built through its
         * no-argument constructor.
         */
        public SectionRowAdapter(Context context,
                                 List<SectionWrapperBB2> sectionList) {
            mWrapperListBB2 = sectionList;
            this.context = context;
        }

        public SectionRowAdapter(Context context, HomePageFragmentViewModelBB2 homePageFragmentViewModelBB2, boolean enableDeckView, List<SectionWrapperBB2> sectionList, List<AbstractProductItemBB2> productItemBB2List, String headerDispName, int headerSavings, ProductViewDisplayDataHolderBB2 productViewDisplayDataHolder, String screenName, String sourceName, int headerCount, int zipStripVisibility, RecyclerView recyclerView) {
            super(homePageFragmentViewModelBB2, enableDeckView, productItemBB2List, headerDispName, headerSavings, productViewDisplayDataHolder, screenName, sourceName, headerCount, zipStripVisibility, recyclerView);
            mWrapperListBB2 = sectionList;
            // Also points the outer object's view model at the one given here.
            DynamicSectionViewBB2.this.dynamicPageViewModel = homePageFragmentViewModelBB2;
            this.context = context;
        }

        public SectionRowAdapter(Context context, HomePageFragmentViewModelBB2 homePageFragmentViewModelBB2, boolean enableDeckView,
                                 List<SectionWrapperBB2> mWrapperListBB2, List<AbstractProductItemBB2> products, String headerDispName,
                                 int headerSavings, ProductViewDisplayDataHolderBB2 productViewDisplayDataHolder,
                                 AppOperationAwareBB2 mpDelegate, String screenName, String sourceName, int headerCount,
                                 int zipStripVisibility,RecyclerView recyclerView,ScreenContext screenContext) {
            super(homePageFragmentViewModelBB2,enableDeckView,products,headerDispName,headerSavings,productViewDisplayDataHolder,screenName,sourceName,headerCount,zipStripVisibility,recyclerView);
            this.mWrapperListBB2 = mWrapperListBB2;
            this.context = context;
            // Marks the adapter as part of the SDK when SdkHelper reports BB2 as initialised for
            // this context.
            setPartOfSdk(SdkHelper.INSTANCE.isBB2Initialised(context));
        }

        public List<SectionWrapperBB2> getmWrapperListBB2() {
            return mWrapperListBB2;
        }

        public void setmWrapperListBB2(List<SectionWrapperBB2> mWrapperListBB2) {
            this.mWrapperListBB2 = mWrapperListBB2;
        }

        /**
         * Binds section rows whose type is handled here, and returns true when done so the caller
         * runs impression tracking. False, from the default case or from a store closure row with
         * no message, makes the caller rebuild the row through getViewToRender unless the holder
         * is a store closure holder.
         */
        private boolean bindSection(RecyclerView.ViewHolder holder, SectionWrapperBB2 sectionWrapperBB2, int pos) {

            final JavelinSection mSectionData = sectionWrapperBB2.getSection();
            // This tag is read back by trackSectionInteractionEventsFromOnBind and by the
            // visibility tracker.
            holder.itemView.setTag(R.id.section_tag, mSectionData);
            int itemViewType = holder.getItemViewType();
            boolean isViewBound = false;

            switch (itemViewType) {

                case VIEW_TYPE_BANNER:
                    BannerViewHelperBB2 bannerViewHelper = new BannerViewHelperBB2(context, DynamicSectionViewBB2.this.screenName, DynamicSectionViewBB2.this.mSectionData, DynamicSectionViewBB2.this.isHelp, DynamicSectionViewBB2.this.availableScreenWidth, DynamicSectionViewBB2.this.defaultMarginBetweenWidgets);
                    bannerViewHelper.setViewVisibilityTracker(DynamicSectionViewBB2.this.mViewVisibilityTracker);
                    // Adapter banner rows are bound without a click listener argument, and without
                    // the ad flag that the grid and tile sliders pass.
                    bannerViewHelper.bindBannerData((SectionRowHolder) holder, mSectionData, pos, null, false);
                    DynamicSectionViewBB2.this.rotateBanner = false;
                    isViewBound = true;
                    break;

                case VIEW_TYPE_CAROUSEL:
                    NonProductCarouselRowHolder nonProductCarouselRowHolder = (NonProductCarouselRowHolder) holder;
                    nonProductCarouselRowHolder.setData(DynamicSectionViewBB2.this.mSectionData, DynamicSectionViewBB2.this.screenName, DynamicSectionViewBB2.this.availableScreenWidth, DynamicSectionViewBB2.this.actualAvailableScreenWidth, DynamicSectionViewBB2.this.defaultMarginBetweenRecyclerViewItems, DynamicSectionViewBB2.this.defaultMarginBetweenRecyclerViewItems);
                    nonProductCarouselRowHolder.bindNonProductCarouselView(nonProductCarouselRowHolder, mSectionData, pos, DynamicSectionViewBB2.this.defaultMarginBetweenWidgets, DynamicSectionViewBB2.this.defaultPaddingBetweenWidgets);
                    isViewBound = true;
                    break;

                case VIEW_TYPE_BADGE:
                    BadgeViewHelperBB2.BadgeViewHolderBB2 badgeViewHolderBB2 = (BadgeViewHelperBB2.BadgeViewHolderBB2) holder;

                    // Badge sections whose meta source is "pd" (in any case) use the
                    // product-detail badge binder. All others, including sections without meta,
                    // use the regular one.
                    if (mSectionData != null && mSectionData.getMeta() != null) {
                        if (mSectionData.getMeta().getSource().equalsIgnoreCase("pd")) {
                            badgeViewHolderBB2.badgeViewHelper.bindPdBadgeSection(badgeViewHolderBB2, mSectionData, LayoutInflater.from(context), pos);
                        } else {
                            badgeViewHolderBB2.badgeViewHelper.bindBadgeView(badgeViewHolderBB2, mSectionData, LayoutInflater.from(context), pos);
                        }
                    } else {
                        badgeViewHolderBB2.badgeViewHelper.bindBadgeView(badgeViewHolderBB2, mSectionData, LayoutInflater.from(context), pos);
                    }

                    isViewBound = true;
                    break;

                case VIEW_TYPE_THATS_ALL_FOLKS:
                    isViewBound = true;
                    break;

                case VIEW_TYPE_PD_RECIPE:
                    RecipeListRowViewHolderBB2 recipeListRowViewHolder = (RecipeListRowViewHolderBB2) holder;
                    DynamicSectionViewBB2.this.bindRecipeData(DynamicSectionViewBB2.this.mSectionData, mSectionData, recipeListRowViewHolder, pos);
                    isViewBound = true;
                    break;

                case VIEW_TYPE_SLIM_VIEW_TYPE_PRODUCT_CAROUSEL:
                    SlimProductCarouselViewHolder slimProductCarouselViewHolder = (SlimProductCarouselViewHolder) holder;
                    SlimDynamicHomePageProductCarouselHelperBB2 SlimProductCarouselHelper = slimProductCarouselViewHolder.productCarouselHelper;
                    SlimProductCarouselHelper.onBindProductCarouselView(context, slimProductCarouselViewHolder, DynamicSectionViewBB2.this.mSectionData, mSectionData, DynamicSectionViewBB2.this.sectionRowAdapter, DynamicSectionViewBB2.this.mSelectedSkuIdOnPdPage, DynamicSectionViewBB2.this.defaultMarginBetweenWidgets, DynamicSectionViewBB2.this.defaultPaddingBetweenWidgets, DynamicSectionViewBB2.this.defaultMarginInRecyclerView, DynamicSectionViewBB2.this.defaultMarginBetweenRecyclerViewItems, DynamicSectionViewBB2.this.actualAvailableScreenWidth, pos, DynamicSectionViewBB2.this.dynamicPageViewModel);
                    isViewBound = true;
                    break;

                // page loader footer
                case 101:
                    isViewBound = true;
                    break;

                case VIEW_TYPE_AD_IMAGE:
                case VIEW_TYPE_TILE:
                    TilesRowHolder tilesRowHolder = (TilesRowHolder) holder;
                    // The ad-image flag comes from the view type, so ad rows stack their tiles
                    // vertically.
                    DynamicSectionViewBB2.this.bindTileView(tilesRowHolder, mSectionData, holder.getItemViewType() == VIEW_TYPE_AD_IMAGE, LayoutInflater.from(context), pos, null);
                    isViewBound = true;
                    break;

                case VIEW_TYPE_GRID:
                    GridRowHolder gridRowHolder = (GridRowHolder) holder;
                    DynamicSectionViewBB2.this.bindGridLayoutView(gridRowHolder, mSectionData, pos, null);
                    isViewBound = true;
                    break;

                case VIEW_TYPE_TIME_WIDGET:
                    TimeWidgetHolder timeWidgetHolder = (TimeWidgetHolder) holder;
                    timeWidgetShown = DynamicSectionViewBB2.this.bindTimeWidgetView(timeWidgetHolder, LayoutInflater.from(context), mSectionData, pos);
                    isViewBound = true;
                    break;

                case VIEW_TYPE_STORE_CLOSURE_WIDGET:
                    // When the holder is not a store closure holder, or the section is null, the
                    // row counts as bound and nothing is drawn.
                    if (holder instanceof StoreClosureViewHolder && mSectionData != null) {
                        StoreClosureViewHolder sectionRowHolder1 = (StoreClosureViewHolder) holder;
                        isViewBound = DynamicSectionViewBB2.this.bindStoreClosureWidget(sectionRowHolder1, pos);
                    } else {
                        isViewBound = true;
                    }
                    break;

                case VIEW_TYPE_FLUTTER_SECTION:
                    // Flutter rows are created with the tile container, and this method does no
                    // binding for them.
                    isViewBound = true;
                    break;

                case VIEW_DELIVERY_SLOT_TOKEN:
                    DeliverySlotTokenViewRowHolder sectionRowHolder = (DeliverySlotTokenViewRowHolder) holder;
                    DynamicSectionViewBB2.this.bindSlotTokenData(DynamicSectionViewBB2.this.mSectionData, mSectionData, sectionRowHolder, pos);
                    isViewBound = true;
                    break;

                case VIEW_TYPE_BBSTAR_RENEWAL_BANNER:
                    BBStarRenewalBannerRowViewHolder mysavingsViewHolder = (BBStarRenewalBannerRowViewHolder) holder;
                    DynamicSectionViewBB2.this.bindBBStarRenewalData(DynamicSectionViewBB2.this.mSectionData, mSectionData, mysavingsViewHolder, pos);
                    // Returns true directly, so the renewal row also goes on to tracking.
                    return true;

                case VIEW_TYPE_PRODUCT_CAROUSEL:
                    ProductCarouselViewHolder productCarouselViewHolder = (ProductCarouselViewHolder) holder;
                    DynamicHomePageProductCarouselHelperBB2 productCarouselHelper = productCarouselViewHolder.productCarouselHelper;
                    productCarouselHelper.onBindProductCarouselView(context, productCarouselViewHolder, DynamicSectionViewBB2.this.mSectionData, mSectionData, DynamicSectionViewBB2.this.sectionRowAdapter, DynamicSectionViewBB2.this.mSelectedSkuIdOnPdPage, DynamicSectionViewBB2.this.defaultMarginBetweenWidgets, DynamicSectionViewBB2.this.defaultPaddingBetweenWidgets, DynamicSectionViewBB2.this.defaultMarginInRecyclerView, DynamicSectionViewBB2.this.defaultMarginBetweenRecyclerViewItems, DynamicSectionViewBB2.this.actualAvailableScreenWidth, pos, DynamicSectionViewBB2.this.dynamicPageViewModel);
                    isViewBound = true;
                    break;

                default:
                    isViewBound = false;
                    break;
            }
            return isViewBound;
        }

        /**
         * True for banner and Javelin PC sections while the new banner event is enabled. Those are
         * counted by the visibility tracker, so the bind-time path must not count them again.
         */
        private boolean restrictIncrementBannerImpressionsFromOnBind(JavelinSection section) {
            return section != null && !TextUtils.isEmpty(section.getSectionType()) && (section.getSectionType().equalsIgnoreCase("banner") || section.isJavelinPC()) && DynamicSectionViewBB2.this.canTrackNewBannerImpressionEvent;
        }

        /**
         * Runs after a section row is bound. When the section can still be tracked, it records the
         * row position, counts an impression through incrementBannerImpressions, and bumps the
         * section's counter in dummyMap.
         */
        private void trackSectionInteractionEventsFromOnBind(RecyclerView.ViewHolder viewHolder, SectionWrapperBB2 sectionWrapperBB2, int pos){
            JavelinSection section = sectionWrapperBB2.getSection();
            section.getSectionItemBaseMo();
            section.hasSourceData();
            // The tag was set by bindSection at the start of this bind. When it still allows
            // tracking and is not marked shown, the section keeps that flag and stays marked not
            // shown.
            if (viewHolder.itemView.getTag(R.id.section_tag) instanceof JavelinSection){
                JavelinSection sectionTag = ((JavelinSection) viewHolder.itemView.getTag(R.id.section_tag));
                if (sectionTag != null && sectionTag.canTrackSection() && !sectionTag.isShown()) {
                    section.setCanTrackSection(sectionTag.canTrackSection());
                    section.setIsShown(false);
                }
            }

            if (section.canTrackSection()) {
                if (viewHolder.itemView.getTag(R.id.sectionItemPosInPage) instanceof Integer) {
                    ((Integer) viewHolder.itemView.getTag(R.id.sectionItemPosInPage)).intValue();
                }
                if (viewHolder.itemView.getTag(R.id.sectionItemPos) instanceof Integer) {
                    ((Integer) viewHolder.itemView.getTag(R.id.sectionItemPos)).intValue();
                }
                // The row position becomes the section's UI position, which SectionUtilBB2 sends
                // with the impression.
                section.setSectionUiPosition(pos);
                section.setSectionItemPosition(section.getSectionItemPosition());
                incrementBannerImpressions(section);
                int count = 0;
                if (dummyMap.get(section.getSectionId()) != null) {
                    count = dummyMap.get(section.getSectionId());

                }
                count++;
                dummyMap.put(section.getSectionId(), count);

                Log.d("BBTracker", " sectionnMap" + section.getSectionId() + "--->" + section.getTitle() + " / " + section.getSectionType());
                Log.d("BBTracker", "***: " + dummyMap);
            }
        }

        /**
         * Counts one section impression through SectionUtilBB2, then marks the section shown and
         * turns tracking off until onViewRecycled turns it back on. It counts when the list is in
         * scroll-up mode, or when a section with items has not yet been shown. Banner and PC
         * sections are skipped while the new banner event is on.
         */
        private void incrementBannerImpressions(JavelinSection section) {
            if (restrictIncrementBannerImpressionsFromOnBind(section)) {
                return;
            }
            if ((isScrollUp() || (!section.isShown() && section.getSectionItemBaseMo().getSectionItems() != null))) {
                section.setIsShown(true);
                String mCityId = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("city_id", null);
                section.setCanTrackSection(false);
                SectionUtilBB2.incrementBannerImpressions(context, DynamicSectionViewBB2.this.mSectionData, section, mCityId);
            }
        }

        /**
         * Binds a row for one abstract product item. Header rows of a product section are drawn
         * here with a PromoProductDeckViewHelperBB2 and return true. Other rows get the section
         * margin, may start the shimmer or pending child load, and return false so
         * onBindViewHolder hands them to the parent adapter.
         */
        private boolean bindAbstractItem(RecyclerView.ViewHolder holder, SectionWrapperBB2 sectionWrapperBB2, int pos) {

            final JavelinSection mSectionData = sectionWrapperBB2.getSection();
            AbstractProductItemBB2 abstractProductItem = sectionWrapperBB2.getAbstractItem();
            abstractProductItem.setSectionId(mSectionData.getSectionId());
            abstractProductItem.setSectionPosition(pos);

            //Apply default margin between the Sections with Children views
            Renderers renderers = DynamicSectionViewBB2.this.getRendererBasedOnRenderingId(mSectionData.getRenderingId());
            // The margin comes from the renderer, or the widget default when there is none; it is
            // also stored on the row as a tag.
            int margin = renderers != null ? renderers.getMargin(context) : context.getResources().getDimensionPixelSize(R.dimen.home_page_widget_default_margin);
            PromoProductDeckViewHelperBB2 productHelper = new PromoProductDeckViewHelperBB2((AppOperationAwareBB2) context, mSectionData, pos, DynamicSectionViewBB2.this.sectionRowAdapter, DynamicSectionViewBB2.this.recyclerView, DynamicSectionViewBB2.this.mSectionData.getRenderers(), DynamicSectionViewBB2.this.screenName, DynamicSectionViewBB2.this.dynamicPageViewModel);
            int itemViewType = holder.getItemViewType();
            if (itemViewType != CHILD_VIEW_TYPE_SECTION_HEADER_WITH_SECTION_ITEMS) {
                // For item types 102, 108, 115 and 121, a shimmer placeholder starts the data
                // call. A real item with a pending child request loads its children once and
                // clears the flag, so later binds skip the load.
                if (itemViewType == 102 || itemViewType == 108 || itemViewType == 115 || itemViewType == 121) {
                    Log.d("infinite scrolll", "onBindViewHolder: bindAbstractItem:  sectionTYpe " + sectionWrapperBB2.getSection().getSectionType() + ", isShimmer = " + ((AbstractProductItemBB2) sectionWrapperBB2.getSection().getAbstractProductItems().get(0)).isShimmerItem() + ", viewType =VIEW_TYPE_STORE/PL. before");
                    if (abstractProductItem.isShimmerItem()) {
                        productHelper.callAndBindData();
                    } else if (mSectionData.isChildApiPending()) {
                        productHelper.loadChildProductsIfNeeded(mSectionData.getAbstractProductItems());
                        mSectionData.setChildApiPending(false);
                    }
                }
                RendererBB2.setMargin(holder.itemView, margin, true, false, true, false, false);
                holder.itemView.setTag(R.id.default_margin_id, margin);
                return false;
            }

            PromoProductParentViewHolderBB2 promoHolder = (PromoProductParentViewHolderBB2) holder;
            // A zero renderer margin still gives the header the widget default margin, applied to
            // a different set of sides than a non-zero margin.
            if (margin == 0) {
                RendererBB2.setMargin(promoHolder.itemView, DynamicSectionViewBB2.this.defaultMarginBetweenWidgets, false, true, false, false, true);
            } else {
                RendererBB2.setMargin(promoHolder.itemView, margin, true, true, true, false, true);
            }
            int availableWidth = DynamicSectionViewBB2.this.availableScreenWidth;
            // The header is laid out against the usable screen width and the margin chosen above.
            productHelper.renderHeaderLayout(DynamicSectionViewBB2.this.mSectionData, promoHolder, availableWidth, margin);
            Log.d("infinite scrolll", "onBindViewHolder: bindAbstractItem:  sectionTYpe " + sectionWrapperBB2.getSection().getSectionType() + ", isShimmer = " + ((AbstractProductItemBB2) sectionWrapperBB2.getSection().getAbstractProductItems().get(0)).isShimmerItem() + ", viewType =CHILD_VIEW_TYPE_SECTION_HEADER_WITH_SECTION_ITEMS");

            if (mSectionData.canTrackSection()) {
                incrementBannerImpressions(mSectionData);
                int count = 0;
                if (dummyMap.get(mSectionData.getSectionId()) != null) {
                    count = dummyMap.get(mSectionData.getSectionId());

                }
                ++count;
                dummyMap.put(mSectionData.getSectionId(), count);

                Log.d("BBTracker", " sectionnMap" + mSectionData.getSectionId() + "--->" + mSectionData.getTitle() + " / " + mSectionData.getSectionType());
                Log.d("BBTracker", "***: " + dummyMap);
            }
            return true;

        }

        /**
         * Binds one row. First, a row among the last three positions starts loading the next chunk
         * when none is in progress and chunks remain, or shows a no-internet toast. Section rows
         * then go through bindSection with the getViewToRender fallback, and product rows through
         * bindAbstractItem or the parent adapter. Any exception is logged, and the row stays as it
         * was.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int pos) {
            Log.d("shimmer debug", "onBind. size =" + DynamicSectionViewBB2.this.sectionRowAdapter.getItems().size() + ", count = " + DynamicSectionViewBB2.this.sectionRowAdapter.getItemCount() + ", pos = " + pos + " : thread = " + Thread.currentThread().getName());
            try {
                // Without page data every row is hidden, whatever its type.
                if (DynamicSectionViewBB2.this.mSectionData == null) {
                    holder.itemView.setVisibility(View.GONE);
                    return;
                }
                holder.itemView.setVisibility(View.VISIBLE);
                SectionWrapperBB2 sectionWrapperBB2 = mWrapperListBB2.get(pos);
                Log.d("onBindViewHolder", "onBindViewHolder: " + "Section: bind " + sectionWrapperBB2.getSection().getSectionType() + "id " + sectionWrapperBB2.getSection().getSectionId());
                HomePageFragmentViewModelBB2 viewModel = DynamicSectionViewBB2.this.dynamicPageViewModel;
                // Example: with 20 rows, positions 17, 18 and 19 satisfy pos > 16.
                // setInprogress(true) keeps later binds from starting a second request before this
                // one finishes.
                if (pos > mWrapperListBB2.size() - 4 && !viewModel.isInprogress() && !viewModel.getChunkLinkedHashMap().isEmpty()) {
                    if (BBUtilsBB2.isInternetAvailable(context)) {
                        viewModel.setInprogress(true);
                        viewModel.showBottomPageLoaderMethod();
                        viewModel.callMonolithSectionItemAPI(true);
                    } else {
                        BBUtilsBB2.showInternetUnavailableToast(context);
                    }
                }
                boolean isPostbindingRequired = false;

                if (sectionWrapperBB2.isSection()) {
                    // A true result means bindSection filled the holder itself and tracking can
                    // run. A false result from the default case rebuilds the row through
                    // getViewToRender. A store closure holder is left as bindStoreClosureWidget set it.
                    isPostbindingRequired = bindSection(holder, sectionWrapperBB2, pos);
                    if (isPostbindingRequired) {
                        trackSectionInteractionEventsFromOnBind(holder,sectionWrapperBB2,pos);
                    }
                    // The fallback clears the generic row and adds the stand-alone view built for
                    // this section type, when there is one.
                    if (!isPostbindingRequired && !(holder instanceof StoreClosureViewHolder)) {
                        ViewGroup layout = ((ViewGroup) holder.itemView);
                        layout.removeAllViews();
                        View view = DynamicSectionViewBB2.this.getViewToRender(sectionWrapperBB2.getSection(), LayoutInflater.from(context), layout, pos,null);
                        Log.d("infinite scrolll", "onBindViewHolder: " + "Section: bind successful FALSE, so falling back. sectionTYpe " + sectionWrapperBB2.getSection().getSectionType());
                        if (view != null) {
                            layout.removeAllViews();
                            layout.addView(view);
                        }
                    } else {
                        Log.d("infinite scrolll", "onBindViewHolder: " + "Section: bind successful TRUE, sectionTYpe " + sectionWrapperBB2.getSection().getSectionType());
                    }
                } else {
                    isPostbindingRequired = bindAbstractItem(holder, sectionWrapperBB2, pos);
                    SectionWrapperBB2 wrapperListBB2 = mWrapperListBB2.get(pos);
                    if (!isPostbindingRequired) {
                        // The parent adapter indexes its own product list, so the wrapper position
                        // is translated. An item missing from that list (index -1) is not bound.
                        int actPos = getActualAbstractChildPosition(wrapperListBB2.getAbstractItem());
                        if (actPos < 0) return;

                        super.onBindViewHolder(holder, actPos);
                    } else {
                        Log.d("infinite scrolll", "onBindViewHolder: " + "AbstarctItem: successful TRUE, sectionTYpe " + wrapperListBB2.getSection().getSectionType() + ", isShimmer = " + ((AbstractProductItemBB2) wrapperListBB2.getSection().getAbstractProductItems().get(0)).isShimmerItem());
                    }
                }

            } catch (Exception e) {
                LoggerBB2.e("ShimmerLog: ", e.getMessage());
                LoggerBB2.logFirebaseMessage("ShimmerLog: " + e.getMessage());
                LoggerBB2.logFirebaseException(e);
            }

        }

        /**
         * Creates the holder for each type, with flutter and tile rows sharing the tile container
         * layout. Any other type is first offered to the parent adapter, and if that returns null
         * it gets a generic uiv3_section_row holder, which the getViewToRender fallback fills.
         */
        @NotNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            View view = null;
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            switch (viewType) {
                case SectionRowAdapter.VIEW_TYPE_BANNER:
                    view = BannerViewHelperBB2.createBannerView(layoutInflater, parent);
                    viewHolder = new BannerViewHelperBB2.BannerRowHolderBB2(view);
                    break;

                case VIEW_TYPE_CAROUSEL:
                    view = NonProductCarouselRowHolder.createNonProductCarouselView(layoutInflater, parent);
                    viewHolder = new NonProductCarouselRowHolder(view, context);
                    break;

                case SectionRowAdapter.VIEW_TYPE_BADGE:
                    BadgeViewHelperBB2 helperBB2 = new BadgeViewHelperBB2(context, DynamicSectionViewBB2.this.mSectionData, DynamicSectionViewBB2.this.screenName, DynamicSectionViewBB2.this.defaultMarginBetweenWidgets, DynamicSectionViewBB2.this.defaultPaddingBetweenWidgets);
                    view = helperBB2.createBadgeView(parent, layoutInflater);
                    viewHolder = new BadgeViewHelperBB2.BadgeViewHolderBB2(view, helperBB2);
                    break;

                case VIEW_TYPE_PD_RECIPE:
                    view = createRecipeListView(layoutInflater, parent);
                    viewHolder = new RecipeListRowViewHolderBB2(view);
                    break;

                case VIEW_TYPE_SLIM_VIEW_TYPE_PRODUCT_CAROUSEL:
                    view = DynamicSectionViewBB2.this.createProductCarouselView(layoutInflater, parent);
                    viewHolder = new SlimProductCarouselViewHolder(view);
                    break;

                // page loader footer
                case 101:
                    view = layoutInflater.inflate(R.layout.uiv4_list_loading_footer_bb2, parent, false);
                    viewHolder = new FixedLayoutViewHolderBB2(view);
                    break;

                // flutter sections use the tile container
                case SectionRowAdapter.VIEW_TYPE_AD_IMAGE:
                case SectionRowAdapter.VIEW_TYPE_TILE:
                case VIEW_TYPE_FLUTTER_SECTION:
                    view = DynamicSectionViewBB2.this.createTileView(layoutInflater, parent);
                    viewHolder = new TilesRowHolder(view);
                    break;

                case VIEW_TYPE_GRID:
                    view = DynamicSectionViewBB2.this.createCategoryGridLayoutView(layoutInflater, parent);
                    viewHolder = new GridRowHolder(view);
                    break;

                case VIEW_TYPE_TIME_WIDGET:
                    view = DynamicSectionViewBB2.this.createTimeWidgetView(layoutInflater, parent);
                    viewHolder = new TimeWidgetHolder(view);
                    break;

                case SectionRowAdapter.CHILD_VIEW_TYPE_SECTION_HEADER_WITH_SECTION_ITEMS:
                    view = PromoProductDeckViewHelperBB2.createPromoProductDeck(layoutInflater, parent);
                    viewHolder = new PromoProductParentViewHolderBB2(view);
                    break;

                case SectionRowAdapter.VIEW_TYPE_THATS_ALL_FOLKS:
                    view = DynamicSectionViewBB2.this.createThatsAllFolksView(layoutInflater, parent);
                    viewHolder = new ThatsAllFolksViewHolderBB2(view);
                    break;

                case VIEW_TYPE_STORE_CLOSURE_WIDGET:
                    view = DynamicSectionViewBB2.this.createStoreClosureWidget(layoutInflater, parent);
                    viewHolder = new StoreClosureViewHolder(view);
                    break;

                case VIEW_DELIVERY_SLOT_TOKEN:
                    view = layoutInflater.inflate(R.layout.bb2_delivery_token_widget_layout, parent, false);
                    viewHolder = new DeliverySlotTokenViewRowHolder(view);
                    break;

                case VIEW_TYPE_BBSTAR_RENEWAL_BANNER:
                    view = createBBStarRenewalBannerView(layoutInflater, parent);
                    viewHolder = new BBStarRenewalBannerRowViewHolder(view);
                    break;

                case SectionRowAdapter.VIEW_TYPE_PRODUCT_CAROUSEL:
                    view = DynamicSectionViewBB2.this.createProductCarouselView(layoutInflater, parent);
                    viewHolder = new ProductCarouselViewHolder(view);
                    break;

                default:
                    viewHolder = super.onCreateViewHolder(parent, viewType);
                    // Unknown section types, such as -1, end up here, and bindSection's default
                    // case then fills the row through getViewToRender.
                    if (viewHolder == null) {
                        LinearLayout sectionRowView = (LinearLayout) layoutInflater.inflate(R.layout.uiv3_section_row, parent, false);
                        viewHolder = new SectionRowHolder(sectionRowView);
                    }
                    break;
            }
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return mWrapperListBB2.size();
        }

        /**
         * Rebuilds the wrappers and the product list from the current page sections. Callers must
         * notify the adapter themselves, and an error leaves the previous lists in place.
         */
        @Override
        public void setNewSectionData() {
            try {
                mWrapperListBB2 = SectionWrapperBB2.from(DynamicSectionViewBB2.this.mSectionData.getSections());
                products = SectionWrapperBB2.getAllAbstractItems(mWrapperListBB2);
            } catch (Exception e) {
                LoggerBB2.logFirebaseException(e);
                Log.e("sectionView", "setNewSectionData error. ", e);
            }
        }

        /**
         * Same as setNewSectionData, but while the view model is loading it appends a
         * page_loader_widget wrapper. getItemViewType maps that row to type 101, and
         * onCreateViewHolder to the loading footer.
         */
        public void setNewSectionDataPage() {

            try {
                mWrapperListBB2 = SectionWrapperBB2.from(DynamicSectionViewBB2.this.mSectionData.getSections());
                products = SectionWrapperBB2.getAllAbstractItems(mWrapperListBB2);
                if(DynamicSectionViewBB2.this.dynamicPageViewModel.isInprogress()){
                    JavelinSection section = new JavelinSection();
                    section.setSectionType("page_loader_widget");
                    mWrapperListBB2.add(new SectionWrapperBB2(section));

                }
            } catch (Exception e) {
                LoggerBB2.logFirebaseException(e);
                Log.e("sectionView", "setNewSectionData error. ", e);
            }
        }

        private void removeFromList(JavelinSection section, int pos) {
            section.isPLCarousalSection();
        }

        /**
         * True when the view model's section map has an entry for this section id, as a string,
         * with items or section images. It also refreshes the outer sectionMap field from the view
         * model.
         */
        public boolean needToShowUI(JavelinSection section) {
            DynamicSectionViewBB2.this.sectionMap = DynamicSectionViewBB2.this.dynamicPageViewModel.getSectionMap();
            HashMap<String, SectionItemBaseMo> sectionMap = DynamicSectionViewBB2.this.sectionMap;
            if (section != null && sectionMap != null && sectionMap.containsKey(String.valueOf(section.getSectionId()))) {
                String key = String.valueOf(section.getSectionId());
                if (sectionMap.get(key) != null && sectionMap.get(key).getSectionItems() != null
                        && !sectionMap.get(key).getSectionItems().isEmpty()) {
                    return true;
                }
                if (sectionMap.get(key) != null && sectionMap.get(key).getSectionImages() != null
                        && !sectionMap.get(key).getSectionImages().isEmpty()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Finds the first row with section_id. When remove is true and the new data has items,
         * they replace the section's data; otherwise removeFromList is called. No notify call is
         * made here.
         */
        public void notifySectionChangedUpdate(int section_id, SectionItemBaseMo sectionItemBaseMo, boolean remove) {
            int position = 0;
            for (; position < mWrapperListBB2.size(); position++) {
                SectionWrapperBB2 wrapper = mWrapperListBB2.get(position);
                JavelinSection section = wrapper.getSection();
                if (section.getSectionId() == section_id) {
                    if (remove) {
                        if (sectionItemBaseMo.getSectionItems() != null && !sectionItemBaseMo.getSectionItems().isEmpty()) {
                            section.setSectionItemBaseMo(sectionItemBaseMo);
                        } else {
                            removeFromList(section, position);
                        }
                    } else {
                        removeFromList(section, position);
                    }
                    break;
                }
            }
        }

        /**
         * Stores a Flutter payload on every row whose section has this id and an item base, then
         * refreshes the position when notifyCallBack is set; -1 refreshes nothing. Errors are
         * printed and swallowed.
         */
        public void updateSectionData(Object object, int sectionId, int position, boolean notifyCallBack){
            try {
                if(mWrapperListBB2 != null )
                    for (SectionWrapperBB2 wrapperBB2:mWrapperListBB2){
                        if (wrapperBB2.getSection() != null && sectionId == wrapperBB2.getSection().getSectionId()) {
                            if (wrapperBB2.getSection().getSectionItemBaseMo() != null) {
                                wrapperBB2.getSection().getSectionItemBaseMo().setFlutterSection(object);
                            }
                        }
                    }

                if (notifyCallBack)
                    notifyItemUpdated(position);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Takes a comma-separated list of section ids, ignoring spaces around the commas, so "12,
         * 15" gives "12" and "15". For the first row of each id, it installs the new section data
         * with the page base URL when data is available and non-empty, and removes the row
         * otherwise. An empty list does nothing, and rows are not notified here.
         */
        public void notifySectionChangedBulkUpdate(String changeSectionIds, JavelinSectionBaseData monolithPageData, boolean isDataAvuilable) {
            if (TextUtils.isEmpty(changeSectionIds))
                return;

            for (String sectionId : changeSectionIds.split("\\s*,\\s*")) {
                int position = 0;
                for (; position < mWrapperListBB2.size(); position++) {
                    SectionWrapperBB2 wrapper = mWrapperListBB2.get(position);
                    JavelinSection section1 = wrapper.getSection();
                    // Each id must parse as an int, because Integer.parseInt throws on anything
                    // else.
                    if (section1.getSectionId() == Integer.parseInt(sectionId)) {
                        if (isDataAvuilable) {
                            if (monolithPageData.getData().getSections().get(sectionId) != null
                                    && monolithPageData.getData().getSections().get(sectionId).getSectionItems() != null &&
                                    !monolithPageData.getData().getSections().get(sectionId).getSectionItems().isEmpty()) {
                                SectionItemBaseMo sectionItemBaseMo = monolithPageData.getData().getSections().get(sectionId);
                                sectionItemBaseMo.setBaseImageUrl(monolithPageData.getData().getBaseUrl());
                                section1.setSectionItemBaseMo(sectionItemBaseMo);
                            } else {
                                // The loop breaks after a removal, so the shifted rows are not
                                // read again for this id. The next id rescans from position 0.
                                mWrapperListBB2.remove(position);
                            }
                        } else {
                            mWrapperListBB2.remove(position);
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Refreshes every row. A product-list section refreshes a range starting at its own
         * position and as long as its abstract item count; other sections refresh just their row.
         */
        public void notifyItemChanged() {
            for(int position = 0 ; position < mWrapperListBB2.size(); position++) {
                SectionWrapperBB2 wrapper = mWrapperListBB2.get(position);
                JavelinSection section = wrapper.getSection();
                if(section.isPLSection()) {
                    notifyItemRangeChanged(position, section.getAbstractItemCount());
                }
                else {
                    notifyItemChanged(position);
                }
            }
        }


        /**
         * A product-list section with 5 abstract items at position 10 refreshes rows 10 to 14,
         * which is count rows. With no items, only the section row is refreshed. Carousel
         * sections refresh their single row, and all other sections are left alone.
         */
        public void notifyProductSectionChanged() {

            for (int position = 0; position < mWrapperListBB2.size(); position++) {
                SectionWrapperBB2 wrapper = mWrapperListBB2.get(position);
                JavelinSection section = wrapper.getSection();
                if (section.isPLSection()) {
                    if (section.getAbstractItemCount() > 0)
                        notifyItemRangeChanged(position, section.getAbstractItemCount());
                    else
                        notifyItemChanged(position);
                } else if (section.isPLCarousalSection()) {
                    notifyItemChanged(position);
                }
            }

        }

        /**
         * Index of item in the parent adapter's product list. A null or empty list gives 0, and an
         * item not in the list gives -1.
         */
        private int getActualAbstractChildPosition(AbstractProductItemBB2 item) {
            int fixedPosition = 0;
            List<AbstractProductItemBB2> items = SectionRowAdapter.this.getItems();
            if (items == null || items.isEmpty()) {
                return fixedPosition;
            }
            fixedPosition = items.indexOf(item);
            return fixedPosition;
        }

        /**
         * Maps a row to its view type. Section rows map by type string and product rows by item
         * type, with unlisted item types resolved by the parent adapter at the item's index.
         * Unknown section types give -1, and any exception gives PARENT_VIEW_TYPE_DEFAULT.
         */
        @Override
        public int getItemViewType(int pos) {
            Log.d("shimmer debug", "getItemViewType. size =" + DynamicSectionViewBB2.this.sectionRowAdapter.getItems().size() + ", count = " + DynamicSectionViewBB2.this.sectionRowAdapter.getItemCount() + ", thread = " + Thread.currentThread().getName());
            int viewType = -1;
            try {
                // Without page data every row gets the same default type, matching
                // onBindViewHolder hiding every row.
                if (DynamicSectionViewBB2.this.mSectionData == null)
                    return PARENT_VIEW_TYPE_DEFAULT;

                SectionWrapperBB2 sectionWrapperBB2 = mWrapperListBB2.get(pos);
                if (sectionWrapperBB2.isSection()) {
                    String sectionType = sectionWrapperBB2.getSection().getSectionType();

                    switch (sectionType) {
                        case "token_widget":
                            viewType = VIEW_DELIVERY_SLOT_TOKEN;
                            break;
                        case "page_loader_widget":
                            viewType = 101;
                            break;
                        case "banner":
                            viewType = VIEW_TYPE_BANNER;
                            break;
                        case "tile":
                            viewType = VIEW_TYPE_TILE;
                            break;
                        case "ad_image":
                            viewType = VIEW_TYPE_AD_IMAGE;
                            break;
                        case "non_product_carousel":
                        case "product_carousel_v1":
                            viewType = VIEW_TYPE_CAROUSEL;
                            break;
                        case "grid":
                            viewType = VIEW_TYPE_GRID;
                            break;
                        case "badge":
                            viewType = VIEW_TYPE_BADGE;
                            break;
                        case "time_widget":
                            viewType = VIEW_TYPE_TIME_WIDGET;
                            break;
                        case "product_carousel":
                            viewType = VIEW_TYPE_PRODUCT_CAROUSEL;
                            break;
                        case "slim_horizontal_product_carousel":
                            viewType = VIEW_TYPE_SLIM_VIEW_TYPE_PRODUCT_CAROUSEL;
                            break;
                        case "thats_all_folks":
                            viewType = VIEW_TYPE_THATS_ALL_FOLKS;
                            break;
                        case "recipe_carousel":
                            viewType = VIEW_TYPE_PD_RECIPE;
                            break;
                        case "bbstar_expiry":
                            viewType = VIEW_TYPE_BBSTAR_RENEWAL_BANNER;
                            break;
                        case "store_closure_widget":
                            viewType = VIEW_TYPE_STORE_CLOSURE_WIDGET;
                            break;
                        case "pc-spotlight":
                        case "pc-discovery":
                            viewType = VIEW_TYPE_FLUTTER_SECTION;
                            break;
                        default:
                            viewType = -1;
                    }

                } else {
                    AbstractProductItemBB2 product = sectionWrapperBB2.getAbstractItem();
                    int type = product.getType();
                    switch (type) {
                        case 89:
                            viewType = CHILD_VIEW_TYPE_SECTION_HEADER_WITH_SECTION_ITEMS;
                            break;
                        case 90:
                            viewType = CHILD_VIEW_TYPE_PROGRESS_BAR;
                            break;
                        case 102:
                            viewType = 102;
                            break;
                        case 103:
                        // Item types 103 and 108 share view type 108, so both take the shimmer and
                        // child-load path in bindAbstractItem.
                        case 108:
                            viewType = 108;
                            break;
                        case 114:
                            viewType = 114;
                            break;
                        case 115:
                            viewType = 115;
                            break;
                        default:
                            int actPos = getActualAbstractChildPosition(product);

                            Log.d("shimmer debug", "getItemViewType. size =" + DynamicSectionViewBB2.this.sectionRowAdapter.getItems().size() + ", count = " + DynamicSectionViewBB2.this.sectionRowAdapter.getItemCount() + ", index = " + actPos + " : thread = " + Thread.currentThread().getName());
                            viewType = super.getItemViewType(actPos);
                            break;
                    }
                }
            } catch (Exception e) {
                LoggerBB2.logFirebaseMessage("ShimmerLog: " + e.getMessage());
                LoggerBB2.logFirebaseException(e);
                viewType = PARENT_VIEW_TYPE_DEFAULT;
            }
            return viewType;
        }

        @Override
        public boolean isPinnedViewType(int viewType) {
                return false;
        }

        @Override
        public StickyHeaderAdapter.StickyMeta getStickyMeta(int pos) {
            return null;
        }

        @Override
        public boolean isScrollUp() {
            return isScrollUp;
        }

        @Override
        public void setScrollUp(boolean scrollUp) {
            isScrollUp = scrollUp;
        }

        /**
         * Before the holder is reused, its section is made trackable again so the next bind can
         * count it. With a Flutter config, an attached Flutter view's engine is handed back to
         * FlutterEngineManager, keyed by the page launch time, and the view is detached from it.
         */
        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {

            //Reset the tracking status on Screen Change
            if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < mWrapperListBB2.size()
                    && mWrapperListBB2.get(holder.getAdapterPosition()).getSection()!=null) {
                mWrapperListBB2.get(holder.getAdapterPosition()).getSection().setCanTrackSection(true);
            }

            if(holder.getAdapterPosition() >= 0 && DynamicSectionViewBB2.this.flutterUIConfig != null && holder instanceof SectionRowHolder) {
                SectionRowHolder mSectionHolder = (SectionRowHolder) holder;
                if(mSectionHolder.flutterView != null && mSectionHolder.flutterView.isAttachedToViewEngine()) {
                    FlutterViewEngine flutterViewEngine = mSectionHolder.flutterView.getViewEngine();
                    LoggerBB2.d("FlutterBind", "Recycling flutter view at position: " + holder.getAdapterPosition());
                    if (flutterViewEngine != null) {
                        LoggerBB2.logFlutterPerformanceEvents("EngineDestruction", "Screen-" + DynamicSectionViewBB2.this.screenName + ": Detaching FlutterViewEngine at position " + holder.getAdapterPosition());
                        FlutterEngineManager.INSTANCE.recycleViewEngine(
                                DynamicSectionViewBB2.this.flutterUIConfig.getPageLaunchTimeStamp(), flutterViewEngine
                        );
                        mSectionHolder.flutterView.setViewEngine(null);
                        mSectionHolder.flutterView.detachFromFlutterEngine();
                    }
                }
            }
            // The parent adapter's recycling runs last, after the section flag and the Flutter
            // engine have been released.
            super.onViewRecycled(holder);
        }

        /**
         * Refreshes one row; a position of -1 is ignored.
         */
        public void notifyItemUpdated(int position) {
            if (position != -1) {
                notifyItemChanged(position);
            }
        }

        public Call<ApiResponseBB2<ArrayList<ProductBB2>>> getProductSummaryApiCall() {
            return productSummaryApiCall;
        }

        public void setProductSummaryApiCall(Call<ApiResponseBB2<ArrayList<ProductBB2>>> productSummaryApiCall) {
            this.productSummaryApiCall = productSummaryApiCall;
        }

        private View createBBStarRenewalBannerView(LayoutInflater inflater, ViewGroup container) {
            return inflater.inflate(R.layout.bb2_bbstar_renewal_layout, container, false);
        }

        private View createRecipeListView(LayoutInflater inflater, ViewGroup container) {
                return inflater.inflate(R.layout.bb2_recip_list_layout, container, false);
        }


    }

    /**
     * Grid cells for one grid section, padded with blank cells so the last row is always full.
     */
    public class GridWidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int VIEW_TYPE_EMPTY = 1;

        private DynamicSectionViewBB2 sectionView;
        private List<SectionItem> sectionItems;
        private Context context;
        private LayoutInflater inflater;
        private JavelinSection section;
        private int lessItemsCount;
        private int sectionItemPosInPage;
        private int numCols, numRows;

        public GridWidgetAdapter(Context context, DynamicSectionViewBB2 sectionView,
                List<SectionItem> sectionItems, JavelinSection section, int lessItemsCount,int sectionItemPosInPage,
                int numCols, int numRows) {
            this.context = context;
            this.sectionView = sectionView;
            this.sectionItems = sectionItems;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.section = section;
            this.lessItemsCount = lessItemsCount;
            this.sectionItemPosInPage= sectionItemPosInPage;
            this.numCols = numCols;
            this.numRows = numRows;
        }

        /**
         * Blank cells needed to complete the last row. Example: 7 items in 3 columns leave 7 % 3 =
         * 1, so 3 - 1 = 2 blanks; a full last row, or zero columns, needs none.
         */
        private int getEmptyViewCount() {
            int count = numCols > 0 ? sectionItems.size() % numCols : 0;
            return count > 0 ? numCols - count : count;
        }

        @Override
        public int getItemCount() {
            return sectionItems.size() + getEmptyViewCount();
        }
        @Override
        public int getItemViewType(int position) {
            // Positions past the real items are blank cells; real items use the default type.
            if (position >= sectionItems.size()) {
                return VIEW_TYPE_EMPTY;
            }
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                int viewType) {
            View view = inflater.inflate(R.layout.category_img_layout, parent, false);
            // Blank cells inflate the same layout, with every margin cleared.
            if (viewType == VIEW_TYPE_EMPTY) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams categoryLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    categoryLayoutParams.bottomMargin = 0;
                    categoryLayoutParams.rightMargin = 0;
                    categoryLayoutParams.topMargin = 0;
                    categoryLayoutParams.leftMargin = 0;
                }
            }
            return new CategoryImgHolder(view);
        }

        /**
         * Blank cells only get a white background. Item cells size the image to the full cell
         * width, with a height from the item's aspect ratio for numCols columns and numRows rows,
         * then load it and tag positions for click handling.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder.getItemViewType() == VIEW_TYPE_EMPTY) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                return;
            }

            CategoryImgHolder categoryImgHolder = (CategoryImgHolder) holder;
            SectionItem sectionItem = sectionItems.get(position);
            ImageView imgCategory = categoryImgHolder.getImgCategory();

            if (imgCategory != null) {
                Pair<Integer, Integer> dimens = BBUtilsBB2.adjustWidthAndHeightBasedOnAspectRatio(
                        sectionItem.getItemActualWidth(context, section.getMeta(), numCols),
                        sectionItem.getItemActualHeight(context, section.getMeta(), numRows),
                        availableScreenWidth, numCols, true);
                int ivWidth = dimens.first;
                int ivHeight = dimens.second;
                ViewGroup.LayoutParams layoutParams = imgCategory.getLayoutParams();
                imgCategory.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                imgCategory.getLayoutParams().height = ivHeight;
                imgCategory.setLayoutParams(layoutParams);

                // Image names without a fixed host substring load through displayImagev2 and
                // honour skipImageMemoryCache. The rest load through displayImage with the small
                // placeholder and the memory cache in use.
                if (!TextUtils.isEmpty(sectionItems.get(position).getImageName()) && !sectionItems.get(position).getImageName().contains("shop.example")) {
                    sectionItems.get(position).displayImagev2(context, mSectionData.getBaseImgUrl(), imgCategory, R.drawable.loading_large, true, ivWidth, ivHeight,skipImageMemoryCache);
                } else {
                    sectionItems.get(position).displayImage(context, mSectionData.getBaseImgUrl(),
                            imgCategory, R.drawable.loading_small, true,ivWidth,ivHeight,false);
                }
                imgCategory.setTag(R.id.sectionItemPos, position);
                imgCategory.setTag(R.id.sectionItemPosInPage,sectionItemPosInPage);
                imgCategory.setOnClickListener(new OnSectionItemClickListenerBB2<>(((AppOperationAwareBB2) context), section, sectionItem, screenName, sectionItems.get(position).getAnalyticsAttr()));
            }
        }

        /**
         * Appends items, then reports them inserted after the old end together with the blank
         * cells now needed. Nothing is reported when the list was empty. Example: 4 shown in 2
         * columns plus 3 more gives an insert at 4 of 3 + 1 = 4 rows.
         */
        public void addViewMoreItems(List<SectionItem> sectionItems,int currentintemCount) {
            int itemCount = this.sectionItems.size();
            this.sectionItems.addAll(sectionItems);
            if (itemCount > 0)
                 notifyItemRangeInserted(itemCount, sectionItems.size() + getEmptyViewCount());
        }

        /**
         * Cuts the list back to the first lessItemsCount items, using the section's full item
         * count as the end index. The removed rows are reported as the old count, blanks included,
         * minus the new item count. Example: 10 items in 2 columns collapsed to 4 removes 10 - 4 =
         * 6 rows starting at 4.
         */
        public void showLessItems(int lessItemsCount) {
            int itemCount = sectionItems.size() + getEmptyViewCount();
            sectionItems.subList(lessItemsCount,
                    section.getSectionItemBaseMo().getSectionItems().size()).clear();
            notifyItemRangeRemoved(lessItemsCount, itemCount - sectionItems.size());
        }
    }

    /**
     * Footer click handler for grids. Its state comes from tags the grid binder put on the clicked
     * view: inline footers expand or collapse the grid, and other footers open the destination.
     */
    public class ShowMoreClickListener implements View.OnClickListener {

        private final AppOperationAwareBB2 context;
        private final JavelinSection section;
        /**
         * How many items the collapsed grid shows; expansion appends from this index and collapse
         * trims back to it.
         */
        private final int numRef;
        private final String showMoreTitle, toggledTitle;

        public ShowMoreClickListener(AppOperationAwareBB2 context,
                JavelinSection section, int numRef, String showMoreTitle, String toggledTitle) {
            this.context = context;
            this.section = section;
            this.numRef = numRef;
            this.showMoreTitle = showMoreTitle;
            this.toggledTitle = toggledTitle;
        }

        @Override
        public void onClick(View v) {
            // Both boolean tags must be set on the clicked view before a tap, because unboxing a
            // missing tag throws.
            boolean showMore = (boolean) v.getTag(R.id.show_more);
            boolean isInline = (boolean) v.getTag(R.id.isinline);
            DestinationInfo destinationInfo = (DestinationInfo) v.getTag(R.id.destination_info);
            TextView txtShowMore = (TextView) v.findViewById(R.id.txtViewMore);
            GridWidgetAdapter gridAdapter = (GridWidgetAdapter) v.getTag(R.id.gridAdapter);
            if (section == null
                    || section.getSectionItemBaseMo().getSectionItems() == null)

            {
                return;
            }

            if (isInline) {
                txtShowMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (gridAdapter == null) {
                    return;
                }
                // Expanding adds the items from numRef onward to the adapter and logs the click,
                // while collapsing trims the adapter back to numRef. The section's expanded flag
                // is kept in step, so a full rebind picks the matching item list.
                if (showMore) {
                    v.setTag(R.id.show_more, false);
                    section.setExpanded(true);
                    txtShowMore.setText(toggledTitle);
                    List<SectionItem> items = new ArrayList<>();
                    items.addAll(section.getSectionItemBaseMo().getSectionItems());
                    gridAdapter.addViewMoreItems(items.subList(numRef, items.size()), numRef);
                    logLocalyticsItemClickedEvent(context, section, showMoreTitle, destinationInfo);
                } else {
                    section.setExpanded(false);
                    v.setTag(R.id.show_more, true);
                    txtShowMore.setText(showMoreTitle);
                    gridAdapter.showLessItems(numRef);
                }
            } else {
                // A non-inline footer opens its destination, labelled with the section title or an
                // empty string; with no destination or context it does nothing.
                txtShowMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_red_arrow, 0);
                if (destinationInfo == null || context == null) {
                    return;
                }

                new OnSectionItemClickListenerBB2<>(context).handleDestinationClick(destinationInfo,
                        null, -1, true, section.getTitle() != null &&
                                !TextUtils.isEmpty(section.getTitle()) ? section.getTitle() : "",
                        "");
            }
        }
    }

    /**
     * Sends ViewMore.Clicked with the section name, the clicked title, a referrer from
     * SectionUtilBB2.getNc, and the destination slug, or "inline" when there is no slug.
     */
    private void logLocalyticsItemClickedEvent(AppOperationAwareBB2 context, JavelinSection section,
            String toolbarTitle, DestinationInfo destinationInfo) {
        String nc = SectionUtilBB2.getNc(false, screenName, context, null, section, null);
        HashMap<String, String> attribs = new HashMap<String, String>(4);
        String sectionName = SectionUtilBB2.getSectionName(section);
        if(!TextUtils.isEmpty(sectionName)) attribs.put("section_name", sectionName);
        if(!TextUtils.isEmpty(toolbarTitle)) {
            attribs.put("section_item", toolbarTitle);
        }
        attribs.put("referrer", nc);
        if (destinationInfo!=null && !TextUtils.isEmpty(destinationInfo.getDestinationSlug()) )
            attribs.put("slug", destinationInfo.getDestinationSlug());
        else
            attribs.put("slug", "inline");
        context.getCurrentActivity().trackEvent("ViewMore.Clicked", attribs);

    }

    /**
     * Looks up the renderer for a rendering id in the page map. Returns null when the page, its
     * map, or the entry for that id is missing.
     */
    public Renderers getRendererBasedOnRenderingId(int renderingId) {
        Renderers rendering = null;
        if (mSectionData != null && mSectionData.getRenderers() != null && !mSectionData.getRenderers().isEmpty()) {
            rendering = mSectionData.getRenderers().get(renderingId);
        }
        return rendering;
    }


    /**
     * True for the section types listed below, except that a msg section returns false while a
     * site message is stored. Example: type "msg" with a saved site_message gives false, and
     * without one gives true.
     */
    public static boolean matchSectionType(@NonNull JavelinSection section) {
        if (section.getSectionType().equals("msg") && isSiteMsgAvailable()) {
            return false;
        }
        switch (section.getSectionType()) {
            case "salutation_title":
            case "info_widget":
            case "pc-spotlight":
            case "banner":
            case "ad_image":
            case "salutation":
            case "non_product_carousel":
            case "pc-discovery":
            case "msg":
            case "grid":
            case "tile":
            case "badge":
                return true;
            default:
                return false;
        }
    }

    /**
     * Row holder for the renewal banner; it finds the widget layout once, when the holder is
     * created.
     */
    public static class BBStarRenewalBannerRowViewHolder extends SectionRowHolder {
        public View itemView;
        public BBStarSectionWidgetLayoutBB2 bbStarSectionWidgetLayoutBB2;
        public BBStarRenewalBannerRowViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            bbStarSectionWidgetLayoutBB2 = (BBStarSectionWidgetLayoutBB2) this.itemView.findViewById(R.id.bbStarRenewalLayout);
        }
    }

    public static class SectionItemRowHolder<C extends SectionItemBB2> extends RecyclerView.ViewHolder {

        public SectionItemRowHolder(View view) {
            super(view);
        }

        public ViewGroup getRow() {
            return (ViewGroup) itemView;
        }

    }

    /**
     * Row holder for info widgets; it keeps the container into which getInfoWidgetView adds its
     * WebViews.
     */
    public static class InfoWidgetViewHolder extends SectionRowHolder {
        public final ViewGroup layoutInfoWidgetContainer;
        public InfoWidgetViewHolder(View itemView) {
            super(itemView);
            layoutInfoWidgetContainer = (ViewGroup) itemView.findViewById(R.id.layoutInfoWidgetContainer);
        }
    }

    /**
     * Grid row holder that remembers the section and adapter last bound, which bindGridLayoutView
     * compares to skip rebinding the same section.
     */
    public class GridRowHolder extends SectionRowHolder {

        public final RecyclerView listCategory;
        public final CardView gridTopView;
        private GridWidgetAdapter gridWidgetAdapter;
        private JavelinSection section;
        public View txtShowMore;

        public GridRowHolder(View itemView) {
            super(itemView);
            listCategory = itemView.findViewById(R.id.listCategory);
            gridTopView = itemView.findViewById(R.id.gridTopView);
            // On Lollipop and older the inner grid list has nested scrolling turned off.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                listCategory.setNestedScrollingEnabled(false);
            }
        }

        /**
         * Found lazily in the footer container on first use, then cached.
         */
        public View getTxtShowMore() {
            if (txtShowMore == null) {
                txtShowMore = sectionFooterContainer.findViewById(R.id.txtViewMore);
            }
            return txtShowMore;
        }

        public GridWidgetAdapter getGridWidgetAdapter() {
            return gridWidgetAdapter;
        }

        public void setGridWidgetAdapter(GridWidgetAdapter gridWidgetAdapter) {
            this.gridWidgetAdapter = gridWidgetAdapter;
        }

        public JavelinSection getSection() {
            return section;
        }

        public void setSection(JavelinSection section) {
            this.section = section;
        }

    }

    public static class TimeWidgetHolder extends SectionRowHolder {
        public LinearLayout layoutTimeWidgetContainer;
        public View headerContainer;
        public ViewGroup etaTextContainer;
        public TextView infoIconMessage;
        public ImageView infoIcon;
        public TextView txtExpressNotAvailableMsg;

        /**
         * Finds the time widget views once; tapping the message text triggers the info icon's
         * click handler.
         */
        public TimeWidgetHolder(View itemView) {
            super(itemView);
            layoutTimeWidgetContainer = itemView.findViewById(R.id.layoutTimeWidgetContainer);
            headerContainer = itemView.findViewById(R.id.headerContainer);
            etaTextContainer = itemView.findViewById(R.id.etaTextContainer);
            infoIconMessage = itemView.findViewById(R.id.infoIconMessage);
            infoIcon = itemView.findViewById(R.id.infoIcon);
            txtExpressNotAvailableMsg = itemView.findViewById(R.id.txtExpressNotAvailableMsg);

            if (infoIconMessage != null) {
                infoIconMessage.setOnClickListener(v -> {
                    if (infoIcon != null) {
                        infoIcon.callOnClick();
                    }
                });
            }
        }
    }

    /**
     * Row holder for tiles and ad images; it is also used for Flutter rows.
     */
    public static class TilesRowHolder extends SectionRowHolder {
        public final LinearLayout layoutTileContainer;
        public final LinearLayout sectionFooterContainer;
        public final CardView tileTopContainer;

        public TilesRowHolder(View itemView) {
            super(itemView);
            layoutTileContainer = (LinearLayout) itemView.findViewById(R.id.layoutTileContainer);
            sectionFooterContainer = (LinearLayout) itemView.findViewById(R.id.sectionFooterContainer);
            tileTopContainer = itemView.findViewById(R.id.tileTopContainer);
        }
    }

    /**
     * Row holder for the delivery slot token widget and its wrapping layout.
     */
    public static class DeliverySlotTokenViewRowHolder extends SectionRowHolder {
        private final DeliverySlotTokenViewBB2 deliverySlotTokenViewBB2;
        private final LinearLayout tokenLinearLayoutView;

        public DeliverySlotTokenViewRowHolder(View itemView) {
            super(itemView);
            deliverySlotTokenViewBB2 = itemView.findViewById(R.id.deliverySlotTokenView);
            tokenLinearLayoutView = itemView.findViewById(R.id.tokenLinearLayoutView);
        }
    }

    public static class CategoryImgHolder extends RecyclerView.ViewHolder {
        private ImageView imgCategory;

        public CategoryImgHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looked up on first call and cached for later binds.
         */
        public ImageView getImgCategory() {
            if (imgCategory == null) {
                imgCategory = (ImageView) itemView.findViewById(R.id.imgCategory);
            }
            return imgCategory;
        }

        public View getItemView() {
            return itemView;
        }
    }

    public static class ProductCarouselViewHolder extends SectionRowHolder {

        public DynamicHomePageProductCarouselHelperBB2 productCarouselHelper;
        public RecyclerView productCarouselRecyclerView;
        public View productCarouselViewContainer;
        public TextView txtTitle;
        public ImageView titleImageInLeft, sectionBackgroundImg;
        public FrameLayout flOfferCardsContainer;

        /**
         * Product carousel rows get their helper and a horizontal LinearLayoutManager once, when
         * the holder is created.
         */
        public ProductCarouselViewHolder(View view) {
            super(view);

            Context context=view.getContext();

            if (productCarouselHelper == null)
                productCarouselHelper = new DynamicHomePageProductCarouselHelperBB2();

            if (productCarouselRecyclerView == null) {
                productCarouselRecyclerView = view
                        .findViewById(R.id.recyclerView);
                productCarouselRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                        RecyclerView.HORIZONTAL, false));
            }

            if (productCarouselViewContainer==null){
                productCarouselViewContainer = view.findViewById(R.id.productCarouselViewContainer);
            }
            if(txtTitle == null) {
                txtTitle = view.findViewById(R.id.txtTitle);
            }
            if(titleImageInLeft == null) {
                titleImageInLeft = view.findViewById(R.id.titleImageInLeft);
            }

            if(sectionBackgroundImg == null) {
                sectionBackgroundImg = view.findViewById(R.id.sectionBackgroundImg);
            }

            if(flOfferCardsContainer == null) {
                flOfferCardsContainer = view.findViewById(R.id.fl_offer_container);
            }
        }

        /**
         * Hidden rows also get zero width and height, so they take no space in the list. The cast
         * expects the itemView to be laid out by a RecyclerView.
         */
        public void setVisibility(boolean visibility){
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams )this.itemView.getLayoutParams();
            if (visibility){
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.itemView.setVisibility(View.VISIBLE);
                productCarouselViewContainer.setVisibility(View.VISIBLE);
            }
            else{
                this.itemView.setVisibility(View.GONE);
                productCarouselViewContainer.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            this.itemView.setLayoutParams(params);
        }

    }

    public static class ProductCarouselListOfListViewHolder extends SectionRowHolder {

        public ProductCarouselListOfListHelperBB2 productCarouselListOfListHelper;
        public RecyclerView productCarouselRecyclerView;
        public View productCarouselViewContainer;
        public FrameLayout flOfferCardsContainer;
        public View tabsContainer;
        public TextView txtTitle;
        public ProductCarouselTabsLayoutBB2<OnCarouselTabChangeListenerBB2> productCarouselTabsLayout;
        public ImageView sectionBackgroundImg;

        /**
         * List-of-list carousel rows find their tabs, title and background views once and set up a
         * horizontal list.
         */
        public ProductCarouselListOfListViewHolder(View view) {
            super(view);

            Context context = view.getContext();

            if (productCarouselListOfListHelper == null)
                productCarouselListOfListHelper = new ProductCarouselListOfListHelperBB2();

            if (productCarouselRecyclerView == null) {
                productCarouselRecyclerView = view
                        .findViewById(R.id.recyclerView);
                productCarouselRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                        RecyclerView.HORIZONTAL, false));
            }

            if (productCarouselViewContainer == null) {
                productCarouselViewContainer = view.findViewById(R.id.productCarouselViewContainer);
            }

            if (flOfferCardsContainer == null) {
                flOfferCardsContainer = view.findViewById(R.id.fl_offer_container);
            }

            if (tabsContainer == null) {
                tabsContainer = view.findViewById(R.id.tabsContainer);
            }

            if (txtTitle == null) {
                txtTitle = view.findViewById(R.id.txtTitle);
            }

            if (productCarouselTabsLayout == null) {
                productCarouselTabsLayout = (ProductCarouselTabsLayoutBB2) view.findViewById(R.id.productCarouselTabsLayout);
            }

            if (sectionBackgroundImg == null) {
                sectionBackgroundImg = view.findViewById(R.id.sectionBackgroundImg);
            }
        }
    }

    public static class SlimProductCarouselViewHolder extends SectionRowHolder {

        public SlimDynamicHomePageProductCarouselHelperBB2 productCarouselHelper;
        public RecyclerView productCarouselRecyclerView;
        public View productCarouselViewContainer;
        public TextView txtTitle;
        public ImageView titleImageInLeft, sectionBackgroundImg;
        public FrameLayout flOfferCardsContainer;

        /**
         * Slim carousel rows use the slim helper, and otherwise match the regular product carousel
         * holder.
         */
        public SlimProductCarouselViewHolder(View view) {
            super(view);

            Context context=view.getContext();

            if (productCarouselHelper == null)
                productCarouselHelper = new SlimDynamicHomePageProductCarouselHelperBB2();

            if (productCarouselRecyclerView == null) {
                productCarouselRecyclerView = view
                        .findViewById(R.id.recyclerView);
                productCarouselRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                        RecyclerView.HORIZONTAL, false));
            }

            if (productCarouselViewContainer==null){
                productCarouselViewContainer = view.findViewById(R.id.productCarouselViewContainer);
            }

            if(txtTitle == null) {
                txtTitle = view.findViewById(R.id.txtTitle);
            }
            if(titleImageInLeft == null) {
                titleImageInLeft = view.findViewById(R.id.titleImageInLeft);
            }

            if(sectionBackgroundImg == null) {
                sectionBackgroundImg = view.findViewById(R.id.sectionBackgroundImg);
            }

            if(flOfferCardsContainer == null) {
                flOfferCardsContainer = view.findViewById(R.id.fl_offer_container);
            }

        }

        /**
         * Same collapsing rule as the regular carousel: a hidden row is also given zero size.
         */
        public void setVisibility(boolean visibility){
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams )this.itemView.getLayoutParams();
            if (visibility){
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.itemView.setVisibility(View.VISIBLE);
                productCarouselViewContainer.setVisibility(View.VISIBLE);
            }
            else{
                this.itemView.setVisibility(View.GONE);
                productCarouselViewContainer.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            this.itemView.setLayoutParams(params);
        }

    }

    public static class ThatsAllFolksViewHolderBB2 extends SectionRowHolder {
        private TextView thatsAllFolksTextView;

        /**
         * The closing row gets a small top margin, a transparent background, and the regular font
         * for its text.
         */
        public ThatsAllFolksViewHolderBB2(View view) {
            super(view);
            View thatsAllFolksContainer = itemView.findViewById(R.id.thatsAllFolksContainer);
            if (thatsAllFolksTextView == null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) thatsAllFolksContainer.getLayoutParams();
                layoutParams.setMargins(0, (int) view.getResources().getDimension(R.dimen.margin_mini), 0, 0);
                thatsAllFolksContainer.setLayoutParams(layoutParams);
                thatsAllFolksContainer.setBackgroundColor(0);
                thatsAllFolksTextView = (TextView) itemView.findViewById(R.id.thatsAllFolksTextView);
                if (thatsAllFolksTextView != null) {
                    thatsAllFolksTextView.setTypeface(FontHelperBB2.getNova(itemView.getContext()));
                }
            }
        }
    }

    /**
     * Returns the view model's current map, not the sectionMap field.
     */
    public HashMap<String, SectionItemBaseMo> getSectionMap() {
        return dynamicPageViewModel.getSectionMap();
    }

    /**
     * Sets the field, which needToShowUI overwrites from the view model on its next call.
     */
    public void setSectionMap(HashMap<String, SectionItemBaseMo> sectionMap) {
        this.sectionMap = sectionMap;
    }

    public void setSelectedSkuIdOnPdPage(String mSelectedSkuIdOnPdPage) {
        this.mSelectedSkuIdOnPdPage = mSelectedSkuIdOnPdPage;
    }

    private View createCategoryGridLayoutView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.grid_layout_container, parent, false);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SectionRowAdapter getSectionRowAdapter() {
        return sectionRowAdapter;
    }

    public ViewVisibilityTracker getVisibilityTracker() {
        return mViewVisibilityTracker;
    }

    /**
     * Only replaces the page data. Unlike setSectionData, it does not convert colors, clear
     * dynamic tiles or notify the adapter.
     */
    public void setSectionDataFor(SectionInfoBB2 sectionData) {
        this.mSectionData = sectionData;
    }

    /**
     * Replaces the page, clears the dynamic tile positions, converts renderer colors, and notifies
     * the adapter, reattaching it when the list has no adapter. The wrappers are not rebuilt here;
     * setNewSectionData does that.
     */
    public void setSectionData(SectionInfoBB2 sectionData) {
        this.mSectionData = sectionData;
        if (dynamicTiles != null)
            dynamicTiles.clear();
        parseRendererColors();
        if (sectionRowAdapter != null) {
            sectionRowAdapter.notifyDataSetChanged();
            if(recyclerView!= null && recyclerView.getAdapter() == null){
                recyclerView.setAdapter(sectionRowAdapter);
            }
        }
    }

    public void setUseDefautSpacing(boolean useDefautSpacing) {
        this.useDefautSpacing = useDefautSpacing;
    }

    /**
     * True for the image-based section types listed below and false for all others; a null type
     * string throws.
     */
    public static boolean isImageType(SectionBB2 sectionItem) {
        switch (sectionItem.getSectionType()) {
            case "salutation_title":
            case "info_widget":
            case "banner":
            case "ad_image":
            case "salutation":
            case "non_product_carousel":
            case "msg":
            case "tile":
            case "badge":
                return true;
            default:
                return false;
        }
    }

    /**
     * Store closure row holder that keeps the icon, message text and layout looked up once at
     * creation.
     */
    public static class StoreClosureViewHolder extends RecyclerView.ViewHolder {

        private ImageView storeClosureIcon;
        private LinearLayout storeClosureLayout;
        private TextView storeClosureText;

        public StoreClosureViewHolder(@NonNull View itemView) {
            super(itemView);
            storeClosureIcon = itemView.findViewById(R.id.storeClosureImage);
            storeClosureText = itemView.findViewById(R.id.storeClosureMessageTv);
            storeClosureLayout = itemView.findViewById(R.id.storeClosureLayout);
        }

        /**
         * A null config hides the layout. Otherwise the layout shows, the message appears only
         * when non-empty, and the icon loads from the closure URL when one is present.
         */
        public void bindView(EcDoorConfigResponseBB2 ecDoorConfig) {
            if (ecDoorConfig != null){
                storeClosureLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(ecDoorConfig.getStoreClosureMessage())) {
                    storeClosureLayout.setVisibility(View.VISIBLE);
                    storeClosureText.setVisibility(View.GONE);
                } else {
                    storeClosureLayout.setVisibility(View.VISIBLE);
                    storeClosureText.setVisibility(View.VISIBLE);
                    storeClosureText.setText(ecDoorConfig.getStoreClosureMessage());
                }
                if (!TextUtils.isEmpty(ecDoorConfig.getDoorClosureUrl())) {
                    storeClosureIcon.setVisibility(View.VISIBLE);
                    BBUtilsBB2.displayAsyncImage(storeClosureIcon, ecDoorConfig.getDoorClosureUrl());
                } else
                    storeClosureIcon.setVisibility(View.GONE);
            } else {
                    storeClosureLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders the header from this page's renderers, with no divider and default renderer styling.
     */
    public void renderSectionHeader( View view, JavelinSection section) {
        renderSectionHeader(view, section, mSectionData, false);
    }

    /**
     * Same as the two-argument form, but the caller chooses whether the divider shows.
     */
    public void renderSectionHeader( View view, JavelinSection section, boolean addDivider) {
        renderSectionHeader(view, section, mSectionData, addDivider, true);
    }

    public static void renderSectionHeader(View view, JavelinSection section, SectionInfoBB2 mSectionDataLayout, boolean addDivider) {
        renderSectionHeader(view, section, mSectionDataLayout, addDivider, true);
    }

    /**
     * Shows the title and description that are non-empty, styled by the section's renderer, and
     * hides the whole header when both are empty. defaultStyling true applies the renderer to the
     * holder; false chooses a top-corner drawable for a positive margin, or white otherwise.
     */
    public static void renderSectionHeader(View view, JavelinSection section, SectionInfoBB2 mSectionDataLayout, boolean addDivider, boolean defaultStyling) {
        if (view == null || section == null)
            return;
        view.setVisibility(View.VISIBLE);
        TextView txtSectionHeaderTitle = (TextView) view
                .findViewById(R.id.txtSectionHeaderTitle);
        TextView txtSectionHeaderDesc = (TextView) view
                .findViewById(R.id.txtSectionHeaderDesc);
        View divider = view.findViewById(R.id.divider);
        View titleDescHolder = view.findViewById(R.id.titleDescHolder);

        boolean visible = (section.getTitle() != null && !TextUtils
                .isEmpty(section.getTitle()))
                || (section.getDescription() != null && !TextUtils
                        .isEmpty(section.getDescription()));

        if (!TextUtils.isEmpty(section.getTitle())) {
            titleDescHolder.setVisibility(View.VISIBLE);
            txtSectionHeaderTitle.setVisibility(View.VISIBLE);
            txtSectionHeaderTitle.setText(section.getTitle());

            Renderers rendererTxtView = null;
            if (mSectionDataLayout.getRenderers() != null)
                rendererTxtView = mSectionDataLayout.getRenderers().get(
                        section.getRenderingId());

            Renderers.setRenderingForTextView(txtSectionHeaderTitle,
                    rendererTxtView, 0, 0, false, false);
        } else {
            txtSectionHeaderTitle.setVisibility(View.GONE);
            titleDescHolder.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(section.getDescription())) {
            txtSectionHeaderDesc.setVisibility(View.VISIBLE);
            titleDescHolder.setVisibility(View.VISIBLE);
            txtSectionHeaderDesc.setText(section.getDescription());

            Renderers rendererTxtView = null;
            if (mSectionDataLayout.getRenderers() != null)
                rendererTxtView = mSectionDataLayout.getRenderers().get(
                        section.getRenderingId());

            Renderers.setRenderingForTextView(txtSectionHeaderDesc,
                    rendererTxtView, 0, 0, false, false);

        } else {
            txtSectionHeaderDesc.setVisibility(View.GONE);
            titleDescHolder.setVisibility(View.GONE);
        }

        // These settings override the per-field hiding above, so a header with a title but no
        // description keeps its holder visible.
        titleDescHolder.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {

            Renderers renderers = mSectionDataLayout.getRenderers() != null ? mSectionDataLayout.getRenderers().get(section.getRenderingId()) : null;

            // Without default styling, a positive margin gives a top-corner background while
            // keeping the padding, and zero gives a plain white background.
            if (!defaultStyling){
                int margin = renderers != null ? renderers.getMargin(view.getContext()) : titleDescHolder.getResources().getDimensionPixelSize(R.dimen.home_page_widget_default_margin);
                if (margin > 0) {
                    BBUtilsBB2.setViewBackgroundWithoutResettingPadding(titleDescHolder, R.drawable.top_corner_bg);
                } else {
                    titleDescHolder.setBackgroundColor(ContextCompat.getColor(titleDescHolder.getContext(), R.color.white));
                }
            } else {
                Renderers.setRendererForSectionItem(titleDescHolder, renderers,
                        0, true, true, true, true, titleDescHolder.getContext().getResources().getDimensionPixelSize(R.dimen.padding_small), true, false);
            }

            if (divider != null)
                divider.setVisibility(addDivider ? View.VISIBLE : View.GONE);
        }

        // Grid headers get 1 px side margins, the same as the grid footer.
        if (section.getSectionType().equalsIgnoreCase("grid")) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(1, 0, 1, 0);
            }
        }
    }

}
