package com.torsalix.bb2coreModule.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;

import com.appsflyer.AppsFlyerLib;
import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.analytics.Firebase.Firebase;
import com.torsalix.bb2coreModule.analytics.AdditionalEventAttributes;
import com.torsalix.bb2coreModule.analytics.TrackingAware;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.ScreenViewEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.BigBasketMessageHandlerBB2;
import com.torsalix.bb2coreModule.common.FlatPageHelperBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.delegate.AnalyticsNavigationContextAwareBB2;
import com.torsalix.bb2coreModule.delegate.ApiErrorAwareBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.entity.changeaddress.ChangeAddressResponseBB2;
import com.torsalix.bb2coreModule.util.ModuleNavigationActivityConstants;
import com.torsalix.bb2coreModule.viewmodel.CoreModelBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.bb2coreModule.view.BBBottomNavigationBarBB2;
import com.torsalix.bb2coreModule.view.BBNavigationMenuBB2;
import com.torsalix.bb2coreModule.view.BitmapDrawerArrowDrawableBB2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Base of the module's activities: lays out getMainLayout() with its toolbar, shows API errors
 * through its message handler, and opens login and product screens of other modules by class name.
 * Subclasses choose the layout, the basket bar and the navigation drawer.
 */
public class BaseActivityBB2 extends AppCompatActivity implements ApiErrorAwareBB2, AppOperationAwareBB2,
        AnalyticsNavigationContextAwareBB2, TrackingAware {

    public static final int LOGIN_REQUEST_CODE = 1362;
    public static final String FINISH_ACTIVITY_KEY = "__bb_finish_activity__";

    public BigBasketMessageHandlerBB2<BaseActivityBB2> handler;
    public BigBasketMessageHandlerBB2<BaseActivityBB2> handlerBB2;
    private boolean isActivitySuspended;
    private BBNavigationMenuBB2 navigationMenu;
    /**
     * The toolbar button of the side menu, once setNavDrawer made it.
     */
    public ActionBarDrawerToggle mDrawerToggle;
    private String currentScreenName;
    protected String referrerScreenName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new BigBasketMessageHandlerBB2<>(this);
        handlerBB2 = handler;
        referrerScreenName = getIntent() != null ? getIntent().getStringExtra("referrer") : null;
        int layout = getMainLayout();
        if (layout != 0) {
            setContentView(layout);
            Toolbar toolbar = findViewById(R.id.toolbarMain);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
            addBottomBar();
            setNavDrawer();
            if (!hasBasketBar()) {
                hideCartIndicatorView();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivitySuspended = false;
        View bottomBar = getBottomBarView();
        if (hasBasketBar() && bottomBar instanceof BBBottomNavigationBarBB2) {
            ((BBBottomNavigationBarBB2<?>) bottomBar).setScreenTypeForBNBDefaultSelection();
            ((BBBottomNavigationBarBB2<?>) bottomBar).updateBasketCount();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivitySuspended = true;
    }

    // ---------------------------------------------------------------- hooks for subclasses

    public String getScreenTag() {
        return null;
    }

    public @LayoutRes int getMainLayout() {
        return 0;
    }

    public boolean hasBasketBar() {
        return false;
    }

    public void hideCartIndicatorView() {
        View bottomBar = getBottomBarView();
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * The bottom bar of screens whose layout has a place for it (R.id.bottomNavigationBarHolder).
     */
    private void addBottomBar() {
        ViewGroup holder = findViewById(R.id.bottomNavigationBarHolder);
        if (holder == null) return;
        BBBottomNavigationBarBB2<BaseActivityBB2> bottomBar =
                new BBBottomNavigationBarBB2<>(this, getIntent().getStringExtra("deepLinkUri"));
        bottomBar.setId(R.id.bbBottomNavigationBar);
        holder.addView(bottomBar);
    }

    /**
     * The side menu of screens whose layout has one (R.id.drawer_layout with R.id.navigationMenu):
     * the toolbar's button opens it; opening loads the menu when it is not there yet, closing goes
     * back to its main page.
     */
    public void setNavDrawer() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        Toolbar toolbar = findViewById(R.id.toolbarMain);
        navigationMenu = findViewById(R.id.navigationMenu);
        if (drawer == null || toolbar == null || navigationMenu == null) return;
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, 0, 0) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                navigationMenu.onDrawerOpened(0);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                navigationMenu.onDrawerClosed();
            }
        };
        mDrawerToggle.setDrawerArrowDrawable(new BitmapDrawerArrowDrawableBB2(this, null));
        drawer.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    /**
     * Closes the side menu when it is open.
     */
    public void closeDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /** Back steps through the side menu's pages, then closes it, before it leaves the screen. */
    @Override
    public void onBackPressed() {
        if (navigationMenu != null && navigationMenu.onBackPressed(findViewById(R.id.drawer_layout))) return;
        super.onBackPressed();
    }

    public void setOptionsMenu(Menu menu) {
    }

    public void updateMenuItemTheme(Menu menu) {
    }

    public void showSearchUI() {
    }

    /**
     * A shown fragment names the screen's title.
     */
    public void onChangeTitle(String title) {
        setTitle(title);
    }

    /**
     * The in-app message contexts of the screen; none unless the screen names some.
     */
    @Nullable
    public Set<String> getMoEInAppContext() {
        return null;
    }

    /**
     * Entry to the alcohol store, for the screens that host it.
     */
    public void launchAlcoholFlowEntryActivity(String entryContext) {
    }

    /**
     * Exit from the alcohol store, for the screens that host it.
     */
    public void exitFromAlcoholActivity(String entryContext) {
    }

    /**
     * The positive button of an API error dialog: finishes when the dialog asked for it, and asks
     * for login when the error needs it.
     */
    public void onPositiveButtonClicked(int requestCode, Bundle data) {
        if (data != null && data.getBoolean(FINISH_ACTIVITY_KEY, false)) {
            finish();
            return;
        }
        if (data != null && data.containsKey("api_error_login_required")) {
            launchLogin(getReferrerScreenName(), data, false, requestCode);
        }
    }

    // ---------------------------------------------------------------- AppOperationAwareBB2

    @Override
    public BaseActivityBB2 getCurrentActivity() {
        return this;
    }

    @Override
    public BigBasketMessageHandlerBB2 getHandlerBB2() {
        return handlerBB2;
    }

    @Override
    public boolean checkInternetConnection() {
        return BBUtilsBB2.isInternetAvailable(this);
    }

    @Override
    public boolean isSuspended() {
        return isActivitySuspended || isFinishing();
    }

    /**
     * Marks the screen suspended (as while it is paused) or active again, before it resumes.
     */
    public void setSuspended(boolean suspended) {
        this.isActivitySuspended = suspended;
    }

    @Override
    public void hideProgressDialog() {
        View progress = findViewById(R.id.progressBar);
        if (progress != null) progress.setVisibility(View.GONE);
    }

    /**
     * Shows a waiting in-app campaign; the campaigns come from MoEngage, which is not in this build,
     * so there is none to show.
     */
    public void showInAppNotificationUsingMoE() {
    }

    public void showProgressDialog(String message) {
        View progress = findViewById(R.id.progressBar);
        if (progress != null) progress.setVisibility(View.VISIBLE);
    }

    // ---------------------------------------------------------------- toolbar and loader

    /**
     * The title of the screen as its toolbar shows it, when the window title is cleared.
     */
    protected String mTitle;
    /**
     * The toolbar's navigation icon; "back_icon" on pages themed like a product listing.
     */
    protected String toolbarNavigationIconType;

    public Toolbar getToolbar() {
        return findViewById(R.id.toolbarMain);
    }

    public Typeface getToolbarTypeface() {
        return FontHelperBB2.getTypeface(this, 3);
    }

    /**
     * The basket icon of a toolbar that has one.
     */
    public void setPdCartImageIcon(Drawable drawable) {
    }

    public void showProgressView() {
        showProgressDialog(null);
    }

    public void hideProgressView() {
        hideProgressDialog();
    }

    /**
     * A screen of fragments whose last fragment went.
     */
    public void onNoFragmentsInLayout() {
    }

    public boolean shouldStickBottomBar() {
        return true;
    }

    // ---------------------------------------------------------------- screen names

    public void setCurrentScreenName(String screenName) {
        this.currentScreenName = screenName;
    }

    public String getCurrentScreenName() {
        return currentScreenName;
    }

    public String getReferrerScreenName() {
        return referrerScreenName;
    }

    /**
     * The title the screen was opened with (its "title" extra), else its label.
     */
    public String getToolbarTitleText() {
        String title = getIntent() != null ? getIntent().getStringExtra("title") : null;
        return !TextUtils.isEmpty(title) ? title : String.valueOf(getTitle());
    }

    /**
     * Screens are themed by the page they show (page type, listing type and slug); the app has no
     * theme but its own, which stays.
     */
    public void applyTheme(boolean isPageBuilder, String pageType, String type, String slug) {
    }

    /**
     * True while the onboarding dialog is over the screen.
     */
    public boolean isOnboardingDialogShowing() {
        return getSupportFragmentManager().findFragmentByTag("OnboardingDialogFragmentBB2") != null;
    }

    /**
     * Tracks the screen view unless this screen context is already the current one.
     */
    public void trackCurrentScreenViewEventIfNotTracked(ScreenContext screenContext, String eventName,
                                                        @Nullable AdditionalEventAttributes additionalEventAttributes) {
        if (screenContext == null || screenContext.equals(SP.getCurrentScreenContext())) return;
        trackCurrentScreenViewEvent(screenContext, eventName, additionalEventAttributes);
    }

    public void trackCurrentScreenViewEvent(ScreenContext screenContext, String eventName,
                                            @Nullable AdditionalEventAttributes additionalEventAttributes) {
        trackCurrentScreenViewEvent(screenContext, eventName, additionalEventAttributes, true);
    }

    /**
     * Makes the screen the current one of the analytics (the one before becomes the referrer when
     * the app's screen changed), puts it on the screen-view stack and sends its screen view event.
     */
    public void trackCurrentScreenViewEvent(ScreenContext screenContext, String eventName,
                                            @Nullable AdditionalEventAttributes additionalEventAttributes,
                                            boolean isAppScreenChanged) {
        if (screenContext == null || TextUtils.isEmpty(eventName)) return;
        if (isAppScreenChanged && SP.getCurrentScreenContext() != null) {
            SP.setReferrerContext(SP.getCurrentScreenContext().toReferrerContext());
        }
        SP.setCurrentScreenContext(screenContext);
        SP.setScreenViewEventName(eventName);
        SP.setEventAttributes(additionalEventAttributes);
        if (!Arrays.asList(ScreenViewEventGroup.IGNORE_STACK_INSERTION).contains(eventName)) {
            SP.getScreenContextStack().push(screenContext);
            SP.getEventNameStack().push(eventName);
            SP.getEventAttributesStack().push(additionalEventAttributes);
        }
        ScreenViewEventGroup.trackScreenViewEvent(additionalEventAttributes);
    }

    // ---------------------------------------------------------------- fragments

    /**
     * Shows a fragment in the screen's main frame (R.id.content_frame), on the back stack under
     * its tag.
     */
    public void addToMainLayout(BaseFragmentBB2 fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag)
                .addToBackStack(tag).commitAllowingStateLoss();
    }

    public void onChangeFragment(BaseFragmentBB2 fragment) {
        addToMainLayout(fragment, fragment.getFragmentTxnTag());
    }

    /**
     * Whether the screen wants the member's profile fresh; screens that show member prices say so.
     */
    public boolean needToCallProfile() {
        return false;
    }

    /**
     * The sub-category a screen shows, for the screens that show one.
     */
    public String getSubCategoryId() {
        return null;
    }

    // ---------------------------------------------------------------- basket bar

    /**
     * Shows the basket bar (R.id.layoutCheckoutContainer) of screens that have one, filled with
     * the cart as it is now.
     */
    public void makeBasketBarVisible() {
        View basketBar = findViewById(R.id.layoutCheckoutContainer);
        if (basketBar == null || !hasBasketBar()) return;
        basketBar.setVisibility(View.VISIBLE);
        updateUIForCartInfo();
    }

    /**
     * Writes the cart's item count and total into the basket bar, after a basket change. Inside
     * the app the cart is the app's: SdkHelper's counts and prices, summed as the app's cart bar
     * sums them.
     */
    public void updateUIForCartInfo() {
        TextView basketSummary = findViewById(R.id.txtBasketSummary);
        if (basketSummary == null) return;
        CartInfoService cartInfo = CartInfoService.getInstance();
        int items = cartInfo.getTotalItemsInCart();
        double total = cartInfo.getTotalValue();
        if (SdkHelper.INSTANCE.isBB2Initialised(this)) {
            items = SdkHelper.INSTANCE.getTotalItemsInCart();
            total = 0;
            for (Map.Entry<String, Integer> sku : SdkHelper.INSTANCE.getSkuCountMap().entrySet()) {
                total += SdkHelper.INSTANCE.getSkuPriceMap().get(sku.getKey()) * sku.getValue();
            }
        }
        basketSummary.setText(getResources().getQuantityString(R.plurals.numberOfItems, items, items)
                + " | " + getString(R.string.basket_total, BBUtilsBB2.formatAsMoney(total)));
    }

    public View getBottomBarView() {
        return findViewById(R.id.bbBottomNavigationBar);
    }

    // ---------------------------------------------------------------- navigation

    /**
     * True when the permission is already granted; otherwise asks for it (the result comes to
     * onRequestPermissionsResult with requestCode) and shows the rationale when Android says so.
     */
    public boolean handlePermission(String permission, String rationale, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission) && !TextUtils.isEmpty(rationale)) {
            showToastV4(rationale);
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        return false;
    }

    public void launchProductDetailActivity(@Nullable String skuId, String eanCode) {
        Class<?> productDetail = ModuleNavigationActivityConstants.getClassCompleteName(
                "com.torsalix.productmodule.productdetail.activity.ProductDetailActivityBB2");
        if (productDetail == null) return;
        Intent intent = new Intent(this, productDetail);
        intent.putExtra("sku_id", skuId);
        intent.putExtra("ean_code", eanCode);
        startActivityForResult(intent, 1335);
    }

    /**
     * Opens a product's detail page with where the product was found: a sponsored ad (its id and
     * provider, and the ad id of a sponsored search result), the search term and its correction,
     * the listing it was in (slug info). The last argument changes nothing in how the page opens.
     */
    public void launchProductDetailActivity(@Nullable String skuId, @Nullable String externalAdId,
                                            @Nullable String externalAdProvider, @Nullable String searchTerm,
                                            @Nullable String correction, @Nullable String eanCode,
                                            @Nullable String deepLinkUri, @Nullable String slugInfo, int adId,
                                            boolean unused) {
        Class<?> productDetail = ModuleNavigationActivityConstants.getClassCompleteName(
                "com.torsalix.productmodule.productdetail.activity.ProductDetailActivityBB2");
        if (productDetail == null) return;
        Intent intent = new Intent(this, productDetail);
        intent.putExtra("sku_id", skuId);
        intent.putExtra("ean_code", eanCode);
        intent.putExtra("deepLinkUri", deepLinkUri);
        intent.putExtra("slug_info", slugInfo);
        intent.putExtra("ad_id", adId);
        intent.putExtra("citrus_ad_id", externalAdId);
        intent.putExtra("citrus_ad_id_provider", externalAdProvider);
        intent.putExtra("search term", searchTerm);
        intent.putExtra("correction", correction);
        startActivityForResult(intent, 1335);
    }

    /**
     * Back to the home screen, closing the screens opened over it.
     */
    public void goToHome() {
        Class<?> home = ModuleNavigationActivityConstants.getClassCompleteName(
                "com.torsalix.homemodule.views.activity.HomeActivityBB2");
        if (home == null) return;
        Intent intent = new Intent(this, home);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Opens the basket screen.
     */
    public void launchViewBasketScreen(String referrer) {
        Class<?> basket = ModuleNavigationActivityConstants.getClassCompleteName(
                "com.torsalix.productmodule.cart.view.activity.ShowCartActivityBB2");
        if (basket == null) return;
        Intent intent = new Intent(this, basket);
        intent.putExtra("referrer", referrer);
        startActivity(intent);
    }

    /**
     * Opens the host app's location picker, where the member chooses or adds the delivery address,
     * when the app has one; launchSource tells it which screen asked.
     */
    public void launchPlacePickerActivityV4(int launchSource) {
        Class<?> picker = ModuleNavigationActivityConstants.getClassCompleteName(
                "com.torsalix.mobileapp.activity.PlacePickerActivityV4");
        if (picker == null) {
            LoggerBB2.d("BaseActivityBB2", "no location picker in this app");
            return;
        }
        Intent intent = new Intent(this, picker);
        intent.putExtra("launch_source", launchSource);
        startActivity(intent);
    }

    /**
     * The location picker opened from onboarding, for result: it tells the picker which screen
     * asked (launchSource, with the flag named flagKey), the deep link to go on to, and whether it
     * may use the current location, add an address and change the city.
     */
    public void launchPlacePickerActivityV4WithLaunchSource(int launchSource, String flagKey, boolean flag, String deepLinkUrl,
                                                            boolean useCurrentLocation, boolean canAddAddress, boolean canChangeCity) {
        Class<?> picker = ModuleNavigationActivityConstants.getClassCompleteName(
                "com.torsalix.mobileapp.activity.PlacePickerActivityV4");
        if (picker == null) return;
        Intent intent = new Intent(this, picker);
        intent.putExtra("launch_source", launchSource);
        intent.putExtra(flagKey, flag);
        intent.putExtra("deep_link_url", deepLinkUrl);
        intent.putExtra("use_current_location", useCurrentLocation);
        intent.putExtra("can_add_address", canAddAddress);
        intent.putExtra("can_change_city", canChangeCity);
        startActivityForResult(intent, launchSource);
    }

    /**
     * Makes the address the current delivery address (for this session only when transient). On
     * success the app's state is fetched again (cart, entry context), and the alcohol store's
     * landing page opens when one is given; a refusal is shown as an error.
     */
    public void setCurrentDeliveryAddress(String addressId, boolean isTransient, @Nullable String alcoholLandingPageUrl,
                                          String addressChangeMode) {
        CoreModelBB2 coreModel = new ViewModelProvider(this).get(CoreModelBB2.class);
        coreModel.getTransientAddressLiveData().getMutableLiveData().observe(this, new WebservicesObserverBB2<ChangeAddressResponseBB2>() {
            @Override
            public void onApiLoading(String message) {
                showProgressDialog(message);
            }

            @Override
            public void onApiSuccess(ChangeAddressResponseBB2 response, Bundle bundle) {
                hideProgressDialog();
                coreModel.getTransientAddressLiveData().getMutableLiveData().removeObservers(BaseActivityBB2.this);
                coreModel.getHeaderApi(null);
                if (!TextUtils.isEmpty(alcoholLandingPageUrl)) {
                    FlatPageHelperBB2.openFlatPage(BaseActivityBB2.this, alcoholLandingPageUrl, null);
                }
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                hideProgressDialog();
                coreModel.getTransientAddressLiveData().getMutableLiveData().removeObservers(BaseActivityBB2.this);
                if (errorData != null) {
                    getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorDisplayMsg());
                }
            }
        }.observer);
        coreModel.callTransientChangeAddressApi(BBUtilsBB2.getSelectedCityID(), addressId, null, null, null,
                isTransient, false, false, alcoholLandingPageUrl, addressChangeMode);
    }

    public void launchLogin() {
        launchLogin(getReferrerScreenName(), null, false, LOGIN_REQUEST_CODE);
    }

    public void launchLogin(String referrer, boolean launchToHome) {
        launchLogin(referrer, null, launchToHome, LOGIN_REQUEST_CODE);
    }

    public void launchLogin(String referrer, @Nullable Bundle data, boolean launchToHome) {
        launchLogin(referrer, data, launchToHome, LOGIN_REQUEST_CODE);
    }

    /**
     * Opens the login screen of the host app, when it has one, for result requestCode.
     */
    public void launchLogin(String referrer, @Nullable Bundle data, boolean launchToHome, int requestCode) {
        Class<?> login = ModuleNavigationActivityConstants.getClassCompleteName(
                "com.torsalix.mobileapp.activity.LoginSignUpActivity");
        if (login == null) {
            LoggerBB2.d("BaseActivityBB2", "no login screen in this app");
            return;
        }
        Intent intent = new Intent(this, login);
        intent.putExtra("referrer", referrer);
        intent.putExtra("launch_to_home", launchToHome);
        if (data != null) intent.putExtras(data);
        startActivityForResult(intent, requestCode);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ---------------------------------------------------------------- messages

    public void showToastV4(String message) {
        if (TextUtils.isEmpty(message)) return;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        showToastV4(message);
    }

    public void showAlertDialogFinish(String title, String message) {
        Bundle data = new Bundle();
        data.putBoolean(FINISH_ACTIVITY_KEY, true);
        showDialog(title, message, 0, data);
    }

    public void showAlertDialogFinishV4(@Nullable String title, String message, int requestCode) {
        Bundle data = new Bundle();
        data.putBoolean(FINISH_ACTIVITY_KEY, true);
        showDialog(title, message, requestCode, data);
    }

    @Override
    public void showApiErrorDialog(String title, String message) {
        showDialog(title, message, 0, null);
    }

    @Override
    public void showApiErrorDialog(String title, String message, boolean finish) {
        Bundle data = new Bundle();
        data.putBoolean(FINISH_ACTIVITY_KEY, finish);
        showDialog(title, message, 0, data);
    }

    @Override
    public void showApiErrorDialog(String title, String message, int requestCode, Bundle data) {
        showDialog(title, message, requestCode, data);
    }

    @Override
    public void showApiErrorDialog(String title, String message, int requestCode, int errorCode) {
        Bundle data = new Bundle();
        data.putInt("error_code", errorCode);
        showDialog(title, message, requestCode, data);
    }

    @Override
    public void showApiErrorDialog(String title, String message, int requestCode, boolean finish) {
        Bundle data = new Bundle();
        data.putBoolean(FINISH_ACTIVITY_KEY, finish);
        showDialog(title, message, requestCode, data);
    }

    @Override
    public void showApiErrorDialog(String title, String message, int requestCode, boolean finish, int errorCode) {
        Bundle data = new Bundle();
        data.putBoolean(FINISH_ACTIVITY_KEY, finish);
        data.putInt("error_code", errorCode);
        showDialog(title, message, requestCode, data);
    }

    @Override
    public void showGenericApiErrorDialog(String title, String message, boolean finish) {
        showApiErrorDialog(title, message, finish);
    }

    @Override
    public void showGenericApiErrorDialog(String title, String message, int requestCode, Bundle data) {
        showDialog(title, message, requestCode, data);
    }

    private void showDialog(String title, String message, final int requestCode, final Bundle data) {
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onPositiveButtonClicked(requestCode, data));
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        builder.show();
    }

    // ---------------------------------------------------------------- analytics

    public void trackEvent(String eventName, @Nullable Map<String, String> eventAttribs) {
        try {
            Firebase.logEvent(this, eventName, eventAttribs);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Also sends the event to AppsFlyer when toAppsFlyer is set.
     */
    public void trackEvent(String eventName, @Nullable Map<String, String> eventAttribs, boolean toAppsFlyer) {
        trackEvent(eventName, eventAttribs);
        if (toAppsFlyer) {
            trackEventAppsFlyer(eventName, eventAttribs != null ? new HashMap<String, Object>(eventAttribs) : null);
        }
    }

    public void trackEventAppsFlyer(String eventName) {
        trackEventAppsFlyer(eventName, null);
    }

    public void trackEventAppsFlyer(String eventName, @Nullable Map<String, Object> eventAttributes) {
        try {
            AppsFlyerLib.getInstance().logEvent(getApplicationContext(), eventName, eventAttributes);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }
}
