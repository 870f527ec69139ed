/*
 * Turns a tapped navigation-menu item into a screen launch. The item's destination type picks the
 * target: a deep link, a flat page, a product list (from a sale, list, category, search or combo),
 * a product detail, a category landing or a dynamic screen. handleNavigationMenuClick first stores
 * the caller's context in the shared singleton, then dispatches. Each launcher reads that stored
 * context and casts it to Activity. Most launches close the current Activity after starting the
 * next one. Every startActivityForResult call here uses the same request code.
 */
package com.bralefen.app.v2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FlatPageHelperBB2;
import com.torsalix.bb2coreModule.common.FragmentCodes;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.NameValuePair;
import com.torsalix.bb2coreModule.entity.menu.NavigationMenuDataBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.bb2coreModule.util.ModuleNavigationActivityConstants;
import com.torsalix.bb2coreModule.view.searchModule.views.activity.SearchActivityBB2;
import com.torsalix.homemodule.views.activity.DynamicScreenActivityBB2;
import com.torsalix.productmodule.productlist.view.activity.ProductListActivityBB2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NavigationMenuClickHandlerBB2 {
    /**
     * Eagerly created singleton, so the context and selection fields hold whatever the most recent
     * click stored.
     */
    private static final NavigationMenuClickHandlerBB2 instance = new NavigationMenuClickHandlerBB2();
    /**
     * Dynamic-screen slugs listed here open without the showBackButton extra; any other slug gets
     * it set to true.
     */
    private static List<String> screensWithNavDrawer =  Arrays.asList("bb-speciality-category-listing", "express-delivery", "offers-landing-page");

    /**
     * Set on every handleNavigationMenuClick call and read by all launchers, which cast it to
     * Activity, so it must be an Activity.
     */
    private Context mContext;
    /**
     * Copied from the clicked item on each dispatch, along with selectedPosInScreen below.
     */
    private int selectedItemPos;
    private int selectedPosInScreen;
    /**
     * Holds the toTrackDS flag from the latest handleNavigationMenuClick call.
     */
    private boolean trackSnowPlow;

    /**
     * Builds a new mutable set on each call, so a caller changing it does not affect later
     * results.
     */
    private static Set<String> getHttpLoginRequiredUrls() {
        Set<String> s = new HashSet<String>();
        s.add("previous_orders");
        s.add("order_list");
        s.add("shopping_list_summary");
        s.add("referral");
        s.add("profile");
        s.add("ch_pwd");
        s.add("wallet");
        s.add("address_list");
        s.add("logout");
        return s;
    }

    private boolean hasMainMenu() {
        return false;
    }

    private NavigationMenuClickHandlerBB2() {
    }

    public static NavigationMenuClickHandlerBB2 getInstance() {
        return instance;
    }

    /**
     * Does nothing for a null item or a destination with no type. An unknown type matches no case
     * and also does nothing. The item's context path is read before the null checks and forwarded
     * as the referrer to most targets.
     */
    private void handleDestinationClick(NavigationMenuDataBB2 childMenuItemBb2) {
        LoggerBB2.d("inside", "Nav Menu Item Click Handler");
        if (childMenuItemBb2 == null)
            return;
        DestinationInfo destination = childMenuItemBb2.getDestinationInfo();
        String childMenuItemBb2Title, itemNavigationContextPath = childMenuItemBb2.getItemNavigationContextPath();

        if (destination == null || destination.getDestinationType() == null)
            return;
        childMenuItemBb2.getParentHeading();
        childMenuItemBb2Title = childMenuItemBb2.getSectionTitle();
        selectedItemPos = childMenuItemBb2.getSelectedItemPos();
        selectedPosInScreen = childMenuItemBb2.getScreenInPagePos();
        HashMap<String, String> additionalTrackingInfo = new HashMap<>();
        LoggerBB2.d("inside", "nav item Click Handler type " + destination.getDestinationType());
        additionalTrackingInfo.put("referrer", itemNavigationContextPath);
        // Cases that require a slug skip an empty one silently, leaving the current screen open.
        switch (destination.getDestinationType()) {
            case "deep_link":
                if (!TextUtils.isEmpty(destination.getDestinationSlug())) {
                    // This exact offers deep link bypasses the generic dispatcher. It opens the
                    // offers dynamic screen directly, without a referrer extra, and the break
                    // leaves the switch early.
                    if (destination.getDestinationSlug().equals("bigbasket://dynamic_page/?screen=offers-landing-page")) {
                        launchOffersScreen((Activity) mContext);
                        break;
                    }
                    try {
                        // If no Activity can handle the dispatcher intent, the exception is
                        // swallowed before finish runs, so the user stays on the current screen.
                        Intent intent = BBUtilsBB2.getDeepLinkDispatcherIntent(Uri.parse(destination.getDestinationSlug()));
                        intent.putExtra("referrer", itemNavigationContextPath);
                        ((Activity) mContext).startActivityForResult(intent, 1335);
                        ((Activity) mContext).finish();
                    } catch (ActivityNotFoundException e) {
                    }
                }
                break;

            case "flat_page":
                if (!TextUtils.isEmpty(destination.getDestinationSlug())) {
                    // Opens the flat page with the item's section title and does not finish the
                    // current Activity.
                    FlatPageHelperBB2.openFlatPage((Activity) mContext, destination.getDestinationSlug(), childMenuItemBb2Title);

                }
                break;

            case "sale":
            // Sale and product-list destinations both parse their slug as a query string into
            // name/value pairs.
            case "product_list":
                launchProductList(destination, itemNavigationContextPath, childMenuItemBb2Title);
                break;

            case "product_category":
                // For example, slug "fruits" becomes the pairs [type=pc, slug=fruits], and the
                // section title serves as both header and tab title.
                if (!TextUtils.isEmpty(destination.getDestinationSlug())) {
                    ArrayList<NameValuePair> queryParams = new ArrayList<>();
                    queryParams.add(new NameValuePair("type", "pc"));
                    queryParams.add(new NameValuePair("slug", destination.getDestinationSlug()));

                    launchProductList(queryParams, childMenuItemBb2Title, childMenuItemBb2Title, itemNavigationContextPath, null, null, null);
                }
                break;

            case "search":
                if (!TextUtils.isEmpty(destination.getDestinationSlug())) {
                    ArrayList<NameValuePair> queryParams = new ArrayList<>();
                    queryParams.add(new NameValuePair("type", "ps"));
                    // Unlike the category case, the search slug is trimmed, so " milk " becomes
                    // [type=ps, slug=milk].
                    queryParams.add(new NameValuePair("slug", destination.getDestinationSlug().trim()));
                    launchProductList(queryParams, childMenuItemBb2Title, childMenuItemBb2Title, itemNavigationContextPath, null, null, null);
                }
                break;
            case "combo_list":
                launchComboProductList(destination, itemNavigationContextPath, childMenuItemBb2Title);
                break;

            case "product_detail":
                // Only the SKU is passed; the other detail extras are null and the ad id is 0.
                if (!TextUtils.isEmpty(destination.getDestinationSlug()))
                    launchProductDetailActivity(destination.getDestinationSlug(), null, null, null, 0);
                break;

            case "category_landing":
                if (!TextUtils.isEmpty(destination.getDestinationSlug())) {
                    // Opens the category landing fragment inside the search Activity. It sends the
                    // slug, title and cache version, then finishes the current screen.
                    Intent searchActivityIntent = new Intent(mContext, SearchActivityBB2.class);
                    searchActivityIntent.putExtra("fragmentCode", FragmentCodes.START_CATEGORY_LANDING);
                    searchActivityIntent.putExtra("top_category_slug", destination.getDestinationSlug());
                    searchActivityIntent.putExtra("top_category_name", childMenuItemBb2Title);
                    searchActivityIntent.putExtra("top_category_version", destination.getCacheVersion());
                    searchActivityIntent.putExtra("referrer", itemNavigationContextPath);
                    mContext.startActivity(searchActivityIntent);
                    ((Activity) mContext).finish();

                }
                break;

            case "dynamic_page":
                Intent intent;
                // Both branches open the same Activity; they differ only in the back-button extra.
                if (screensWithNavDrawer.contains(destination.getDestinationSlug())) {
                    intent = new Intent(mContext, DynamicScreenActivityBB2.class);
                } else {
                    intent = new Intent(mContext, DynamicScreenActivityBB2.class);
                    intent.putExtra("showBackButton", true);
                }
                // CLEAR_TOP reuses an existing instance on the back stack, so repeated menu taps
                // do not stack duplicate dynamic screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fragmentCode", FragmentCodes.START_DYNAMIC_SCREEN);
                intent.putExtra("screen", destination.getDestinationSlug());
                intent.putExtra("referrer", itemNavigationContextPath);
                ((Activity) mContext).startActivityForResult(intent, 1335);
                ((Activity) mContext).finish();
                break;
        }
    }

    /**
     * The slug is trimmed with no emptiness check, so a null slug throws here. The destination
     * type itself, for example "combo_list", is sent both as the type pair and as the list source.
     */
    private void launchComboProductList(DestinationInfo destination, String itemNavigationContextPath, String childMenuItemBb2Title) {
        ArrayList<NameValuePair> queryParams = new ArrayList<>();
        queryParams.add(new NameValuePair("type", destination.getDestinationType()));
        queryParams.add(new NameValuePair("slug", destination.getDestinationSlug().trim()));
        launchProductList(queryParams, itemNavigationContextPath, childMenuItemBb2Title, destination.getDestinationType());
    }

    /**
     * The screen extra is read back from a DestinationInfo built with the dynamic_page type and
     * offers-landing-page slug.
     */
    private void launchOffersScreen(Activity activity){

        DestinationInfo destinationInfo = new DestinationInfo("dynamic_page", "offers-landing-page");
        Intent intent = new Intent(activity, DynamicScreenActivityBB2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fragmentCode", FragmentCodes.START_DYNAMIC_SCREEN);
        intent.putExtra("screen", destinationInfo.getDestinationSlug());
        activity.startActivityForResult(intent, 1335);
        activity.finish();
    }

    /**
     * Entry point that must precede any other launcher call, because it stores the context they
     * all use.
     */
    public void handleNavigationMenuClick(Context context, NavigationMenuDataBB2 navigationMenuDataBB2, boolean toTrackDS) {
        this.mContext = context;
        this.trackSnowPlow = toTrackDS;
        handleDestinationClick(navigationMenuDataBB2);
    }

    /**
     * Resolves the detail Activity class by name through the module navigation helper. Any
     * failure, including a non-Activity context after the launch, is logged rather than thrown.
     */
    public void launchProductDetailActivity(String sku, String ean_code, String deep_link_uri, String slug_info, int adId) {
        try {
            Intent productDetailIntent = new Intent(mContext,
                    ModuleNavigationActivityConstants.getClassName("com.torsalix.productmodule.productdetail.activity.ProductDetailActivityBB2"));
            productDetailIntent.putExtra("sku_id", sku);
            productDetailIntent.putExtra("ean_code", ean_code);
            productDetailIntent.putExtra("deepLinkUri", deep_link_uri);
            productDetailIntent.putExtra("slug_info", slug_info);
            productDetailIntent.putExtra("ad_id", adId);
            mContext.startActivity(productDetailIntent);
            ((Activity) mContext).finish();
        } catch (Exception ex) {
            LoggerBB2.logFirebaseException(ex);
        }
    }

    /**
     * Query parameters come from parsing the slug, and the destination type becomes the list
     * source.
     */
    private void launchProductList(DestinationInfo destination, String contextPath, String destTitle) {
        ArrayList<NameValuePair> queryParams = BBUtilsBB2.getQueryParams(destination.getDestinationSlug());
        launchProductList(queryParams, contextPath, destTitle, destination.getDestinationType());
    }

    /**
     * The list intent receives tabType, tabTitle and listSource.
     */
    public void launchProductList(ArrayList<NameValuePair> queryParams, @Nullable String headerTitle, @Nullable String tabTitle,
                                   @Nullable String contextPath, String source, @Nullable String listSource, String tabType) {
        // A null or empty parameter list launches nothing and keeps the current Activity open.
        if(queryParams != null && queryParams.size() > 0) {
            Context context = mContext;
            ((Activity) mContext).startActivityForResult(
                    ProductListActivityBB2.getProductListIntent(context, false, queryParams, tabType, null, tabTitle, listSource), 1335);
            ((Activity) mContext).finish();
        }
    }

    // The title is used both as header and tab title
    private void launchProductList(ArrayList<NameValuePair> queryParams, String contextPath, String title, String listSource) {
        launchProductList(queryParams, title, title, contextPath, null, listSource, null);
    }
}
