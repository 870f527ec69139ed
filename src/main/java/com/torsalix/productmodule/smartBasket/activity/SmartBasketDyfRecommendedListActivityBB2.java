/*
 * Shows a product list chosen by the "dest_slug" intent extra inside a single tagged fragment,
 * with a row of quick-filter tabs above it. The list is mainly smart basket, did-you-forget or
 * recommendations. onCreate settles the slug, defaulting to the smart basket, then sets the title,
 * starts a cart sync and adds the fragment. The fragment's header callback builds the tab row, and
 * later calls to renderSmartBasketFragment update the existing fragment instead of replacing it.
 * The slug is shared state read by the title, navigation, menu and analytics methods. Pending
 * product impressions are flushed on pause and before a tab switch.
 */
package com.torsalix.productmodule.smartBasket.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.annotation.SnowplowEventTrackingAttributes;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.MicroInteractionEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.cart.CartInfoSyncJobIntentService;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.ConstantsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.RecyclerViewItemMarginDecorator;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.FilteredOnBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.QuickFilters;
import com.torsalix.bb2coreModule.view.BBDrawerLayoutBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.analytics.productImpression.ProductImpressionsTrackingHelperBB2;
import com.torsalix.productmodule.productlist.view.fragment.ProductListAwareFragmentBB2;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;
import com.torsalix.productmodule.smartBasket.adapter.SBQuickFilterRecyclerAdapterBB2;
import com.google.android.material.appbar.AppBarLayout;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SnowplowEventTrackingAttributes(DeferredEvent = "true")
@AndroidEntryPoint
public class SmartBasketDyfRecommendedListActivityBB2 extends Hilt_SmartBasketDyfRecommendedListActivityBB2 {

  /**
   * Tag used to find the list fragment again, which decides between updating it and creating a new
   * one.
   */
  private static final String SMART_BASKET_FRAGMENT_TAG = "smart_basket_fragment";
  public static final String SELECTED_INDEX = "selected_category_index";
  public ProductListFragmentViewModelBB2 viewModel;
  private View layout_error_page;
  private RecyclerView categoryQuickFilterRecyclerView;
  /**
   * Selected tab index, restored from the saved bundle in onCreate and reset to 0 when it reaches
   * the tab count.
   */
  private int mSelectedCategoryIndex;
  private String smartBasketHeaderName;
  /**
   * Matched with contains against the three slug constants below, smart basket first, so the first
   * match wins.
   */
  private String destinationSlug;
  private SBQuickFilterRecyclerAdapterBB2 sbQuickFilterRecyclerAdapterBB2;
  private FrameLayout contentFrame;
  public static final String SMART_BASKET_SLUG = "type=mem.sb";
  public static final String DID_YOU_FORGET_SLUG = "type=dyf";
  public static final String RECOMMANDATION_SLUG = "type=reco";
  private SharedPreferences sharedPreferences;

  @Override
  public void onStart() {
    super.onStart();
    // Relies on onCreate having already set destinationSlug, since logSnowPlowEvent calls contains
    // on it.
    logSnowPlowEvent();
  }

  /**
   * Sets the analytics screen type and slug from the first slug constant the destination contains;
   * for any other slug neither is set. The slug must be non-null, which onCreate ensures.
   */
  public ScreenContext getScreenContext() {
    ScreenContext.Builder builder = ScreenContext.screenBuilder();
    if (destinationSlug.contains(SMART_BASKET_SLUG)) {
      builder.screenType("sb").screenSlug("mem.sb");
    } else if (destinationSlug.contains(DID_YOU_FORGET_SLUG)) {
      builder.screenType("dyf").screenSlug("dyf");
    } else if (destinationSlug.contains(RECOMMANDATION_SLUG)) {
      builder.screenType("reco").screenSlug("reco");
    }
    return builder.build();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    setSuspended(false);
    // This result code asks the screen to close itself
    if (resultCode == 1363) {
      finish();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPostResume() {
    super.onPostResume();
  }

  @Override
  public void onResumeFragments() {
    super.onResumeFragments();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only a recreated activity has a saved index; a fresh start keeps 0, the first tab.
    if (savedInstanceState != null) {
      mSelectedCategoryIndex = savedInstanceState.getInt(SELECTED_INDEX);
    }
    contentFrame = findViewById(R.id.content_frame);
    layout_error_page = findViewById(R.id.layout_error_page);
    // The error layout starts hidden, and renderQuickFilterTabsRecyclerList hides it again
    // whenever tabs arrive.
    layout_error_page.setVisibility(View.GONE);
    destinationSlug = getIntent().getStringExtra("dest_slug");
    smartBasketHeaderName = getIntent().getStringExtra("smart_basket_page_header");

    // An absent or empty slug, or "smart-basket" in any case, becomes the smart-basket slug, so
    // later contains checks never see null.
    if (TextUtils.isEmpty(destinationSlug) || destinationSlug.equalsIgnoreCase("smart-basket")) {
      destinationSlug = SMART_BASKET_SLUG;
    }
    setProductGroupActivityTitle(null, destinationSlug);
    CartInfoService.getInstance().reset();
    Intent intent = new Intent(this, CartInfoSyncJobIntentService.class);
    CartInfoSyncJobIntentService.enqueueWork(this, intent);
    // First render: no filter value and a total of 0, so the scroll step cannot run and a fresh
    // fragment is added unless one is visible.
    this.renderSmartBasketFragment(null, mSelectedCategoryIndex, 0);
  }

  /**
   * A non-empty list name is used as the title directly. Otherwise the slug picks both title and
   * screen name: "type=dyf" gives the did-you-forget string and screen name "dyf", and an empty
   * slug gives the toolbar text and "product-group".
   */
  private void setProductGroupActivityTitle(@Nullable String productListName,
                                            @Nullable String slug) {
    String screenTitle;
    if (!BBUtilsBB2.isEmpty(productListName)) {
      setTitle(productListName);
    } else {
      if (!TextUtils.isEmpty(slug)) {
        if (slug.contains(SMART_BASKET_SLUG)) {
          // The smart-basket title comes from preferences and is empty when nothing is stored.
          screenTitle = SharedPreferenceUtilBB2.getPreferences(this,
              ConstantsBB2.SMART_BASKET_DISPLAY_NAME, "");
          setCurrentScreenName("sb");
        } else if (slug.contains(DID_YOU_FORGET_SLUG)) {
          screenTitle = getString(R.string.title_did_you_forget);
          setCurrentScreenName("dyf");
        } else if (slug.contains(RECOMMANDATION_SLUG)) {
          screenTitle = getString(R.string.title_recommendation);
          setCurrentScreenName("reco");
        } else {
          screenTitle = getToolbarTitleText();
          setCurrentScreenName(slug);
        }
      } else {
        screenTitle = getToolbarTitleText();
        setCurrentScreenName("product-group");
      }
      setTitle(screenTitle);
    }
  }

  public void renderSmartBasketFragment(QuickFilters.Value filterValue, int selectedCategoryIndex,
                                        int totalCount) {
    FrameLayout frameLayout = findViewById(R.id.content_frame);
    frameLayout.setVisibility(View.VISIBLE);
    makeBasketBarVisible();

    this.mSelectedCategoryIndex = selectedCategoryIndex;
    // Passing an empty name forces the slug-based title.
    setProductGroupActivityTitle("", destinationSlug);

    Fragment fragment = getSupportFragmentManager().findFragmentByTag(SMART_BASKET_FRAGMENT_TAG);
    // An existing, visible fragment with tabs already built is updated in place. Anything else,
    // including the first call, replaces the content with a new fragment.
    if (fragment instanceof SmartBasketDyfRecommendFragmentBB2 && fragment.isVisible() &&
        sbQuickFilterRecyclerAdapterBB2 != null) {
      if (!TextUtils.isEmpty(destinationSlug) && destinationSlug.contains(SMART_BASKET_SLUG)) {
        logSmartBasketTabChangeEvent(
            sbQuickFilterRecyclerAdapterBB2.getSelectedTabName(selectedCategoryIndex));
      }

      if (categoryQuickFilterRecyclerView == null) {
        // Returning here also skips closeDrawer at the end.
        return;
      }

      // Scrolls only for an index inside the tab count: with 5 tabs, index 4 scrolls, while index
      // 5 or a total of 0 does not.
      if ((selectedCategoryIndex >= 0) && (selectedCategoryIndex < totalCount)) {
        categoryQuickFilterRecyclerView.scrollToPosition(selectedCategoryIndex);
      }
      SmartBasketDyfRecommendFragmentBB2 smartBasketDyfRecommendFragmentBB2 =
          (SmartBasketDyfRecommendFragmentBB2) fragment;
      logQuickFilter(filterValue, smartBasketDyfRecommendFragmentBB2.getViewModel());
      // Impressions from the current tab are uploaded before the fragment switches to the new
      // filter.
      this.uploadProductImpressionsPendingAnalyticsData();
      ((SmartBasketDyfRecommendFragmentBB2) fragment).updateFragmentWithNewArgs(destinationSlug,
          this.mSelectedCategoryIndex, filterValue, "quick_filter_changed");
    } else {
      try {
        SmartBasketDyfRecommendFragmentBB2 smartBasketDyfRecommendFragmentBB2 =
            SmartBasketDyfRecommendFragmentBB2.newInstance(destinationSlug, "first_loading");
        smartBasketDyfRecommendFragmentBB2.setProductListApiCallback(
            new ProductListAwareFragmentBB2.ProductListApiCallback() {
              @Override
              public void showProgress() {
              }

              @Override
              public void hideProgress() {

              }

              @Override
              public void showFooterView(String tag, boolean enableLoadingFooter) {
              }

              @Override
              public void onResponseSuccess(ProductListResponseBB2 productlistResponse,
                                            Bundle savedData) {
              }

              @Override
              public void onHeaderDropDownUpdated(String headerText,
                                                  @Nullable QuickFilters quickFilters,
                                                  int selectedQuickFilter, String cId, String vId) {
                renderQuickFilterTabsRecyclerList(quickFilters);
              }
            });
        FragmentTransaction fragmentTransaction =
            getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(frameLayout.getId(),
            smartBasketDyfRecommendFragmentBB2,
            SMART_BASKET_FRAGMENT_TAG);
        // Allowing state loss lets the commit go through after state has been saved, where a plain
        // commit would throw. The catch logs any IllegalStateException from building or
        // committing.
        fragmentTransaction.commitAllowingStateLoss();
      } catch (IllegalStateException e) {
        LoggerBB2.d("inside", "exception in sb " + e.getMessage());
        LoggerBB2.logFirebaseException(e);
      }
    }
    closeDrawer();
  }

  @Override
  public void setNavDrawer() {
    // This can run before onCreate has stored the slug, so an empty field falls back to the intent
    // extra.
    if (TextUtils.isEmpty(destinationSlug)) {
      destinationSlug = getIntent().getStringExtra("dest_slug");
    }
    // Did-you-forget screens get an up arrow instead of the inherited navigation drawer setup.
    if (!TextUtils.isEmpty(destinationSlug) &&
        destinationSlug.contains(DID_YOU_FORGET_SLUG)) {

      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    } else {
      super.setNavDrawer();
    }
  }

  @Override
  public void setOptionsMenu(Menu coreMenu) {
    if (TextUtils.isEmpty(destinationSlug)) {
      destinationSlug = getIntent().getStringExtra("dest_slug");
    }
    // For did-you-forget the drawer is locked closed and the inherited menu setup is skipped; a
    // missing drawer view is ignored.
    if (!TextUtils.isEmpty(destinationSlug) &&
        destinationSlug.contains(DID_YOU_FORGET_SLUG)) {

      BBDrawerLayoutBB2 drawer = findViewById(R.id.drawer_layout);
      if (drawer != null) {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      }
    } else {
      super.setOptionsMenu(coreMenu);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The selected tab is written under SELECTED_INDEX before super, and onCreate reads it back
    // from there.
    if (!TextUtils.isEmpty(destinationSlug)) {
      outState.putString("dest_slug", destinationSlug);
    }
    if (sbQuickFilterRecyclerAdapterBB2 != null) {
      outState.putInt(SELECTED_INDEX, sbQuickFilterRecyclerAdapterBB2.getSelectedPosition());
    }
    super.onSaveInstanceState(outState);
  }

  private void logSmartBasketTabChangeEvent(String selectedTabName) {
    HashMap<String, String> eventAttribs = new HashMap<>(1);
    eventAttribs.put("tab_name", selectedTabName);
    trackEvent("Smartbasket.TabChanged", eventAttribs, false);
  }

  @Override
  public int getMainLayout() {
    return R.layout.uiv3_product_group_layout_bb2;
  }

  /**
   * Slugs are checked in the same order as getScreenContext. Did-you-forget sends two named events
   * plus the screen view, the others only the screen view, and unmatched slugs send nothing.
   */
  private void logSnowPlowEvent() {
    if (destinationSlug.contains(SMART_BASKET_SLUG)) {
      trackCurrentScreenViewEventIfNotTracked(this.getScreenContext(), "Sb_Shown", null);
    } else if (destinationSlug.contains(DID_YOU_FORGET_SLUG)) {
      trackEvent("DYF.Shown", null);
      BBTracker.track(MicroInteractionEventGroup.builder().eventName("DYF_Shown").build(),
          "MicroInteractionEventGroup");
      trackCurrentScreenViewEventIfNotTracked(this.getScreenContext(), "dyf_Shown", null);
    } else if (destinationSlug.contains(RECOMMANDATION_SLUG)) {
      trackCurrentScreenViewEventIfNotTracked(this.getScreenContext(), "Reco_Shown", null);
    }
  }

  /**
   * Builds the filter-interaction payload for the picked value and hands it to the view model to
   * send. The map gets one type-to-value entry, so the list holds at most one FilteredOnBB2 with
   * that value's slug and name. Any exception is logged, not thrown, so tracking cannot stop the
   * tab switch.
   */
  private void logQuickFilter(QuickFilters.Value value,
                              ProductListFragmentViewModelBB2 smartBasketDyfRecommendFragmentBB2) {
    try {

      HashMap<String, Map<String, QuickFilters.Value>> quickFiltersSelectedMap = new HashMap<>();
      QuickFilters quickFilters =
          smartBasketDyfRecommendFragmentBB2.getSmartBasketFilterTabs();

      Map<String, QuickFilters.Value> valueMap = new HashMap<>();
      valueMap.put(value.getSlug(), value);

      quickFiltersSelectedMap.put(quickFilters.getType(), valueMap);

      ArrayList<FilteredOnBB2> filteredOnArrayList = new ArrayList<>();
      if (!quickFiltersSelectedMap.isEmpty()) {
        for (Map.Entry<String, Map<String, QuickFilters.Value>> entry : quickFiltersSelectedMap.entrySet()) {
          FilteredOnBB2 filteredOn;
          Map<String, QuickFilters.Value> valueMap2 = entry.getValue();
          if (valueMap2 != null && !valueMap2.isEmpty()) {
            filteredOn = new FilteredOnBB2(entry.getKey());
            filteredOn.setFilteredSlugValues(new ArrayList<>(valueMap2.keySet()));

            ArrayList<String> mFilteredValueNames = new ArrayList<>();
            for (String key : valueMap2.keySet()) {
              mFilteredValueNames.add(valueMap2.get(key).getName());
            }

            filteredOn.setFilterValuesName(mFilteredValueNames);
            filteredOn.setFilteredName(entry.getKey());
            filteredOnArrayList.add(filteredOn);
          }
        }
      }
      Map<String, Object> contextData = SP.getCurrentScreenContext().getAttrs();
      ScreenContext screenContext;
      // When the first quick filter has an empty slug, its name becomes the in-page context;
      // otherwise the fixed label "QUICK FILTERS" is used.
      if ((smartBasketDyfRecommendFragmentBB2.getQuickFilterCount() > 0) &&
          TextUtils.isEmpty(smartBasketDyfRecommendFragmentBB2.getQuickFilter(0).getSlug())) {
        screenContext = ScreenContext.screenBuilder(contextData)
            .inPageContext(smartBasketDyfRecommendFragmentBB2.getQuickFilter(0).getName())
            .build();
      } else {
        screenContext = ScreenContext.screenBuilder(contextData)
            .inPageContext("QUICK FILTERS").build();
      }
      smartBasketDyfRecommendFragmentBB2.triggerFilterInteractionEvent(filteredOnArrayList,
          screenContext);
    } catch (Exception e) {
      LoggerBB2.logFirebaseException(e);
    }
  }

  /**
   * Builds or refreshes the tab row from the fragment's quick filters; a null filter set or value
   * list leaves everything unchanged.
   */
  private void renderQuickFilterTabsRecyclerList(QuickFilters quickFilters) {
    if (quickFilters == null || quickFilters.getValues() == null) {
      return;
    }
    // A stale index is clamped: a saved index of 4 with 3 values becomes 0.
    if (mSelectedCategoryIndex >= quickFilters.getValues().size()) {
      mSelectedCategoryIndex = 0;
    }

    contentFrame.setVisibility(View.VISIBLE);
    layout_error_page.setVisibility(View.GONE);
    // The view lookup and margin decoration happen once, so repeated calls reuse the view and do
    // not stack margins.
    if (categoryQuickFilterRecyclerView == null) {
      categoryQuickFilterRecyclerView = findViewById(R.id.productCategoryRecyclerView);
      categoryQuickFilterRecyclerView.addItemDecoration(
          new RecyclerViewItemMarginDecorator(this, R.dimen.dimen_2, true));
      categoryQuickFilterRecyclerView.setVisibility(View.VISIBLE);
    }
    if (quickFilters.getValues().size() > 0) {
      // An existing adapter is kept and just receives the new tabs and index.
      if (categoryQuickFilterRecyclerView.getAdapter() instanceof SBQuickFilterRecyclerAdapterBB2) {
        sbQuickFilterRecyclerAdapterBB2 = (SBQuickFilterRecyclerAdapterBB2)
            categoryQuickFilterRecyclerView.getAdapter();
        sbQuickFilterRecyclerAdapterBB2.updateTabsInfo(quickFilters, mSelectedCategoryIndex);
      } else {
        sbQuickFilterRecyclerAdapterBB2 = new SBQuickFilterRecyclerAdapterBB2(this,
            quickFilters, mSelectedCategoryIndex);
        categoryQuickFilterRecyclerView.setAdapter(sbQuickFilterRecyclerAdapterBB2);
        // A tab restored after recreation is loaded once the first load has been shown.
        final int restoredIndex = mSelectedCategoryIndex;
        // Only when the new adapter does not report the restored index as selected is that tab
        // loaded. The call is posted to the tab view, so it runs later rather than inside this
        // callback.
        if (restoredIndex != sbQuickFilterRecyclerAdapterBB2.getSelectedPosition()) {
          categoryQuickFilterRecyclerView.post(new Runnable() {
            @Override
            public void run() {
              renderSmartBasketFragment(quickFilters.getValues().get(restoredIndex), restoredIndex,
                  quickFilters.getValues().size());
            }
          });
        }
      }
      quickFilters.getValues().size();
    } else {
      // With no tabs, the toolbar stops scrolling away with the list.
      makeToolbarSticky();
    }
  }

  private void makeToolbarSticky() {
    ViewGroup toolbarContainer = getToolbar();
    if (toolbarContainer != null) {
      AppBarLayout.LayoutParams toolbarLayoutParams =
          (AppBarLayout.LayoutParams) toolbarContainer.getLayoutParams();
      // Scroll flags of 0 keep the toolbar fixed in the app bar. The cast needs the toolbar's
      // layout params to be AppBarLayout's.
      toolbarLayoutParams.setScrollFlags(0);
    }
  }

  public void uploadProductImpressionsPendingAnalyticsData() {
    try {
      ProductImpressionsTrackingHelperBB2.uploadProductImpressionsPendingAnalyticsData(this);
    } catch (Exception e) {
      // Failures are reported with a fixed prefix and never rethrown, so pausing or switching tabs
      // carries on.
      LoggerBB2.logFirebaseException(new Exception("SB-ProductImpression Tracking" +
          e.getMessage()));
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Flushed on every pause, after the superclass pause has run.
    this.uploadProductImpressionsPendingAnalyticsData();
  }

  @Override
  public String getScreenTag() {
    return "Smart Basket Screen";
  }

  @Override
  public void onNoFragmentsInLayout() {
    // With no fragment left in the layout, the screen closes.
    finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
