/*
 * Drives a product-listing screen, covering search results, category pages and other listing
 * types, from a list of query name/value pairs held in a shared view model. Intents, searches, tab
 * toggles and activity results all rewrite that pair list and then reach loadProductTabs, which
 * either creates the listing fragment or asks the existing one to reload. The fragment reports
 * back through ProductListApiCallback, and updateProductListResponse then redraws the header
 * strip, filter and express buttons, the search bar and the product count, and logs screen-view
 * analytics. A stack of earlier query lists lets callers push, keep or clear navigation history,
 * and an SDK flag switches the layout, fonts and filter styling.
 */
package com.torsalix.productmodule.productlist.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.AdditionalEventAttributes;
import com.torsalix.bb2coreModule.analytics.performance.performance.PerformanceTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.annotation.SnowplowEventTrackingAttributes;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.ErrorPopupMicroInteractionEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.bbd.helper.ClientAcknowledgementData;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.bbd.interfaces.SdkCtaDelegate;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.ConstantsBB2;
import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.NameValuePair;
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.RecyclerViewItemMarginDecorator;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.growthabtesting.PlExperimentUtilBB2;
import com.torsalix.bb2coreModule.growthabtesting.Variants;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.FilterOptionsCategoryBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.FilteredOnBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.OptionBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductInfo;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.QuickFilters;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.Tab;
import com.torsalix.bb2coreModule.socialcommerce.SocialCommerceTooltipUtil;
import com.torsalix.bb2coreModule.socialcommerce.SocialExperimentUtil;
import com.torsalix.bb2coreModule.socialcommerce.entity.SlugInfo;
import com.torsalix.bb2coreModule.ui.BaseFragmentBB2;
import com.torsalix.bb2coreModule.util.entrycontextmanager.BBECManager;
import com.torsalix.bb2coreModule.view.searchModule.models.SearchAdapterDataBB2;
import com.torsalix.bb2coreModule.view.searchModule.repository.SearchDataHelperBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.analytics.bannerimpression.ImpressionsTrackingHelperBB2;
import com.torsalix.productmodule.analytics.moengage.ProductMoengageEventTrackerBB2;
import com.torsalix.productmodule.analytics.productImpression.ProductImpressionsTrackingHelperBB2;
import com.torsalix.productmodule.productdetail.fragment.CosmeticShadesFragmentBB2;
import com.torsalix.productmodule.productdetail.fragment.PackSizeBottomDialogFragmentBB2;
import com.torsalix.productmodule.productlist.view.adapter.CategoryHorizontalListAdapterBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewHolderBB2;
import com.torsalix.productmodule.productlist.view.fragment.GenericProductListFragmentBB2;
import com.torsalix.productmodule.productlist.view.fragment.ProductListAwareFragmentBB2;
import com.torsalix.productmodule.productlist.viewmodel.ProductListViewModelBB2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.moengage.inapp.MoEInAppHelper;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

@AndroidEntryPoint
@SnowplowEventTrackingAttributes(DeferredEvent = "true")
@Instrumented
public class ProductListActivityBB2 extends Hilt_ProductListActivityBB2
        implements AppBarLayout.OnOffsetChangedListener, SdkCtaDelegate {

    /**
     * Values accepted by pushToStackIfNeeded: "new_screen" saves the current query before it is
     * replaced, "same_screen" leaves the history alone, and any other non-empty value clears the
     * history.
     */
    private final static String NAVIGATION_NEW_SCREEN = "new_screen";
    private final static String NAVIGATION_SAME_SCREEN = "same_screen";

    /**
     * Display message from the first tab's search info. updateProductListResponse refreshes it and
     * showSearchBarView styles it. It also decides whether a Ps_Shown event falls back to the
     * screen slug as its search term.
     */
    private String formattedSearchMsg;
    /**
     * Screen-view event names that makeStackConsistent treats as listing screens. Only these names
     * are popped before a new listing screen view is tracked.
     */
    public static String[] PRODUCT_LISTING_EVENTS = {"Sis_Shown", "Ps_Shown",
            "Cat1_Shown", "Cat2_Shown", "Cat3_Shown", "Spl_Shown", "Pb_Shown"};
    private TextView showSearchMsg;
    private boolean isPartOfSdk = false;
    /**
     * True when the current query pairs describe a search-type listing. It is recomputed on every
     * load and tab change, and it changes how event parameters report the slug.
     */
    private boolean isTypePs = false;
    private Animation animation;
    private FrameLayout animationView;
    private FrameLayout contentFrameProductList;
    /**
     * Created lazily by the first loadProductTabs call and reused after that. Several methods
     * dereference it without a null check, so they rely on a load having already happened.
     */
    @Nullable
    private GenericProductListFragmentBB2 genericProductListFragment;
    public EditText productPageSearchBox;
    private EditText productPageSearchBoxOverLay;
    private LinearLayout toggleOptionsContainer;
    private ViewGroup layoutCheckoutContainer;
    private View searchViewLine;
    public AppBarLayout appBarLayout;
    public RecyclerView productCategoryRecyclerView;
    public TextView mApplyFilter;
    public TextView mApplyExpress;
    public CardView applyExpressCardView;
    public CardView applyFilterCardView;
    public TextView txtProductCount;
    public TextView txtCategoryName;
    public TextView txtCategoryNameOverLay;
    public View productListHeaderContainer;
    /**
     * Analytics state filled by logProductListingEvent from the query pairs and response
     * attributes. These values are then passed to the impression upload helpers, so they keep the
     * values from the last logged screen until that method runs again.
     */
    public String categoryType = null;
    public String screenSlug = null;
    public String userQuery = null;
    public String searchScope = null;
    public String searchTerm = null;
    public Typeface faceNovaRegular;
    public Typeface faceNovaMedium;
    /**
     * History of earlier query lists, pushed by pushToStackIfNeeded. It is created in onCreate
     * before the first render, so navigation calls made later can assume it exists.
     */
    public Stack<PreviousScreen> previousScreens;

    /**
     * Last non-empty header title chosen by renderHeaderCategoryList. It is reused as the fallback
     * header title on the horizontal category adapter and sent with the listing-shown tracker
     * event.
     */
    private String categoryTitle;
    private ProductListViewModelBB2 viewModel;
    private CategoryHorizontalListAdapterBB2 categoryHorizontalListAdapter;

    /**
     * Builds the launch intent. Its extra keys ("hideTopBar", "productQuery", "deepLinkUri",
     * "slug", "title", "dest_type") are exactly the keys setUpObservers reads back, so renaming
     * one here requires renaming it there too.
     */
    public static Intent getProductListIntent(Context context, boolean hideTopBar, ArrayList<NameValuePair> productQuery,
                                              String deepLinkUri, String slug, String title, String destType) {
        Intent i = new Intent(context, ProductListActivityBB2.class);
        Bundle b = new Bundle();
        b.putBoolean("hideTopBar", hideTopBar);
        b.putParcelableArrayList("productQuery", productQuery);
        b.putString("deepLinkUri", deepLinkUri);
        b.putString("slug", slug);
        b.putString("title", title);
        b.putString("dest_type", destType);
        i.putExtras(b);
        return i;
    }

    private void init() {
    }

    /**
     * Colours the whole string and sets the medium typeface on all of it. showSearchBarView swaps
     * this in for the plain query or correction text, so the text stays the same and only the
     * styling changes.
     */
    private SpannableString createSpanString(String searchQueryTerm) {
        SpannableString spannableString = new SpannableString(searchQueryTerm);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.primaryactionbuttoncolor)),
                0, searchQueryTerm.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CustomTypefaceSpanBB2(faceNovaMedium), 0, searchQueryTerm.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Returns a single-entry map whose referrer is the current screen name, or "None" when that
     * name is null or empty.
     */
    private HashMap<String, String> getCurrentScreenReferrerMap() {
        HashMap<String, String> referrerMap = new HashMap<>(1);
        String currentScreenName = getCurrentScreenName();
        referrerMap.put("referrer", TextUtils.isEmpty(currentScreenName) ? "None" : currentScreenName);
        return referrerMap;
    }

    /**
     * Scans the query pairs in order and returns the first pair named "sorted_on", or null when no
     * pair matches.
     */
    @Nullable
    private NameValuePair getSortedOnNameValuePair() {
        for (NameValuePair nameValuePair : viewModel.getmNameValuePair()) {
            if (nameValuePair.getName().equals("sorted_on")) {
                return nameValuePair;
            }
        }
        return null;
    }

    public boolean isPartOfSdk() {
        return isPartOfSdk;
    }

    public boolean isTypePs() {
        return isTypePs;
    }

    /**
     * Convenience entry point that leaves the destination type and search query null. For example,
     * passing "new_screen" saves the currently shown query on the history stack before loading the
     * new one.
     */
    public void launchListing(ArrayList<NameValuePair> productQuery, @Nullable String deepLink,
                              @Nullable String title, @Nullable String referrerTag,
                              String navigationType) {
        launchProductList(productQuery, deepLink,
                title, referrerTag, navigationType, null, null);
    }

    @Override
    public boolean hasBasketBar() {
        return true;
    }

    /**
     * Snapshot of one screen's query pairs. The constructor copies the list, so later edits to the
     * live list do not change saved entries, although the NameValuePair objects themselves are
     * shared.
     */
    public static class PreviousScreen {
        public ArrayList<NameValuePair> screenNameValuePairs;

        public PreviousScreen(ArrayList<NameValuePair> productQueryMap) {
            this.screenNameValuePairs = new ArrayList<>(productQueryMap);
        }
    }

    /**
     * Pops the latest saved screen, or returns null when the history is empty so callers never pop
     * an empty Stack.
     */
    private PreviousScreen getPreviousScreen() {
        if (!previousScreens.empty()) {
            return previousScreens.pop();
        }
        return null;
    }

    @Override
    public boolean needToCallProfile() {
        return true;
    }

    /**
     * Turns an is_express flag into a tab_type filter, but only when the query has no tab_type
     * yet. For example, pairs [type=pc, is_express=1] gain tab_type=["express"], which is the Gson
     * JSON form of a one-element list.
     */
    public void addTabTypeExpressIfNeeded() {
        // A query that already names a tab type keeps it, so calling this again after
        // applyTabTypeFilter does not add a second tab_type.
        if (viewModel.getmNameValuePair() == null ||
                NameValuePair.containsName(viewModel.getmNameValuePair(), "tab_type"))
            return;
        try {
            for (NameValuePair nameValuePair : viewModel.getmNameValuePair()) {
                // Returns right after the first match, so only one tab_type pair is added. A
                // non-numeric is_express value throws, and the catch below logs that exception and
                // stops the scan.
                if ("is_express".equalsIgnoreCase(nameValuePair.getName())
                        && Integer.parseInt(nameValuePair.getValue()) == 1) {
                    ArrayList<String> tabTypeList = new ArrayList<>(1);
                    tabTypeList.add("express");
                    viewModel.getmNameValuePair().add(new NameValuePair("tab_type", new Gson().toJson(tabTypeList)));
                    return;
                }
            }
        } catch (NumberFormatException ex) {
            // Malformed flags are only logged, and the query is left unchanged.
            LoggerBB2.logFirebaseException(ex);
        }
    }

    @Override
    @LayoutRes
    public int getMainLayout() {
        // The SDK variant has its own layout. isPartOfSdk is assigned in onCreate before
        // super.onCreate, so the flag is already set if the base class asks for the layout then.
        return isPartOfSdk ? R.layout.product_list_activity_sdk : R.layout.product_list_activity_bb2;
    }

    /**
     * Always returns the JSON object {"sp_inject":true}. It is passed to the fragment on every
     * create or reload.
     */
    public static String getExtraParams() {

        HashMap<String, Boolean> extraParams = new HashMap<>(1);
        extraParams.put("sp_inject", true);
        return new Gson().toJson(extraParams, HashMap.class);
    }

    /**
     * Builds MoEngage in-app context tags from the entry context. With entry context "home", type
     * "pc" and slug "fruits", the set is {"pl_home_pc_fruits", "pl_home"}. When the entry context
     * is empty, the set is empty.
     */
    @Override
    public Set<String> getMoEInAppContext() {
        Set<String> inAppContexts = new HashSet<>();
        ArrayList<NameValuePair> mNameValuePairs = viewModel.getmNameValuePair();
        String entryContext = BBECManager.getInstance().getEntryContext();
        if (mNameValuePairs != null) {
            HashMap<String, String> queryParams = NameValuePair.toMap(mNameValuePairs);
            String type = queryParams.remove("type");
            String slug = queryParams.remove("slug");

            // The specific tag is added only when all three parts are non-empty. The general pl_
            // tag below needs just the entry context.
            if (!TextUtils.isEmpty(slug) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(entryContext)) {
                inAppContexts.add("pl_" + entryContext + '_' + type + '_' + slug);
            }
        }
        if (!TextUtils.isEmpty(entryContext)) {
            inAppContexts.add("pl_" + entryContext);
        }
        return inAppContexts;
    }

    /**
     * Does not host the fragment here. It finishes the activity with result code 1348 and puts the
     * fragment's class name under "fcn", its tag and its arguments into the result intent. An
     * empty class name does nothing.
     */
    private void handleFragmentChange(String className, Bundle arg, String tag) {
        if (TextUtils.isEmpty(className)) {
            return;
        }
        Intent i = new Intent();
        if (arg != null) {
            i.putExtras(arg);
        }

        i.putExtra("fcn", className);
        i.putExtra("fragmentTag", tag);
        // setResult must come before finish so the result travels with the closing activity.
        setResult(1348, i);
        finish();
    }

    /**
     * Fragment requests are not shown in this activity. Both entry points route them through
     * handleFragmentChange, and this one keeps the caller's tag.
     */
    @Override
    public void addToMainLayout(BaseFragmentBB2 fragment, String tag) {
        handleFragmentChange(fragment.getClass().getName(), fragment.getArguments(), tag);
    }

    /**
     * Same delegation as addToMainLayout, except that no tag is passed.
     */
    @Override
    public void onChangeFragment(BaseFragmentBB2 fragment) {
        handleFragmentChange(fragment.getClass().getName(), fragment.getArguments(), null);
    }

    /**
     * Rewrites the query to request one tab type and reloads from tab 0. For example, pairs
     * [type=pc, slug=x, is_express=1] with "all" become type, slug and tab_type=["all"].
     * is_express is dropped so addTabTypeExpressIfNeeded cannot turn it back into an express tab.
     */
    public void applyTabTypeFilter(String tabType, boolean callApi) {
        if (viewModel.getmNameValuePair() == null)
            return;
        // Going through a map keeps one value per name. Rebuilding from a HashMap means the
        // resulting pairs come out in no fixed order.
        HashMap<String, String> paramMap = NameValuePair.toMap(viewModel.getmNameValuePair());

        ArrayList<String> tabTypeList = new ArrayList<>(1);
        tabTypeList.add(tabType);
        paramMap.put("tab_type", new Gson().toJson(tabTypeList));

        // Removed after tab_type is set, so the explicit choice wins over the express flag.
        paramMap.remove("is_express");
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            nameValuePairs.add(new NameValuePair(entry.getKey(), entry.getValue()));
        }
        viewModel.setmNameValuePair(nameValuePairs);
        viewModel.setTabType(tabType);
        // Search type and screen name are recomputed from the rewritten pairs before loading, so
        // analytics for the reload see the new tab.
        isTypePs = NameValuePair.isProductListType(viewModel.getmNameValuePair());
        setCurrentScreenName(NameValuePair.buildNavigationContext(viewModel.getmNameValuePair(), viewModel.getTabType()));
        logFilterMainEvent(tabType);
        loadProductTabs(0, null);
    }

    public void logFilterMainEvent(String tabType) {
    }

    /**
     * Shows the share tooltip at most once per session for listings whose slug is eligible for
     * sharing. The session is marked before the tooltip is shown, so a second call does not queue
     * another one.
     */
    private void handleSocialCommerceShareItemView() {
        SocialExperimentUtil socialExperimentUtil = SocialExperimentUtil.INSTANCE;
        if (socialExperimentUtil.shouldShowShareIconPL(viewModel.getSlug())) {
            if (!socialExperimentUtil.isToolTipShownForPL()) {
                socialExperimentUtil.setSessionForToolTipForPL();
                // Posting the lookup defers it past the current message, giving the menu time to
                // add the action_share view before findViewById runs.
                Handler handler = new Handler();
                handler.post(() -> {
                    View view = findViewById(R.id.action_share);
                    showToolTipForShare(view);
                });
            }
        }
    }

    private void showToolTipForShare(View view) {
        SocialCommerceTooltipUtil.Companion.showTooltip(this, view);
    }

    /**
     * Hides the header container, the product count and the toggle options when the view model
     * says the header is hidden. Each view is looked up lazily in case it has not been cached yet.
     */
    private void hideHeaderForCombos() {
        if (viewModel.isHideHeader()) {
            if (productListHeaderContainer == null) {
                productListHeaderContainer = findViewById(R.id.productListHeaderContainer);
            }
            productListHeaderContainer.setVisibility(View.GONE);
            if (txtProductCount == null) {
                txtProductCount = (TextView) findViewById(R.id.txtProductCount);
            }
            txtProductCount.setVisibility(View.GONE);
            if (toggleOptionsContainer == null) {
                toggleOptionsContainer = findViewById(R.id.toggle_options_container);
            }
            toggleOptionsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Central loader that every reload path ends in. It returns early on an empty query, when
     * offline (after posting an offline error) or when the screen is suspended. Otherwise it shows
     * the loader and either creates and attaches the listing fragment or reuses it.
     */
    private void loadProductTabs(int tab, String destType) {
        // Nothing is requested for a null or empty query, and the previous listing stays on
        // screen.
        if (viewModel.getmNameValuePair() == null || viewModel.getmNameValuePair().size() == 0)
            return;
        setThemeFromSlug();
        isTypePs = NameValuePair.isProductListType(viewModel.getmNameValuePair());

        setTitle(getToolbarTitleText());
        // Cleared before each load. updateProductListResponse rebuilds this map only when it is
        // null, so a stale map from an earlier query cannot survive.
        viewModel.setMapForTabWithNoProducts(null);

        HashMap<String, String> queryParams = NameValuePair.toMap(viewModel.getmNameValuePair());
        // The theme and title are already updated from the new query before the connection check.
        // An offline result therefore keeps the new title but requests nothing.
        if (!checkInternetConnection()) {
            getHandlerBB2().sendOfflineError(true);
            return;
        }

        // Checked after the connectivity test, so a suspended screen still gets an offline error
        // but never a request.
        if (isSuspended()) return;

        if (appBarLayout != null)
            appBarLayout.setExpanded(true);

        // Hides the header, list and checkout bar and fades in the loader. hideAnimation undoes
        // this when a response or a hideProgress callback arrives.
        showAnimation();
        // The first load builds the fragment with the current query and registers callbacks once.
        // Later loads pass the new query to the same instance, so the callbacks stay attached.
        if (genericProductListFragment == null) {
            genericProductListFragment = GenericProductListFragmentBB2.newInstance(destType, queryParams,
                    getExtraParams(), viewModel.getmNameValuePair());
            genericProductListFragment.setProductListApiCallback(new ProductListAwareFragmentBB2.ProductListApiCallback() {
                @Override
                public void onHeaderDropDownUpdated(String tabType, @Nullable QuickFilters quickFilters, int tabIndex, String categorySlug, String categoryTitle) {
                    // Header updates are applied only when they belong to the tab currently
                    // selected in the view model (compared ignoring case). Late replies for
                    // another tab are dropped.
                    if (viewModel.getTabType() != null && tabType != null && viewModel.getTabType().equalsIgnoreCase(tabType)) {
                        renderHeaderCategoryList(quickFilters, categoryTitle);
                    }
                }

                @Override
                public void onResponseSuccess(ProductListResponseBB2 productListResponseBB2, Bundle bundle) {
                    // A slug in the reply bundle overrides the category slug used by the next
                    // logged screen view. logProductListingEvent consumes it once and then clears
                    // it.
                    if (bundle != null && !TextUtils.isEmpty(bundle.getString("slug"))) {
                        viewModel.setCategorySlug(bundle.getString("slug"));
                    }
                    viewModel.setProductListResponseBB2(productListResponseBB2);
                    updateProductListResponse(productListResponseBB2, false);
                }

                @Override
                public void showFooterView(String tabType, boolean isFilterRequired) {
                    if (viewModel.getTabType() != null && tabType != null && viewModel.getTabType().equalsIgnoreCase(tabType)) {
                        toggleFilterSortView(isFilterRequired);
                    }
                }

                @Override
                public void hideProgress() {
                    hideAnimation();
                }

                @Override
                public void showProgress() {
                    showAnimation();
                }
            });

            // commitAllowingStateLoss lets the fragment be attached even if the activity state has
            // already been saved, for example when a load is triggered from onActivityResult.
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.content_frame, genericProductListFragment,
                    GenericProductListFragmentBB2.class.getName()).commitAllowingStateLoss();
        } else {
            // Reuses the attached fragment, so the header adapter bound to its view model stays
            // valid.
            genericProductListFragment.loadProductList(destType, queryParams, getExtraParams(),
                    viewModel.getmNameValuePair());
        }
    }

    /**
     * Derives the screen name and ScreenContext for a loaded listing and tracks a screen view. It
     * first sends ProductList.Shown with parameters built from the query, then reads type, slug,
     * scope, query and referrer from the pairs. Analytics attributes from the response can
     * override the type.
     */
    private void logProductListingEvent(String tabType, Map<String, String> analyticsAttrs) {
        ArrayList<NameValuePair> mNameValuePairs;
        HashMap<String, String> eventAttribs;
        LoggerBB2.d("inside", "logging Pl event screen view start ");
        // A null tab type means there is nothing to attribute, so no event is sent at all.
        if (tabType == null)
            return;
        String referrerScreenName = getReferrerScreenName();
        LoggerBB2.d("inside", "logging Pl event screen view start 2");
        eventAttribs = getProductListEventParams(referrerScreenName, viewModel.getmNameValuePair());
        trackEvent("ProductList.Shown", eventAttribs);
        // The product-list-shown analytics call is for non-search listings only. Search listings
        // log their own result event in the ps case below.
        if (!isTypePs() && viewModel.getProductInfo() != null)
            viewModel.getAnalytics().logProductListShownEvent(viewModel.getProductInfo());

        setCurrentScreenName(NameValuePair.buildNavigationContext(viewModel.getmNameValuePair(), viewModel.getTabType()));

        String referrer = null;

        // a suggested term takes precedence over the user query
        boolean isSuggestTerm = false;
        mNameValuePairs = viewModel.getmNameValuePair();
        for (NameValuePair nameValuePair : mNameValuePairs) {
            LoggerBB2.d("inside", "logging Pl event screen view  looping through nameValue Pair Array List");
            if (nameValuePair.getName() != null && nameValuePair.getValue() != null) {
                if (nameValuePair.getName().equals("type"))
                    categoryType = nameValuePair.getValue();

                // A category slug handed over by the fragment's reply wins over the query slug,
                // and it is cleared so the next event falls back to the query slug again.
                if (nameValuePair.getName().equals("slug"))
                    if (!TextUtils.isEmpty(viewModel.getCategorySlug())) {
                        screenSlug = viewModel.getCategorySlug();
                        viewModel.setCategorySlug(null);
                    } else {
                        screenSlug = nameValuePair.getValue();
                    }

                // When both slug and store_slug are present, whichever comes later in the list
                // decides screenSlug.
                if (nameValuePair.getName().equals("store_slug"))
                    screenSlug = nameValuePair.getValue();

                if (nameValuePair.getName().equals("analytics_attrs")) {
                    searchScope = nameValuePair.getValue();
                    LoggerBB2.d("inside", "logging Pl event screen view name Value has analyticsAttrs  search scope =" + searchScope);
                }

                if (nameValuePair.getName().equals("suggest_term")) {
                    userQuery = nameValuePair.getValue();
                    isSuggestTerm = true;
                }

                if (!isSuggestTerm && nameValuePair.getName().equals("user_query"))
                    userQuery = nameValuePair.getValue();

                if (nameValuePair.getName().equals("refer"))
                    referrer = nameValuePair.getValue();

            }
        }

        String typeID = null;

        // The response's type, when present, replaces the query type. For example, a query of type
        // pc whose response says cat2 is logged as Cat2_Shown.
        if (analyticsAttrs != null) {
            if (!BBUtilsBB2.isEmpty(analyticsAttrs.get("type")))
                categoryType = analyticsAttrs.get("type");

            typeID = analyticsAttrs.get("type_id");

        }

        if (!TextUtils.isEmpty(categoryType)) {
            ScreenContext screenContext;
            String screenName = null;
            // Maps each listing type to an event name and screen type. pbpc shares Pb_Shown, tag
            // and ts share TagSearchPage_Shown, and sps is logged as spl. A missing type_id
            // becomes an empty string.
            switch (categoryType) {
                case "sis":
                    screenName = "Sis_Shown";
                    screenContext = ScreenContext.screenBuilder().screenType("sis").
                            screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).screenSlug(screenSlug).
                            build();
                    break;

                case "sps":
                    screenName = "Spl_Shown";
                    screenContext = ScreenContext.screenBuilder().screenSlug(screenSlug)
                            .screenType("spl").screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).
                            build();
                    break;

                case "pb":
                    screenName = "Pb_Shown";
                    screenContext =
                            ScreenContext.screenBuilder().screenSlug(screenSlug).screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).screenType("pb").build();
                    break;

                case "pbpc":
                    screenName = "Pb_Shown";
                    screenContext = ScreenContext.screenBuilder().screenSlug(screenSlug).screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).screenType("pbpc").build();
                    break;

                case "ps":
                    if (referrer != null && referrer.equals("slang"))
                        SP.setReferrerInPageContext("slang");

                    screenName = "Ps_Shown";
                    screenContext = ScreenContext.screenBuilder().screenSlug(screenSlug)
                            .screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID)
                            .screenType("ps").build();
                    viewModel.getAnalytics().logSearchResultShownEvent(viewModel.getCorrectionTerm(),
                            viewModel.getSearchQueryTerm(), viewModel.getProductInfo());
                    break;

                case "tag":
                case "ts":
                    screenName = "TagSearchPage_Shown";
                    screenContext = ScreenContext.screenBuilder().screenType("ts").
                            screenSlug("ts").screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).build();
                    break;

                case "fbt":
                    screenName = "frequentlybought_Shown";
                    screenContext = ScreenContext.screenBuilder().screenType("frequentlybought").
                            screenSlug("frequentlybought").screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).build();
                    break;
                case "cat1":
                    screenName = "Cat1_Shown";
                    screenContext = ScreenContext.screenBuilder().screenType("cat1").screenSlug(screenSlug).screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).build();

                    break;
                case "cat2":
                    screenName = "Cat2_Shown";
                    screenContext = ScreenContext.screenBuilder().screenType("cat2").screenSlug(screenSlug).screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).build();
                    break;

                case "cat3":
                    screenName = "Cat3_Shown";
                    screenContext = ScreenContext.screenBuilder().screenType("cat3").screenSlug(screenSlug).screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).build();
                    break;
                case "similar-items":
                    screenName = "similaritems_Shown";
                    screenContext = ScreenContext.screenBuilder().screenType("similaritems").screenSlug("similaritems").screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).build();
                    break;
                default:
                    // Unknown types still build an "others" context, with the slug taken from
                    // screenSlug, then categoryType, then the literal "others". The event name
                    // marks it so it is not tracked as a listing type.
                    screenName = "ignore_event_tracking";
                    String screenTypeSlug = !TextUtils.isEmpty(screenSlug) ? screenSlug : !TextUtils.isEmpty(categoryType) ? categoryType : "others";
                    screenContext = ScreenContext.screenBuilder().screenType("others")
                            .screenSlug(screenTypeSlug).screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).build();
                    break;
            }
            // No screen view, search term or MoEngage event is recorded while the onboarding
            // dialog is showing. ProductList.Shown above has already been sent.
            if (isOnboardingDialogShowing()) return;

            // For search listings without an explicit query, the screen slug stands in as the user
            // query. For example, type ps with slug "milk" and no user_query logs userQuery
            // "milk". Other types get null.
            userQuery = !TextUtils.isEmpty(userQuery) ? userQuery : screenSlug != null
                    && categoryType.equalsIgnoreCase("ps") ? screenSlug : null;
            AdditionalEventAttributes additionalEventAttributes = new AdditionalEventAttributes();
            additionalEventAttributes.setProductCount(viewModel.getProductCount());
            // The search term is recorded only when results exist. A correction term takes
            // precedence and is stored as the global search term. Otherwise the slug is used, but
            // only when no display message came back, and it is stored as the global search query.
            if ("Ps_Shown".equals(screenName)) {
                if (viewModel.getProductCount() > 0) {
                    if (!TextUtils.isEmpty(viewModel.getCorrectionTerm())) {
                        additionalEventAttributes.setSearchTerm(viewModel.getCorrectionTerm());
                        searchTerm = viewModel.getCorrectionTerm();
                        ConstantsBB2.SEARCH_TERMS = searchTerm;
                    } else if (TextUtils.isEmpty(formattedSearchMsg)) {
                        additionalEventAttributes.setSearchTerm(screenSlug);
                        searchTerm = screenSlug;
                        ConstantsBB2.SEARCH_QUERY = searchTerm;
                    }
                }
                additionalEventAttributes.setSearchScope(searchScope);
                additionalEventAttributes.setUserQuery(userQuery);
                LoggerBB2.d("inside", "logging Pl event screen view search scope and search querry set  " + searchScope + "  " + userQuery);
            }
            ProductMoengageEventTrackerBB2.productListShownEvent(categoryType, categoryTitle);
            // Drops a listing event name left on top of the event stack, so this tracking call
            // does not stack on top of an earlier listing view.
            makeStackConsistent();

            // Tracks the view with the chosen context, name and attributes, including the product
            // count set above.
            trackCurrentScreenViewEvent(screenContext, screenName, additionalEventAttributes, true);
        }
    }

    /**
     * Pops only when the stack is non-empty and its top name is one of PRODUCT_LISTING_EVENTS. Any
     * other top entry is kept.
     */
    private void makeStackConsistent() {
        if (!SP.getEventNameStack().empty()) {
            if (Arrays.asList(PRODUCT_LISTING_EVENTS).contains(SP.getEventNameStack().peek())) {
                SP.popScreenViewEventStack();
            }
        }
    }

    /**
     * For search listings, the first tab's corrected term replaces the slug. For example, a search
     * for "mlik" corrected to "milk" is shared and shown under "milk". Without tabs or a corrected
     * term, the slug is returned unchanged.
     */
    private String overrideSponsoredSlugIfNeeded(ProductListResponseBB2 productListResponseBB2, String slug) {
        if (productListResponseBB2 != null && productListResponseBB2.getTabs() != null && !productListResponseBB2.getTabs().isEmpty() && !TextUtils.isEmpty(productListResponseBB2.getTabs().get(0).getSearchInfo().getCorrectedTerm())) {
            return productListResponseBB2.getTabs().get(0).getSearchInfo().getCorrectedTerm();
        } else {
            return slug;
        }
    }

    /**
     * Logs an error-popup analytics event with the screen context rebuilt from the current query,
     * using the same type mapping as logProductListingEvent. It does not clear the category slug.
     * Any exception thrown while building or logging the event is caught and logged so it cannot
     * crash the screen.
     */
    public void logApiFailureMicroInteractionEvent(ErrorData errorMsg) {
        try {
            String errorMessageToDisplay;
            int errorCode;
            ArrayList<NameValuePair> mNameValuePairs;
            String term = null;
            ScreenContext screenContext;
            String slug = null, type = null, analyticsAttrs = null;
            String typeID = null;
            boolean isSuggestTerm = false;

            mNameValuePairs = viewModel.getmNameValuePair();
            for (NameValuePair nameValuePair : mNameValuePairs) {
                if (nameValuePair.getName() != null && nameValuePair.getValue() != null) {
                    if (nameValuePair.getName().equals("type"))
                        type = nameValuePair.getValue();

                    if (nameValuePair.getName().equals("slug"))
                        if (!TextUtils.isEmpty(viewModel.getCategorySlug())) {
                            slug = viewModel.getCategorySlug();
                        } else {
                            slug = nameValuePair.getValue();
                        }

                    if (nameValuePair.getName().equals("store_slug"))
                        slug = nameValuePair.getValue();

                    if (nameValuePair.getName().equals("analytics_attrs")) {
                        analyticsAttrs = nameValuePair.getValue();
                        LoggerBB2.d("inside", "logging Pl event screen view name Value has analyticsAttrs  search scope =" + analyticsAttrs);
                    }

                    if (nameValuePair.getName().equals("suggest_term")) {
                        term = nameValuePair.getValue();
                        isSuggestTerm = true;
                    }
                    if (!isSuggestTerm && nameValuePair.getName().equals("user_query"))
                        term = nameValuePair.getValue();

                }
            }
            // Type precedence matches the screen-view logging: a non-empty type in the stored
            // response's analytics attributes replaces the query type.
            if (viewModel.getProductListResponseBB2() != null && viewModel.getProductListResponseBB2().getAnalyticsAttrs() != null
                    && !BBUtilsBB2.isEmpty(viewModel.getProductListResponseBB2().getAnalyticsAttrs().get("type")))
                type = viewModel.getProductListResponseBB2().getAnalyticsAttrs().get("type");

            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "sis":
                        screenContext = ScreenContext.screenBuilder().screenType("sis")
                                .screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).screenSlug(slug)
                                .build();
                        break;
                    case "ps":
                        screenContext = ScreenContext.screenBuilder()
                                .screenSlug(slug).screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID)
                                .screenType("ps").
                                        build();
                        break;
                    case "sps":
                        screenContext = ScreenContext.screenBuilder()
                                .screenSlug(slug).
                                        screenType("spl").screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).
                                        build();
                        break;
                    case "pb":
                        screenContext =
                                ScreenContext.screenBuilder().screenSlug(slug)
                                        .screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID)
                                        .screenType("pb").build();
                        break;
                    case "cat1":
                        screenContext = ScreenContext.screenBuilder().screenType("cat1")
                                .screenSlug(slug).screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).build();
                        break;
                    case "cat2":
                        screenContext = ScreenContext.screenBuilder().screenType("cat2").screenSlug(slug).screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).build();
                        break;
                    case "cat3":
                        screenContext = ScreenContext.screenBuilder().screenType("cat3").screenSlug(slug).screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).build();
                        break;
                    case "ts":
                    case "tag":
                        screenContext = ScreenContext.screenBuilder().screenType("ts").screenSlug("ts").screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).build();
                        break;
                    case "similar-items":
                        screenContext = ScreenContext.screenBuilder().screenType("similaritems").screenSlug("similaritems").screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).build();
                        break;
                    case "fbt":
                        screenContext =
                                ScreenContext.screenBuilder().screenType("frequentlybought").screenSlug("frequentlybought").screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).build();
                        break;
                    default:
                        String screenTypeSlug = !TextUtils.isEmpty(slug) ? slug : !TextUtils.isEmpty(type) ?
                                type : "others";
                        screenContext = ScreenContext.screenBuilder().screenType("others")
                                .screenSlug(screenTypeSlug).screenTypeID(TextUtils.isEmpty(typeID) ? "" : typeID).build();
                }

                // Without error data, the event reports code 190 and the generic "something went
                // wrong" message from resources.
                if (errorMsg != null) {
                    errorCode = errorMsg.getErrorCode();
                    errorMessageToDisplay = errorMsg.getErrorDisplayMsg();

                } else {
                    errorCode = 190;
                    errorMessageToDisplay = BBUtilsBB2.getTrackerMsg(null, getString(R.string.sorry_something_went_wrong_description));
                }
                ErrorPopupMicroInteractionEventGroup.logApiFailureDialogShownEvent(screenContext, term,
                        null, analyticsAttrs, errorCode, errorMessageToDisplay, errorMsg);
            }

        } catch (Exception ex) {
            LoggerBB2.logFirebaseException(ex);
        }
    }

    /**
     * Builds ProductList.Shown parameters. For example, [type=pc, slug=fruits] with referrer
     * "home" gives {type=pc, slug=fruits, referrer=home}. Search listings report the slug as
     * "search term" instead and get no default slug or type.
     */
    public HashMap<String, String> getProductListEventParams(String referrerScreenName, ArrayList<NameValuePair> value) {
        HashMap<String, String> map = new HashMap<>();
        if (value != null && !value.isEmpty()) {
            for (NameValuePair nameValuePair : value) {
                String key = nameValuePair.getName();
                String val = nameValuePair.getValue();
                if (TextUtils.isEmpty(key)) continue;

                // Only a non-empty type is copied. Pairs with an empty name are skipped above, and
                // names other than type and slug are ignored.
                if (nameValuePair.getName().equalsIgnoreCase("type")) {
                    if (!TextUtils.isEmpty(val)) {
                        map.put(nameValuePair.getName(), val);
                    }
                    continue;
                }

                // For non-search listings, an empty slug falls back to screenSlug, or to "None"
                // when screenSlug is also empty.
                if (nameValuePair.getName().equalsIgnoreCase("slug")) {
                    if (isTypePs)
                        map.put("search term", val);
                    else if (TextUtils.isEmpty(val))
                        map.put(nameValuePair.getName(), !TextUtils.isEmpty(screenSlug) ? screenSlug : "None");
                    else map.put(nameValuePair.getName(), val);
                }
            }
        }
        // A missing referrer is reported as "None".
        map.put("referrer", TextUtils.isEmpty(referrerScreenName) ? "None" : referrerScreenName);
        // For non-search listings without a slug pair, categoryType doubles as the slug, just as
        // it fills in a missing type below.
        if (!map.containsKey("slug") && !isTypePs)
            map.put("slug", !TextUtils.isEmpty(categoryType) ? categoryType : "None");

        if (!map.containsKey("type") && !isTypePs)
            map.put("type", !TextUtils.isEmpty(categoryType) ? categoryType : "None");

        return map;
    }

    /**
     * Reloads the current query from the first tab with no destination type.
     */
    public void getProducts() {
        loadProductTabs(0, null);
    }

    /**
     * Turns a typed search into a new ps query and reloads in place. An empty searchEvent does
     * nothing. The search is saved to the recent-search store before the query is replaced.
     */
    @Override
    public void doSearchBB2(String searchEvent, String clickPoint, String logPoint, String title, String userQuery,
                            String categorySlug, String analyticsAttrs, String filterSlug,
                            String filterName, String finalSearchSlug) {
        // The earlier destination type is removed from the intent so this search is not routed to
        // the previous destination.
        Intent intent = getIntent();
        intent.removeExtra("dest_type");
        setIntent(intent);

        if (!TextUtils.isEmpty(searchEvent)) {
            viewModel.setHideHeader(false);
            logSearchEvent("ps", searchEvent, logPoint);
            resetDeepLink();
            SearchAdapterDataBB2 data = new SearchAdapterDataBB2(searchEvent, categorySlug, null, "s", null, analyticsAttrs, filterSlug, filterName, finalSearchSlug);
            SearchDataHelperBB2.saveSearchItemInDb(data, userQuery);
            viewModel.setTitle(!TextUtils.isEmpty(title) ? title : searchEvent);

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new NameValuePair("type", "ps"));
            // finalSearchSlug, when present, is the slug used. Otherwise the category slug is
            // used.
            nameValuePairs.add(new NameValuePair("slug", !TextUtils.isEmpty(finalSearchSlug) ? finalSearchSlug : categorySlug));
            if (!TextUtils.isEmpty(analyticsAttrs)) {
                nameValuePairs.add(new NameValuePair("analytics_attrs", analyticsAttrs));
            }
            if (!TextUtils.isEmpty(userQuery)) {
                nameValuePairs.add(new NameValuePair("user_query", userQuery));
            }
            // Only when both a category slug and a filter slug are given is the search narrowed by
            // a filters pair: a JSON list with one FilteredOnBB2 that holds the category slug as
            // its only value.
            if (!TextUtils.isEmpty(categorySlug) && !TextUtils.isEmpty(filterSlug)) {
                String filterOn = "";
                List<FilteredOnBB2> filteredOnList = new ArrayList<>();
                FilteredOnBB2 filtered = new FilteredOnBB2(filterSlug != null ? filterSlug : "");
                ArrayList<String> slugValues = new ArrayList<>();
                slugValues.add(categorySlug);
                filtered.setFilteredSlugValues(slugValues);
                filtered.setFilteredName(filterName);
                filteredOnList.add(filtered);

                // Only fields marked with @Expose are written to the filters JSON.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                if (!(gson instanceof Gson)) {
                    filterOn = gson.toJson(filteredOnList);
                } else {
                    filterOn = GsonInstrumentation.toJson(gson, filteredOnList);
                }
                nameValuePairs.add(new NameValuePair("filters", filterOn));
            }

            viewModel.setmNameValuePair(nameValuePairs);

            // Runs after the pairs are replaced, because the experiment appends its _mode pair to
            // the current list. Running it first would put the mode on the old query.
            runPlAbTestingExperiment();
            refreshProductList(clickPoint + "." + logPoint);
        }
    }

    /**
     * Removes a one-time deep link from the intent once the screen moves to a query of its own, so
     * later reads of the intent do not return to it.
     */
    private void resetDeepLink() {
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(intent.getStringExtra("deepLinkUri"))) {
            intent.removeExtra("deepLinkUri");
            setIntent(intent);
        }
    }

    /**
     * Category search from a suggestion: builds a pc query with the section name as slug and
     * reloads. An empty section name does nothing, and no experiment mode is added on this path.
     */
    @Override
    public void doSearchByCategoryBB2(String categoryEvent, String item, String sectionName, String title,
                                      String userQuery, String referrer, String topicIds,
                                      String analyticsAttrs, String personalisationId, String extraReferred, String finalSearch) {
        if (!TextUtils.isEmpty(sectionName)) {
            // The page context referrer is set to "topnav" before the search is logged.
            SP.setReferrerInPageContext("topnav");
            logSearchEvent("ps.c", sectionName, title);
            viewModel.setTitle(categoryEvent);
            SearchAdapterDataBB2 data = new SearchAdapterDataBB2(categoryEvent, sectionName, item, "c", topicIds, analyticsAttrs, personalisationId, extraReferred, finalSearch);
            SearchDataHelperBB2.saveSearchItemInDb(data, userQuery);

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new NameValuePair("type", "pc"));
            nameValuePairs.add(new NameValuePair("slug", sectionName));
            if (!TextUtils.isEmpty(analyticsAttrs)) {
                nameValuePairs.add(new NameValuePair("analytics_attrs", analyticsAttrs));
            }
            if (!TextUtils.isEmpty(userQuery)) {
                nameValuePairs.add(new NameValuePair("user_query", userQuery));
            }
            viewModel.setmNameValuePair(nameValuePairs);

            refreshProductList(referrer);
        }
    }

    /**
     * Shared reload step for both search entry points. It uploads pending impressions under the
     * old search state and resets MoEngage in-app context before loading.
     */
    private void refreshProductList(String referrerScreenName) {
        // The referrer is stored only when fragments are already attached, meaning the screen has
        // content the new listing was reached from.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            viewModel.setReferrerScreenName(referrerScreenName);
        }
        // Clears the visible search text. showSearchBarView refills it from the new response.
        if (productPageSearchBox != null) productPageSearchBox.setText("");
        uploadPendingAnalyticsData();
        updateMoEInAppContext();
        loadProductTabs(0, null);
    }

    /**
     * Appends a _mode pair when the experiment returns a variant with a mode for the current slug
     * and list type. With no variant, an empty mode or no query, the pairs are unchanged.
     */
    private void runPlAbTestingExperiment() {
        PlExperimentUtilBB2 plExperimentUtil = PlExperimentUtilBB2.INSTANCE;
        Variants plVariant = plExperimentUtil.getVariants(viewModel.getSlugValue(), viewModel.getProductListType());
        if (plVariant != null && !TextUtils.isEmpty(plVariant.getMode()) && viewModel.getmNameValuePair() != null) {
            viewModel.getmNameValuePair().add(new NameValuePair("_mode", plVariant.getMode()));
        }
    }

    /**
     * Resets MoEngage's in-app context before showing in-app messages again, so the new listing's
     * context replaces the old one.
     */
    private void updateMoEInAppContext() {
        MoEInAppHelper.getInstance().resetInAppContext();
        showInAppNotificationUsingMoE();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Replaces the listing with a new query. The order matters: the history push must happen
     * before setmNameValuePair so the outgoing query is the one saved, and the express tab rule
     * runs on the new pairs before the load.
     */
    public void launchProductList(ArrayList<NameValuePair> productQueryParams, @Nullable String deepLink,
                                  @Nullable String title, @Nullable String referrerScreenName, String navigationType,
                                  @Nullable String destType, String search_query) {
        // Stores the destination type in the intent, even when it is null, so a later read of the
        // intent matches this load.
        getIntent().putExtra("dest_type", destType);
        pushToStackIfNeeded(navigationType);
        resetDeepLink();
        viewModel.setmNameValuePair(productQueryParams);
        // Adds tab_type=["express"] when the incoming pairs carry is_express=1 and no tab_type.
        addTabTypeExpressIfNeeded();
        if (!TextUtils.isEmpty(title))
            viewModel.setTitle(title);
        if (!TextUtils.isEmpty(referrerScreenName))
            setCurrentScreenName(referrerScreenName);

        // The referrer becomes the current screen name, which may just have been replaced by
        // referrerScreenName above.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            viewModel.setReferrerScreenName(getCurrentScreenName());
        }
        loadProductTabs(0, destType);
    }

    /**
     * An empty navigation type leaves the history unchanged. "new_screen" saves a copy only when
     * there is a current query.
     */
    public void pushToStackIfNeeded(String navigationType) {
        if (TextUtils.isEmpty(navigationType)) return;
        if (navigationType.equalsIgnoreCase((NAVIGATION_NEW_SCREEN))) {
            if (viewModel.getmNameValuePair() != null) {
                PreviousScreen screen = new PreviousScreen(viewModel.getmNameValuePair());
                this.previousScreens.push(screen);
            }
        } else if (navigationType.equalsIgnoreCase(NAVIGATION_SAME_SCREEN)) {
        } else {
            // Any unrecognised navigation type starts a fresh history.
            previousScreens.clear();
        }
    }

    /**
     * Starts the first-render trace (stopped in onResume), drops saved fragment state, reads the
     * SDK flag before super.onCreate, loads intent extras into the view model, caches views and
     * fonts, and then renders the listing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PerformanceTracker.getInstance().getTrace("pl_first_render").startTrace();
        // Without the saved fragment state, the fragment manager does not restore an old listing
        // fragment, and loadProductTabs attaches a fresh one instead.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        // Must be known before super.onCreate so getMainLayout returns the matching layout.
        isPartOfSdk = SdkHelper.INSTANCE.isBB2Initialised(this);
        super.onCreate(savedInstanceState);
        // The view model must exist before setUpObservers, which writes the intent extras into it.
        viewModel = new ViewModelProvider(this).get(ProductListViewModelBB2.class);
        init();
        setUpObservers();
        // Created before renderProductList, because any navigation after the first load may push
        // onto it.
        previousScreens = new Stack<>();
        faceNovaRegular = FontHelperBB2.getTypeface(getApplicationContext(), 0);
        faceNovaMedium = FontHelperBB2.getTypeface(getApplicationContext(), 3);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        mApplyFilter = (TextView) findViewById(R.id.txtApplyFilter);
        mApplyExpress = (TextView) findViewById(R.id.txtApplyExpress);
        applyExpressCardView = (CardView) findViewById(R.id.applyExpressCardView);
        applyFilterCardView = (CardView) findViewById(R.id.applyFilterCardView);
        productPageSearchBox = (EditText) findViewById(R.id.productPageSearchBox);
        productPageSearchBoxOverLay = (EditText) findViewById(R.id.productPageSearchBoxOverLay);
        showSearchMsg = (TextView) findViewById(R.id.showSearchMsg);
        searchViewLine = findViewById(R.id.searchViewLine);
        animationView = (FrameLayout) findViewById(R.id.fl_loader);
        layoutCheckoutContainer = (ViewGroup) findViewById(R.id.layoutCheckoutContainer);
        contentFrameProductList = (FrameLayout) findViewById(R.id.content_frame);
        productCategoryRecyclerView = (RecyclerView) findViewById(R.id.productCategoryRecyclerView);
        RecyclerViewItemMarginDecorator decoration =
                new RecyclerViewItemMarginDecorator(this, R.dimen.dimen_2, true);
        productCategoryRecyclerView.addItemDecoration(decoration);
        // Horizontal layout for the quick-filter chips, with predictive item animations turned
        // off.
        LinearLayoutManager linearLayoutHorizontal = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };

        // Starts at the standard header height. renderHeaderCategoryList later switches it to zero
        // or the search category height.
        productCategoryRecyclerView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.pl_header_height));
        productCategoryRecyclerView.setLayoutManager(linearLayoutHorizontal);
        productListHeaderContainer = findViewById(R.id.productListHeaderContainer);
        txtCategoryName = (TextView) findViewById(R.id.txtCategoryName);
        txtCategoryNameOverLay = (TextView) findViewById(R.id.txtCategoryNameOverLay);
        mApplyExpress.setTypeface(faceNovaRegular);
        mApplyFilter.setTypeface(faceNovaRegular);
        txtCategoryName.setTypeface(faceNovaMedium);
        txtCategoryNameOverLay.setTypeface(faceNovaMedium);
        renderProductList(savedInstanceState);
        trackPerformanceLog();
    }

    /**
     * Starts a loading trace named for search (ps) or category (pc) listings. Other listing types
     * start no trace here.
     */
    public void trackPerformanceLog() {
        if (NameValuePair.isProductListType(viewModel.getmNameValuePair())) {
            PerformanceTracker.getInstance().getTrace("pl_loading", "ps_loading").startTrace();
        } else if (NameValuePair.isProductListTypePC(viewModel.getmNameValuePair())) {
            PerformanceTracker.getInstance().getTrace("pl_loading", "pc_loading").startTrace();
        }
    }

    /**
     * The new intent replaces the old one before setUpObservers reads its extras. Pending
     * impressions are uploaded first so they are attributed to the previous listing.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        uploadPendingAnalyticsData();
        setIntent(intent);
        setUpObservers();
        renderProductList(null);
    }

    /**
     * Restores a saved destination type into the intent, applies the experiment mode and the
     * express tab rule to the intent's query, and then loads tab 0.
     */
    private void renderProductList(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String destType = savedInstanceState.getString("dest_type");
            if (!TextUtils.isEmpty(destType)) {
                getIntent().putExtra("dest_type", destType);
            }
        }
        // The experiment mode and express tab are applied to the pairs before getProducts, so the
        // first request already includes them.
        runPlAbTestingExperiment();
        addTabTypeExpressIfNeeded();
        getProducts();
        if (getIntent().getStringExtra("deepLinkUri") != null &&
                getIntent().hasExtra("slug")) {
            getIntent().hasExtra("type");
        }
    }

    /**
     * True only when the view model has both a search query term and a slug.
     */
    public boolean isSearchPage() {
        return !TextUtils.isEmpty(viewModel.getSearchQueryTerm()) && !TextUtils.isEmpty(viewModel.getSlug());
    }

    /**
     * Inside the SDK, the drawer is replaced by an up button on the action bar.
     */
    @Override
    public void setNavDrawer() {
        if (isPartOfSdk) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        } else {
            super.setNavDrawer();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Back first closes the searchable toolbar if it handles the press, then steps back within the
     * fragment's own history, and only then falls back to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (mBbSearchableToolbarView != null && mBbSearchableToolbarView.onBackPressed()) {
            return;
        }
        // In-fragment history takes precedence over the activity stack, and the page context
        // referrer is set to "backBtn".
        if (genericProductListFragment != null && genericProductListFragment.getViewModel().hasPreviousScreen()) {
            SP.setReferrerInPageContext("backBtn");
            genericProductListFragment.getViewModel().loadPreviousScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows or hides the filter card and its label together. Null checks allow this to be called
     * before the views are cached.
     */
    public void toggleFilterSortView(boolean doShowSortFilterBtn) {
        if (applyFilterCardView != null)
            applyFilterCardView.setVisibility(doShowSortFilterBtn ? View.VISIBLE : View.GONE);

        if (mApplyFilter != null) {
            mApplyFilter.setVisibility(doShowSortFilterBtn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Applies a listing response. It stops the loading trace, reads search info from the first
     * tab, updates the header strip, express and filter state, the product count and the slug,
     * then logs the screen and refreshes the search bar, combo header and share tooltip. The
     * fragment callback passes false for firstOrderOfLogicCall.
     */
    public void updateProductListResponse(ProductListResponseBB2 productListResponseBB2, boolean firstOrderOfLogicCall) {
        PerformanceTracker.getInstance().getTrace("pl_loading").stopTrace();
        hideAnimation();
        hideProgressDialog();
        // Despite the name, hasFilters is true whenever the response has at least one tab. A null
        // response or an empty tab list takes the empty branch below.
        boolean hasFilters = false;
        if (productListResponseBB2 != null && productListResponseBB2.getTabs() != null && !productListResponseBB2.getTabs().isEmpty())
            hasFilters = true;
        // Without search info, the correction, query and message are cleared so values from an
        // earlier search do not carry over.
        if (hasFilters && productListResponseBB2.getTabs().get(0).getSearchInfo() != null) {
            viewModel.setCorrectionTerm(productListResponseBB2.getTabs().get(0).getSearchInfo().getCorrectedTerm());
            viewModel.setSearchQueryTerm(productListResponseBB2.getTabs().get(0).getSearchInfo().getQueryTerm());
            formattedSearchMsg = productListResponseBB2.getTabs().get(0).getSearchInfo().getDisplayMessage();
        } else {
            viewModel.setCorrectionTerm(null);
            viewModel.setSearchQueryTerm(null);
            formattedSearchMsg = null;
        }
        if (hasFilters && productListResponseBB2.getTabs().get(0) != null
                && productListResponseBB2.getTabs().get(0).getProductInfo() != null) {
            viewModel.setProductInfo(productListResponseBB2.getTabs().get(0).getProductInfo());
        }
        makeBasketBarVisible();
        if (hasFilters) {
            uploadProductImpressionsPendingAnalyticsData();
            onShowHeaderStrip();
            mApplyExpress.setVisibility(View.VISIBLE);
            applyExpressCardView.setVisibility(View.VISIBLE);
            // The true path also caches the first tab's products by tab type and shows filter/sort
            // whenever the lists exist. It does not log a screen view, unlike the else path.
            if (firstOrderOfLogicCall) {
                Tab tab = productListResponseBB2.getTabs().get(0);
                List<QuickFilters> quickfilters = tab.getQuickFilters();
                if (quickfilters != null && !quickfilters.isEmpty()) {
                    renderHeaderCategoryList(quickfilters.get(0), productListResponseBB2.getScreenInfo().getTitle());
                }
                setCurrentTabSortAndFilter(tab.getFilterOptionsCategoryBB2s(), tab.getSortOpts(), true);

                ProductInfo productInfo = tab.getProductInfo();
                ArrayList<ProductBB2> products = productInfo == null ? null : productInfo.getProducts();

                // Created lazily because loadProductTabs nulls the map before each load.
                if (viewModel.getMapForTabWithNoProducts() == null) {
                    viewModel.setMapForTabWithNoProducts(new HashMap<>());
                }

                viewModel.setTabType(tab.getTabInfo().getTabType());
                viewModel.getMapForTabWithNoProducts().put(viewModel.getTabType(), products);
                viewModel.setProductCount(tab.getProductInfo().getTotalCount());
                onUpdateProductsCount();
            } else {
                Tab tab = productListResponseBB2.getTabs().get(0);
                viewModel.setTabType(tab.getTabInfo().getTabType());

                ProductInfo productInfo = tab.getProductInfo();
                viewModel.setProductCount(productInfo != null ? productInfo.getTotalCount() : 0);
                onUpdateProductsCount();
                // The filter icon is marked active when any option in any filter category is
                // selected. The outer loop stops on the first selected option it finds.
                boolean isActiveFilter = false;
                if (tab.getFilterOptionsCategoryBB2s() != null && !tab.getFilterOptionsCategoryBB2s().isEmpty()) {
                    for (FilterOptionsCategoryBB2 filter : tab.getFilterOptionsCategoryBB2s()) {
                        if (isActiveFilter) {
                            break;
                        }
                        if (filter.getFilterOptionItems() == null) continue;
                        for (FilterOptionsCategoryBB2.FilterOptionItemBB2 option : filter.getFilterOptionItems()) {
                            if (option.isSelected()) {
                                isActiveFilter = true;
                                break;
                            }
                        }
                    }
                }
                setActiveFilterIcon(isActiveFilter);
                // The tab type decides the express icon state. The "bby" tab also forces the
                // filter icon active. Other tab types leave both as set above.
                switch (viewModel.getTabType()) {
                    case "express":
                        setActiveExpressIcon(true);
                        break;
                    case "all":
                        setActiveExpressIcon(false);
                        break;
                    case "bby":
                        setActiveExpressIcon(false);
                        setActiveFilterIcon(true);
                        setBBYTabType(true);
                        break;
                }

                // Without quick filters, the header still gets the screen title when screen info
                // exists, or null otherwise.
                List<QuickFilters> quickfilters = tab.getQuickFilters();
                if (quickfilters != null && !quickfilters.isEmpty()) {
                    renderHeaderCategoryList(productListResponseBB2.getTabs().get(0).getQuickFilters().get(0),
                            productListResponseBB2.getScreenInfo().getTitle());
                } else {
                    renderHeaderCategoryList(null, productListResponseBB2.getScreenInfo() != null ?
                            productListResponseBB2.getScreenInfo().getTitle() : null);
                }
                viewModel.setTabType(tab.getTabInfo().getTabType());
                logProductListingEvent(viewModel.getTabType(), productListResponseBB2.getAnalyticsAttrs());
                int productCount = viewModel.getProductCount();
                setCurrentTabSortAndFilter(tab.getFilterOptionsCategoryBB2s(), tab.getSortOpts(), productCount > 0);
            }
            // The slug comes from the query pairs. For search listings it is then replaced by the
            // corrected term, when one exists, so sharing and the menu use the corrected spelling.
            HashMap<String, String> map = NameValuePair.toMap(viewModel.getmNameValuePair());
            String categoryType = map.remove("type"),
                    categorySlug = map.remove("slug");
            viewModel.setSlug(categorySlug);

            if (categoryType != null && "ps".equalsIgnoreCase(categoryType)) {
                viewModel.setSlug(overrideSponsoredSlugIfNeeded(productListResponseBB2, viewModel.getSlug()));
            }
        } else {
            // Empty response: the count is zeroed, the tab type falls back to "all" when there is
            // no tab, a screen view is still logged, and filter/sort is hidden.
            viewModel.setProductCount(0);
            Tab tab = hasFilters ? productListResponseBB2.getTabs().get(0) : null;

            if (tab != null) {
                viewModel.setTabType(tab.getTabInfo().getTabType());
                logProductListingEvent(viewModel.getTabType(), productListResponseBB2.getAnalyticsAttrs());
            } else {
                viewModel.setTabType("all");
                logProductListingEvent(viewModel.getTabType(), null);
            }
            if (viewModel.getmNameValuePair() != null) {
                HashMap<String, String> map = NameValuePair.toMap(viewModel.getmNameValuePair());
                String categoryType = map.remove("type");
                String categorySlug = map.remove("slug");
                viewModel.setSlug(categorySlug);
            }
            toggleFilterSortView(false);
            String screenTitle = null;
            if (productListResponseBB2 != null && productListResponseBB2.getScreenInfo() != null)
                screenTitle = productListResponseBB2.getScreenInfo().getTitle();

            if (productListResponseBB2 != null && productListResponseBB2.getTabs() != null && !productListResponseBB2.getTabs().isEmpty()) {
                renderHeaderCategoryList(null, productListResponseBB2.getScreenInfo().getTitle());
            } else {
                renderHeaderCategoryList(null, screenTitle);
            }
            // The header strip stays visible only if the filter or express button is still
            // visible.
            onHideHeaderStrip(false);
        }
        // Runs on both branches, so the search bar, combo header and share tooltip always match
        // the latest response.
        showSearchBarView();
        hideHeaderForCombos();
        handleSocialCommerceShareItemView();
    }

    /**
     * Rebuilds the app bar header. The title view, chip list and search box are removed and
     * re-added in an order that depends on whether a search query and quick filters exist. The
     * chips bind to the listing fragment's view model, and the list scrolls to the selected chip.
     */
    public void renderHeaderCategoryList(@Nullable QuickFilters quickFilters, String fallbackTitle) {
        int i = 0;
        // Defaults to the first chip when none is selected. For example, chips [All, Fresh,
        // Frozen] with Fresh selected give index 1.
        int selectedIndex = 0;
        if (quickFilters != null && quickFilters.getValues() != null && !quickFilters.getValues().isEmpty()) {
            for (i = 0; i < quickFilters.getValues().size(); i++) {
                if (quickFilters.getValues().get(i).isSelected()) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // An empty title, or one equal to a specific string resource, is replaced by the toolbar
        // title text. categoryTitle changes only when the result is non-empty.
        if (TextUtils.isEmpty(fallbackTitle) || fallbackTitle.equalsIgnoreCase(getString(R.string.bigbasket)))
            fallbackTitle = getToolbarTitleText();
        if (!TextUtils.isEmpty(fallbackTitle))
            categoryTitle = fallbackTitle;
        setTitle(fallbackTitle);
        txtCategoryNameOverLay.setText(categoryTitle);
        txtCategoryNameOverLay.setVisibility(View.GONE);
        // Removing these views first means each call starts from a known app bar layout, and the
        // adds below cannot add the same view twice.
        appBarLayout.removeView(txtCategoryName);
        appBarLayout.removeView(productCategoryRecyclerView);
        appBarLayout.removeView(productPageSearchBox);

        // Without quick filters, only a search listing gets its search box back, pinned at index 1
        // with no scroll flags. The offset listener is removed because the overlay swap in
        // onOffsetChanged only applies with the chip row.
        if (quickFilters == null || quickFilters.getValues() == null || quickFilters.getValues().isEmpty()) {
            if (!TextUtils.isEmpty(viewModel.getSearchQueryTerm())) {
                appBarLayout.removeOnOffsetChangedListener(this);
                productPageSearchBoxOverLay.setVisibility(View.GONE);
                appBarLayout.addView(productPageSearchBox, 1);
                AppBarLayout.LayoutParams darkParams = (AppBarLayout.LayoutParams) productPageSearchBox.getLayoutParams();
                darkParams.setScrollFlags(0);
            }
            return;
        }

        if (TextUtils.isEmpty(viewModel.getSearchQueryTerm()) && !TextUtils.isEmpty(categoryTitle)) {
            txtCategoryNameOverLay.setText(categoryTitle);
        }
        // With chips present, the search box scrolls away and returns on any downward scroll, and
        // the offset listener toggles the overlay copy.
        if (!TextUtils.isEmpty(viewModel.getSearchQueryTerm())) {
            appBarLayout.addView(productPageSearchBox, 1);
            appBarLayout.addOnOffsetChangedListener(this);
            productPageSearchBox.setMinHeight(getResources().getDimensionPixelSize(R.dimen.pl_header_height));

            AppBarLayout.LayoutParams searchParams = (AppBarLayout.LayoutParams) productPageSearchBox.getLayoutParams();
            searchParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        }

        // The chips sit below the search box (index 2) on search pages and directly under the
        // first child (index 1) otherwise.
        if (quickFilters.getValues() != null && !quickFilters.getValues().isEmpty()) {
            if (!TextUtils.isEmpty(viewModel.getSearchQueryTerm())) {
                appBarLayout.addView(productCategoryRecyclerView, 2);
            } else {
                appBarLayout.addView(productCategoryRecyclerView, 1);
            }
            // Refreshes the slug from the query pairs for search listings.
            if (isTypePs) {
                HashMap<String, String> map = NameValuePair.toMap(viewModel.getmNameValuePair());
                viewModel.setSlug(map.remove("slug"));

                HashMap<String, String> searchMap = new HashMap<>();
                String referrer = TextUtils.isEmpty(viewModel.getReferrerScreenName()) ? "None"
                        : viewModel.getReferrerScreenName();
                searchMap.put("referrer", referrer);
                searchMap.put("InPageContext", "Top");
                searchMap.put("search term", viewModel.getSlug());
            }

            // An existing adapter is refreshed in place. Otherwise a new one is bound to the
            // listing fragment's view model, so the fragment must have been created by
            // loadProductTabs first.
            if (productCategoryRecyclerView.getAdapter() instanceof CategoryHorizontalListAdapterBB2) {
                ((CategoryHorizontalListAdapterBB2) productCategoryRecyclerView.getAdapter()).setData();
                ((CategoryHorizontalListAdapterBB2) productCategoryRecyclerView.getAdapter()).setFallbackHeaderTitle(categoryTitle);
                if (selectedIndex > -1 && selectedIndex < quickFilters.getValues().size()) {
                    productCategoryRecyclerView.getLayoutManager().smoothScrollToPosition(productCategoryRecyclerView, null, selectedIndex);
                } else {
                    productCategoryRecyclerView.getLayoutManager().smoothScrollToPosition(productCategoryRecyclerView, null, 0);
                }
            } else {
                categoryHorizontalListAdapter = new CategoryHorizontalListAdapterBB2(genericProductListFragment.getViewModel(), this);
                categoryHorizontalListAdapter.setFallbackHeaderTitle(categoryTitle);
                productCategoryRecyclerView.setAdapter(categoryHorizontalListAdapter);
                if (selectedIndex > -1 && selectedIndex < quickFilters.getValues().size()) {
                    productCategoryRecyclerView.getLayoutManager().smoothScrollToPosition(productCategoryRecyclerView, null, selectedIndex);
                } else {
                    productCategoryRecyclerView.getLayoutManager().smoothScrollToPosition(productCategoryRecyclerView, null, 0);
                }
            }
            productCategoryRecyclerView.setVisibility(View.VISIBLE);
        }

        // Category pages let the chip row collapse to zero minimum height. Search pages reserve
        // the search category height.
        if (TextUtils.isEmpty(viewModel.getSearchQueryTerm())) {
            productCategoryRecyclerView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.dimen_0));
        } else {
            productCategoryRecyclerView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.search_category_height));
        }
        appBarLayout.forceLayout();
    }

    /**
     * Shows the search overlay once the app bar has scrolled far enough that the chip row's height
     * is used up. For example, a scroll range of 300, an offset of -150 and a chip height of 150
     * give 300 - 150 - 150 = 0, so a search page shows the overlay.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (txtCategoryNameOverLay == null || productCategoryRecyclerView == null ||
                productCategoryRecyclerView.getHeight() == 0)
            return;
        // The category title overlay stays hidden on every branch. Only the search overlay is
        // toggled, and only when a search query exists.
        if (appBarLayout.getTotalScrollRange() + verticalOffset - productCategoryRecyclerView.getHeight() <= 0) {
            if (TextUtils.isEmpty(viewModel.getSearchQueryTerm())) {
                txtCategoryNameOverLay.setVisibility(View.GONE);
                productPageSearchBoxOverLay.setVisibility(View.GONE);
            } else {
                txtCategoryNameOverLay.setVisibility(View.GONE);
                productPageSearchBoxOverLay.setVisibility(View.VISIBLE);
            }
        } else {
            txtCategoryNameOverLay.setVisibility(View.GONE);
            productPageSearchBoxOverLay.setVisibility(View.GONE);
        }

    }

    /**
     * Click handler for the header strip: express toggles the tab type, filter opens the filter
     * options, and either search box opens the search UI.
     */
    public void onHeaderViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.txtApplyExpress) {
            // Toggles between tabs. For example, "express" or no tab switches to "all", and
            // anything else, such as "all" or "bby", switches to "express".
            String mTabType = viewModel.getTabType() == null || viewModel.getTabType().equalsIgnoreCase("express") ? "all" : "express";
            applyTabTypeFilter(mTabType, false);
        } else if (id == R.id.txtApplyFilter) {
            onFilterScreenRequested();
        } else if (id == R.id.productPageSearchBox || id == R.id.productPageSearchBoxOverLay) {
            showSearchUI();
        }
    }

    /**
     * Asks the listing fragment to show its filter options. It assumes the fragment has already
     * been created.
     */
    public void onFilterScreenRequested() {

        String referrerScreenName = getCurrentScreenName();
        HashMap<String, String> eventAttribs = new HashMap<>();
        eventAttribs.put("referrer", TextUtils.isEmpty(referrerScreenName) ? "None" : referrerScreenName);
        genericProductListFragment.showFilterOptions();

    }

    /**
     * Applies the product-list theme for the current type and slug.
     */
    public void setThemeFromSlug() {
        final Map<String, String> map = NameValuePair.toMap(viewModel.getmNameValuePair());
        if (map == null) return;
        applyTheme(false, "product_list", map.get("type"), map.get("slug"));
    }

    /**
     * Shows the total count from the view model as a pluralised string. The view is cached on
     * first use, and its typeface depends on whether the screen runs inside the SDK.
     */
    public void onUpdateProductsCount() {
        int productsFound = viewModel.getProductCount();
        if (null == txtProductCount) {
            txtProductCount = (TextView) findViewById(R.id.txtProductCount);
            if (isPartOfSdk) {
                txtProductCount.setTypeface(FontHelperBB2.getTypeface(ProductListActivityBB2.this, 0));
            } else {
                txtProductCount.setTypeface(FontHelperBB2.getTypeface(ProductListActivityBB2.this, 3));
            }
        }
        txtProductCount.setVisibility(View.VISIBLE);
        // The count both picks the plural form and fills the placeholder. For example, 1 uses the
        // singular form and 25 the plural one.
        String productCountText = getResources().
                getQuantityString(R.plurals.numberOfProductsFound, productsFound,
                        productsFound);

        txtProductCount.setText(productCountText);
    }

    /**
     * Uploads banner and product impressions with the current query, search term and scope.
     * Failures from either helper are wrapped with an "Impression Tracking" prefix and logged
     * instead of thrown.
     */
    public void uploadPendingAnalyticsData() {
        try {
            ImpressionsTrackingHelperBB2.uploadPendingAnalyticsData(this, userQuery, searchTerm, searchScope);
            ProductImpressionsTrackingHelperBB2.uploadProductImpressionsPendingAnalyticsData(this, userQuery, searchTerm, searchScope);
        } catch (Exception ex) {
            LoggerBB2.logFirebaseException(new Exception("Impression Tracking" + ex.getMessage()));
        }
    }

    /**
     * Uploads only product impressions, and logs any failure under its own prefix.
     */
    public void uploadProductImpressionsPendingAnalyticsData() {
        try {
            ProductImpressionsTrackingHelperBB2.uploadProductImpressionsPendingAnalyticsData(this, userQuery, searchTerm, searchScope);
        } catch (Exception ex) {
            LoggerBB2.logFirebaseException(new Exception("PL-ProductImpression Tracking" + ex.getMessage()));
        }
    }

    private ProductListAwareFragmentBB2 getProductFragment() {
        return genericProductListFragment;
    }

    /**
     * If neither filters nor sort options exist, the button is hidden. Otherwise it is shown only
     * when the tab needs it and both lists are non-empty. For example, 3 filter categories with no
     * sort options keep it hidden.
     */
    private void setCurrentTabSortAndFilter(@Nullable List<FilterOptionsCategoryBB2> filterOptionsCategoryBB2s,
                                            @Nullable List<OptionBB2> optionBB2s, boolean isFilterRequiredOnGivenTab) {
        if ((filterOptionsCategoryBB2s != null && filterOptionsCategoryBB2s.size() != 0) || (optionBB2s != null && optionBB2s.size() != 0)) {
            toggleFilterSortView(isFilterRequiredOnGivenTab && (filterOptionsCategoryBB2s != null && filterOptionsCategoryBB2s.size() > 0)
                    && (optionBB2s != null && !optionBB2s.isEmpty()));
        } else {
            toggleFilterSortView(false);
        }
    }

    /**
     * Hides the whole search bar unless both a search query and a slug exist. Otherwise it shows
     * the query in both boxes and styles the query and correction words inside the display
     * message.
     */
    private void showSearchBarView() {
        // The options menu is rebuilt in both cases so the search action's visibility follows the
        // query term.
        if (TextUtils.isEmpty(viewModel.getSearchQueryTerm()) || TextUtils.isEmpty(viewModel.getSlug())) {
            invalidateOptionsMenu();
            showSearchMsg.setVisibility(View.GONE);
            searchViewLine.setVisibility(View.GONE);
            productPageSearchBox.setVisibility(View.GONE);
            productPageSearchBoxOverLay.setVisibility(View.GONE);
            return;
        }
        showVoiceSearch();

        invalidateOptionsMenu();
        productPageSearchBox.setVisibility(View.VISIBLE);
        productPageSearchBoxOverLay.setText(viewModel.getSearchQueryTerm());
        productPageSearchBox.setText(viewModel.getSearchQueryTerm());
        productPageSearchBox.setTypeface(faceNovaRegular);
        if (!TextUtils.isEmpty(viewModel.getSearchQueryTerm()) && !TextUtils.isEmpty(formattedSearchMsg)) {
            String query = viewModel.getSearchQueryTerm();
            SpannableStringBuilder htmlString = new SpannableStringBuilder(formattedSearchMsg);
            // The first occurrence of the query is swapped for its styled copy. For example, in
            // "Showing results for milk", "milk" spans indices 20 to 24. The new text is the same
            // as before, so formattedSearchMsg keeps indices that line up with htmlString.
            if (formattedSearchMsg.contains(query)) {
                int startSpan = formattedSearchMsg.indexOf(query);
                int endSpan = startSpan + query.length();
                htmlString.replace(startSpan, endSpan, createSpanString(viewModel.getSearchQueryTerm()));
                formattedSearchMsg = htmlString.toString();
            }
            // Because the text is unchanged, the correction term's index found in
            // formattedSearchMsg can be used on htmlString.
            if (!TextUtils.isEmpty(viewModel.getCorrectionTerm()) && formattedSearchMsg.contains(viewModel.getCorrectionTerm())) {
                String correcteadQuery = viewModel.getCorrectionTerm();
                int startSpan = formattedSearchMsg.indexOf(correcteadQuery);
                int endSpan = startSpan + correcteadQuery.length();
                htmlString.replace(startSpan, endSpan, createSpanString(viewModel.getCorrectionTerm()));
            }
            if (!TextUtils.isEmpty(htmlString)) {
                showSearchMsg.setVisibility(View.VISIBLE);
                searchViewLine.setVisibility(View.VISIBLE);
                showSearchMsg.setTypeface(faceNovaRegular);
                showSearchMsg.setText(htmlString);
            } else {
                showSearchMsg.setVisibility(View.GONE);
                searchViewLine.setVisibility(View.GONE);
            }
        } else {
            showSearchMsg.setVisibility(View.GONE);
            searchViewLine.setVisibility(View.GONE);
        }
    }

    /**
     * Outside the SDK, adds search and microphone icons to the search box and treats a tap on the
     * trailing icon as a voice search request.
     */
    private void showVoiceSearch() {
        if (!SdkHelper.INSTANCE.isBB2Initialised(this)) {
            productPageSearchBox.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.drawable.ic_search_16), null,
                    ContextCompat.getDrawable(this, R.drawable.ic_mic_grey_16),
                    null);

            // a tap on the trailing mic drawable starts voice search
            productPageSearchBox.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release at or beyond the right edge minus the icon's width counts as a mic
                    // tap. For example, a right edge of 1000 and an icon width of 48 accept x ≥
                    // 952. The event is consumed whether or not permission is granted.
                    if (event.getRawX() >= (productPageSearchBox.getRight() - productPageSearchBox.
                            getCompoundDrawables()[2].getBounds().width())) {
                        if (handlePermission(Manifest.permission.RECORD_AUDIO,
                                getCurrentActivity().getString(R.string.micro_phone_permission_rationale),
                                102)) {

                            mBbSearchableToolbarView.launchVoiceSearch();
                        }
                        return true;
                    }
                }
                return false;
            });
        }
    }

    /**
     * Shows the express toggle only when express delivery is available and either products exist
     * or the express tab is active. The selected and unselected styles swap the text and card
     * colours.
     */
    public void setActiveExpressIcon(boolean enable) {

        // enable alone keeps the toggle visible on an empty express tab, so the user can switch
        // back.
        boolean isEnable = AppDataDynamicBB2.getInstance(this).hasExpress() && (viewModel.getProductCount() > 0 || enable);

        if (isEnable) {
            mApplyExpress.setVisibility(View.VISIBLE);
            applyExpressCardView.setVisibility(View.VISIBLE);
            // The selected state uses the white bike icon, and the unselected state uses the dark
            // grey one.
            if (enable) {
                Drawable express_selected = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_express_delivery_bike_white);
                mApplyExpress.setCompoundDrawablesWithIntrinsicBounds(express_selected, null, null, null);
                mApplyExpress.setTextColor(ContextCompat.getColor(getCurrentActivity(), R.color.header_strip_text_color_selected));
                applyExpressCardView.setCardBackgroundColor(
                        ContextCompat.getColor(ProductListActivityBB2.this, R.color.header_strip_text_color_unselected));
            } else {
                Drawable express_unselected = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_express_delivery_bike_dark_grey);
                mApplyExpress.setCompoundDrawablesWithIntrinsicBounds(express_unselected, null, null, null);
                mApplyExpress.setTextColor(ContextCompat.getColor(getCurrentActivity(), R.color.header_strip_text_color_unselected));
                applyExpressCardView.setCardBackgroundColor(
                        ContextCompat.getColor(ProductListActivityBB2.this, R.color.header_strip_text_color_selected));
            }
        } else {
            mApplyExpress.setVisibility(View.GONE);
            applyExpressCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Only records the "bby" tab type. The flag argument is not read.
     */
    public void setBBYTabType(boolean callApi) {
        viewModel.setTabType("bby");
    }

    /**
     * Styles the filter button as active or inactive. The SDK uses background drawables and
     * non-SDK uses card colours. Either way the button ends visible.
     */
    public void setActiveFilterIcon(boolean activeFilter) {

        if (activeFilter) {
            if (isPartOfSdk) {
                applyFilterCardView.setBackgroundResource(R.drawable.bbd_filter_selected);
                Drawable filterUnselected = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_filter_selected_state_sdk);
                mApplyFilter.setCompoundDrawablesWithIntrinsicBounds(filterUnselected, null, null, null);
                mApplyFilter.setTextColor(ContextCompat.getColor(getCurrentActivity(), R.color.green_5f6c72));
            } else {
                applyFilterCardView.setCardBackgroundColor(ContextCompat.getColor(this, R.color.header_strip_text_color_unselected));
                Drawable filterUnselected = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_filter_selected_state);
                mApplyFilter.setCompoundDrawablesWithIntrinsicBounds(filterUnselected, null, null, null);
                mApplyFilter.setTextColor(ContextCompat.getColor(getCurrentActivity(), R.color.header_strip_text_color_selected));
            }
        } else {
            Drawable filterUnselected = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_filter_unselected_state);
            mApplyFilter.setCompoundDrawablesWithIntrinsicBounds(filterUnselected, null, null, null);
            if (isPartOfSdk) {
                mApplyFilter.setTextColor(ContextCompat.getColor(getCurrentActivity(), R.color.green_5f6c72));
                applyFilterCardView.setBackgroundResource(R.drawable.bbd_filter_unselected);
            } else {
                mApplyFilter.setTextColor(ContextCompat.getColor(getCurrentActivity(), R.color.header_strip_text_color_unselected));
                applyFilterCardView.setCardBackgroundColor(ContextCompat.getColor(this, R.color.header_strip_text_color_selected));
            }
        }
        // Always shown at the end, even when called for an inactive filter.
        applyFilterCardView.setVisibility(View.VISIBLE);
        mApplyFilter.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the express toggle while isBBSelected is true and shows it otherwise. Null checks
     * allow early calls.
     */
    public void hideExpress(boolean isBBSelected) {
        if (mApplyExpress != null)
            mApplyExpress.setVisibility(isBBSelected ? View.GONE : View.VISIBLE);
        if (applyExpressCardView != null)
            applyExpressCardView.setVisibility(isBBSelected ? View.GONE : View.VISIBLE);
    }

    /**
     * Inflates the share menu and shows the share item only for slugs eligible for sharing.
     */
    @Override
    public void setOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_social_commerce, menu);
        MenuItem item = menu.findItem(R.id.action_share);
        // The item uses a custom action view, so its clicks are forwarded to onOptionsItemSelected
        // to reach the same share handling as a normal menu tap.
        item.getActionView().setOnClickListener(view -> {
            onOptionsItemSelected(item);
        });
        String slug = viewModel.getSlug();
        // Reads the slug set by updateProductListResponse, so visibility follows the last
        // response.
        item.setVisible(SocialExperimentUtil.INSTANCE.shouldShowShareIconPL(slug));
        super.setOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            sharePLUrl();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shares the listing link through the system chooser and logs the share. Without a member id,
     * the login screen opens instead. Nothing happens when the slug has no share info.
     */
    private void sharePLUrl() {
        if (!TextUtils.isEmpty(AuthParametersBB2.getInstance(this).getMid())) {
            SocialExperimentUtil socialExperimentUtil = SocialExperimentUtil.INSTANCE;
            SlugInfo slugInfo = socialExperimentUtil.getSlugInfo(viewModel.getSlug());
            if (slugInfo != null) {
                // A trailing slash is added before the UTM suffix is appended. This changes the
                // stored slug info's URL.
                if (!slugInfo.getUrl().endsWith("/")) {
                    slugInfo.setUrl(slugInfo.getUrl() + '/');
                }
                String listShareMessage = "";
                if (socialExperimentUtil.getSocialCommerceData() != null
                        && !TextUtils.isEmpty(socialExperimentUtil.getSocialCommerceData().getListShareMessage())) {
                    listShareMessage = socialExperimentUtil.getSocialCommerceData().getListShareMessage() + "\n\n";
                }

                String referralCode = SharedPreferenceUtilBB2.getPreferences(this, "referral_code", "");
                // The link is the optional share message plus a blank line, the server address,
                // the slug URL, the UTM string and the stored referral code, which is empty when
                // none is saved.
                String link = listShareMessage + BBUtilsBB2.getMapiServerAddress(this) + slugInfo.getUrl() +
                        getString(R.string.social_commerce_share_utm) + referralCode;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, link);

                startActivity(Intent.createChooser(shareIntent, "Share link using"));
                socialExperimentUtil.logPLSnowPlowEvent(viewModel.getSlug(), "SIS");
            }
        } else {
            launchLogin(getReferrerScreenName(), false);
        }
    }

    /**
     * Copies the launch extras written by getProductListIntent into the view model. It runs on
     * creation and again for each new intent, so the query pairs always come from the latest
     * intent.
     */
    public void setUpObservers() {
        viewModel.setDeepLinkUri(getIntent().getExtras().getString("deepLinkUri"));
        viewModel.setDestinationType(getIntent().getExtras().getString("dest_type"));
        viewModel.setHideHeader(getIntent().getBooleanExtra("hideTopBar",
                false));
        viewModel.setSlug(getIntent().getExtras().getString("slug", ""));
        viewModel.setTitle(getIntent().getExtras().getString("title", ""));
        viewModel.setmNameValuePair(getIntent().getParcelableArrayListExtra("productQuery"));
    }

    /**
     * Hides the chips, header, list and checkout bar and fades the loader in. The animation stored
     * here is the one hideAnimation cancels.
     */
    public void showAnimation() {
        productCategoryRecyclerView.setVisibility(View.GONE);
        productListHeaderContainer.setVisibility(View.GONE);
        contentFrameProductList.setVisibility(View.GONE);
        animation = AnimationUtils.loadAnimation(animationView.getContext(), R.anim.fade_in_out);
        animationView.setAnimation(animation);
        animationView.setVisibility(View.VISIBLE);
        layoutCheckoutContainer.setVisibility(View.GONE);
    }

    /**
     * Reverses showAnimation and relies on its animation having been created.
     */
    public void hideAnimation() {
        animation.cancel();
        animationView.setAnimation(null);
        productListHeaderContainer.setVisibility(View.VISIBLE);
        layoutCheckoutContainer.setVisibility(View.VISIBLE);
        productCategoryRecyclerView.setVisibility(View.VISIBLE);
        contentFrameProductList.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.GONE);
    }

    /**
     * The action bar subtitle is cleared and pending impressions are uploaded whenever the screen
     * leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(null);
        }
        uploadPendingAnalyticsData();
    }

    /**
     * Ends the first-render trace started at the top of onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        PerformanceTracker.getInstance().getTrace("pl_first_render").stopTrace();
    }

    /**
     * The expanded-holder reference is static, so it outlives this activity. Clearing it on
     * destroy releases the view holder.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != ProductViewHolderBB2.prevExpandedHolder) {
            ProductViewHolderBB2.prevExpandedHolder = null;
        }
    }

    /**
     * The search action is hidden while a search query is shown, because the listing's own search
     * box is on screen then.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            if (!TextUtils.isEmpty(viewModel.getSearchQueryTerm())) {
                searchItem.setVisible(false);
            } else {
                searchItem.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public String getScreenTag() {
        return "Product Listing";
    }

    @Override
    public String getSubCategoryId() {
        return null;
    }

    /**
     * Runs after a cart action is acknowledged. It refreshes the list, cart UI, any open pack-size
     * or shade sheet, and the bottom cart view, then handles failed quantity changes. It assumes
     * the listing fragment exists.
     */
    @Override
    public void callback(@NonNull ClientAcknowledgementData clientAcknowledgementData) {
        // Redraws every row so quantities match the acknowledged cart.
        genericProductListFragment.getProductListRecyclerAdapter().notifyDataSetChanged();
        updateUIForCartInfo();
        FragmentManager fm = getSupportFragmentManager();
        Fragment packFragment = fm.findFragmentByTag(PackSizeBottomDialogFragmentBB2.class.getSimpleName());
        if (packFragment instanceof PackSizeBottomDialogFragmentBB2) {
            ((PackSizeBottomDialogFragmentBB2) packFragment).notifyDataSetChangedBBD(clientAcknowledgementData.getSkuId());
        }

        Fragment cosmeticShadesFragment = fm.findFragmentByTag(CosmeticShadesFragmentBB2.class.getSimpleName());
        if (cosmeticShadesFragment instanceof CosmeticShadesFragmentBB2) {
            ((CosmeticShadesFragmentBB2) cosmeticShadesFragment).callback(clientAcknowledgementData);
        }

        ViewGroup bottomCartClientView = findViewById(R.id.bottom_cart_client);
        if (bottomCartClientView != null) bottomCartClientView.invalidate();

        // Only plus, minus and buy-once failures are handled. Other event types and successful
        // results need no further action.
        switch (clientAcknowledgementData.getEventType()) {
            case PlUS:
            case MINUS:
            case BUY_ONCE:
                if (!clientAcknowledgementData.isSuccess()) {
                    // Error code 184 is shown to the user with its display message. Any other
                    // failure is only logged.
                    if (clientAcknowledgementData.getErrorData().getErrorCode() == 184) {
                        getHandlerBB2().sendEmptyMessage(184,
                                clientAcknowledgementData.getErrorData().getErrorDisplayMsg());
                    } else {
                        LoggerBB2.logFirebaseException(new Exception(clientAcknowledgementData.getErrorData().getErrorMsg()));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dialog id 868686 is ignored here. Every other dialog's positive button goes to the base
     * class.
     */
    @Override
    public void onPositiveButtonClicked(int dialogId, Bundle args) {
        if (dialogId != 868686) {
            super.onPositiveButtonClicked(dialogId, args);
        }
    }

    /**
     * Shows the error's display message as a tooltip on the matching product row, and returns
     * whether the adapter handled it.
     */
    public Boolean showMaxQtyToolTip(ErrorData errorData, String productId) {
        Log.d("dev_sam", productId);
        String errorMsg = errorData.getErrorDisplayMsg();
        return genericProductListFragment.getProductListRecyclerAdapter().notifyToolTip(productId, errorMsg, false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
    }

    /**
     * Opens the searchable toolbar seeded with the listing's type, slug and store slug. It does
     * nothing without the toolbar or a query.
     */
    @Override
    public void showSearchUI() {
        if (mBbSearchableToolbarView != null) {
            if (viewModel.getmNameValuePair() == null) return;
            HashMap<String, String> map = NameValuePair.toMap(viewModel.getmNameValuePair());
            String type = map.get("type");
            String slug = map.get("slug");
            // Only non-empty values are included, so a pc listing without a store slug sends just
            // type and slug.
            Map<String, String> queryMap = new HashMap<>(3);
            if (!TextUtils.isEmpty(type)) {
                queryMap.put("type", type);
            }
            if (!TextUtils.isEmpty(slug)) {
                queryMap.put("slug", slug);
            }
            String storeSlug = map.get("store_slug");
            if (!TextUtils.isEmpty(storeSlug)) {
                queryMap.put("store_slug", storeSlug);
            }

            mBbSearchableToolbarView.setContextQueryMap(queryMap);
            if (type != null) {
                // On search pages whose box shows text, the toolbar opens with the slug as its
                // search text.
                if (type.equals("ps") && !TextUtils.isEmpty(slug)) {
                    if (productPageSearchBox != null && !TextUtils.isEmpty(productPageSearchBox.getText().toString())) {
                        mBbSearchableToolbarView.setSearchText(slug);
                    }
                }
            }

            mBbSearchableToolbarView.show();
        }
    }

    /**
     * Shows the header strip and toggle options unless the header is hidden. The views are looked
     * up lazily.
     */
    public void onShowHeaderStrip() {

        if (viewModel.isHideHeader()) return;
        if (productListHeaderContainer == null) {
            productListHeaderContainer = findViewById(R.id.productListHeaderContainer);
        }
        productListHeaderContainer.setVisibility(View.VISIBLE);
        if (toggleOptionsContainer == null) {
            toggleOptionsContainer = findViewById(R.id.toggle_options_container);
        }
        if (toggleOptionsContainer == null) {
            toggleOptionsContainer = findViewById(R.id.toggle_options_container);
        }
        toggleOptionsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the product count. The strip and toggle container are kept only while the filter or
     * express button is still visible.
     */
    public void onHideHeaderStrip(boolean isEmptyResponse) {
        if (productListHeaderContainer == null) {
            productListHeaderContainer = findViewById(R.id.productListHeaderContainer);
        }
        if (txtProductCount == null) {
            txtProductCount = (TextView) findViewById(R.id.txtProductCount);
        }

        if (toggleOptionsContainer == null) {
            toggleOptionsContainer = findViewById(R.id.toggle_options_container);
        }

        txtProductCount.setVisibility(View.GONE);
        // Example: with filter GONE and express VISIBLE, the strip stays. When both are GONE, the
        // strip and container are hidden.
        if ((mApplyFilter.getVisibility() == View.GONE && mApplyExpress.getVisibility() == View.GONE)) {
            toggleOptionsContainer.setVisibility(View.GONE);
            productListHeaderContainer.setVisibility(View.GONE);
        } else {
            productListHeaderContainer.setVisibility(View.VISIBLE);
            toggleOptionsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the saved-state and suspended flags before anything else, so a reload triggered here
     * is not blocked by isSuspended in loadProductTabs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onStateNotSaved();
        setSuspended(false);
        // Result code 1361 reloads the current query. All other results go to the base class.
        if (resultCode == 1361) {
            getProducts();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }
}
