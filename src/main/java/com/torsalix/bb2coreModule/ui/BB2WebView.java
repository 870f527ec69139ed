/*
 * Shows web pages in a WebView whose client reroutes some links. Membership result URLs are
 * intercepted when the view sits in a FlatPageActivityBB2, app deep links and matching store links
 * go to activities, and pages on torsalix.com hosts are reloaded with source=app added. The
 * membership outcome is kept in static fields shared by every instance.
 * interceptBBStarMembershipSubscriptionUrl and readBBStarQueryParams write them, and
 * bbStarMembershipSubscriptionHandler and the getters read them. Every new client clears them, and
 * each constructor makes a new client, so creating another BB2WebView before the handler runs
 * discards the result.
 */
package com.torsalix.bb2coreModule.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.getAppData.AppDataSyncHandlerBB2;
import com.torsalix.bb2coreModule.ui.activities.FlatPageActivityBB2;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;

public class BB2WebView extends WebView {
    /**
     * Static, so the value is shared by all views and outlives any single page.
     */
    private static boolean isBackNavigationToHome;
    private static boolean isMemberShipSubscriptionSuccess;
    private static String nextReloadingUrl = null;
    private static boolean isShowDialog = false;
    private static String membershipCongratsMsg = null;

    public static final String WEBVIEW_X_CHANNEL = "X-Channel=\"";
    public static final String WEBVIEW_X_ENTY_CONTEXT_ID = "X-Entry-Context-Id=\"";
    private static final String INTERCEPTOR_MEMBERSHIP_SUBSCRIPTION_SUCCESS = "membership_subscription_success";
    private static final String INTERCEPTOR_MEMBERSHIP_SUBSCRIPTION_FAILED = "membership_subscription_failed";
    private static final String INTERCEPTOR_MEMBERSHIP_AUTH_LOGIN = "/auth/login/";
    private static final String INTERCEPTOR_MEMBERSHIP_MEMBER_WALLET = "/bbstar_fund_wallet/";

    /**
     * Result codes returned by interceptBBStarMembershipSubscriptionUrl; shouldOverrideUrlLoading
     * branches on them.
     */
    private static final int BB_STAR_MEMBERSHIP_SUCCESS = 0;
    private static final int BB_STAR_MEMBERSHIP_FAILED = 1;
    private static final int BB_STAR_MEMBERSHIP_LOGIN_REQUIRED = 2;
    private static final int BB_STAR_MEMBERSHIP_UNKNOWN_INTERCEPTION = 3;
    private static final int BB_STAR_MEMBERSHIP_WALLET_PAGE = 4;
    private static String bbWalletPaymentUrl = null;

    public BB2WebView(Context context) {
        super(context);
        setWebViewClient(new BBWebViewClient(context));
    }

    public BB2WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BBWebViewClient(context));
    }

    public BB2WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWebViewClient(new BBWebViewClient(context));
    }

    public boolean getIsBackNavigationToHome() {
        return isBackNavigationToHome;
    }

    public boolean isMemberShipSubscriptionSuccess() {
        return isMemberShipSubscriptionSuccess;
    }

    /*
     * Resets the cached app data on a successful subscription, then either shows the congrats dialog
     * or finishes the activity with the subscription result
     */

    public static void bbStarMembershipSubscriptionHandler(Activity activity) {
        if (activity == null) {
            return;
        }

        // Computed before any reset. A success with no next URL and no dialog finishes the
        // activity with result 1602. A failure without show_dialog matches neither branch, so the
        // activity stays open.
        boolean startDashBoardAgain = isMemberShipSubscriptionSuccess && TextUtils.isEmpty(nextReloadingUrl) && !isShowDialog;

        if (isMemberShipSubscriptionSuccess) {
            // Cached app data is cleared only on success, and before either the dialog or the
            // finish.
            AppDataDynamicBB2.reset(activity.getApplicationContext());
            AppDataSyncHandlerBB2.reset(activity.getApplicationContext());
        }

        // isShowDialog is only read from failure URLs, so this branch takes priority over
        // finishing.
        if (isShowDialog) {
            ((BaseActivityBB2) activity).showAlertDialogFinishV4(
                    null, membershipCongratsMsg, 1700);
        } else if (startDashBoardAgain) {
            Intent intent = new Intent();
            intent.putExtra("is_show_membership_congrats_msg", isMemberShipSubscriptionSuccess);
            intent.putExtra("membershipCongratsMsg", membershipCongratsMsg);
            activity.setResult(1602, intent);
            activity.finish();
        }
    }

    public static String constructNextUrl(@NonNull String url, @NonNull String startingPoint, @NonNull String nextUrl) {
        int preIndex = url.split(startingPoint)[0].length();
        try {
            // If decoding fails, nextUrl stays as received.
            nextUrl = URLDecoder.decode(nextUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            //issue is caught and not thrown here
        }
        return url.substring(0, preIndex) + nextUrl;
    }

    private static boolean isBigBasketHost(String host) {
        if (host == null) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.ROOT);
        // The match ignores case, so "Shop.TORSALIX.com" matches. "nottorsalix.com" does not,
        // because a subdomain must end with ".torsalix.com".
        return lowerHost.equals("torsalix.com") || lowerHost.endsWith(".torsalix.com");
    }

    private static int interceptBBStarMembershipSubscriptionUrl(Activity activity, String urllinks) {
        Uri url = Uri.parse(urllinks);
        if (url != null) {
            String path = url.getPath();
            String host = url.getHost();
            String back = url.getQueryParameter("back");
            // Checked before the host and path tests, so any URL can set it.
            // resetBBStarMembershipVariables clears it.
            if (!TextUtils.isEmpty(back) && back.equals("home")) {
                isBackNavigationToHome = true;
            }

            // A URL without a path or host, such as a bare scheme link, is treated as unknown.
            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(host)) {
                return BB_STAR_MEMBERSHIP_UNKNOWN_INTERCEPTION;
            }

            if (isBigBasketHost(host)) {
                // Success is checked before failure, so a path containing both counts as success.
                if (path.contains(INTERCEPTOR_MEMBERSHIP_SUBSCRIPTION_SUCCESS)) {
                    isMemberShipSubscriptionSuccess = true;
                    readBBStarQueryParams(url, true);
                    logActiveBBStarMemberAFEvent(activity, url);
                    return BB_STAR_MEMBERSHIP_SUCCESS;
                } else if (path.contains(INTERCEPTOR_MEMBERSHIP_SUBSCRIPTION_FAILED)) {
                    isMemberShipSubscriptionSuccess = false;
                    readBBStarQueryParams(url, false);
                    return BB_STAR_MEMBERSHIP_FAILED;
                } else if (path.contains(INTERCEPTOR_MEMBERSHIP_AUTH_LOGIN)) {
                    String nextUrl = url.getQueryParameter("next");
                    // Without a next parameter or a BaseActivityBB2, the login path falls through
                    // to the unknown result.
                    if (!TextUtils.isEmpty(nextUrl) && activity instanceof BaseActivityBB2) {
                        BaseActivityBB2 baseActivityBB2 = (BaseActivityBB2) activity;
                        Bundle bundle = new Bundle();
                        bundle.putString("deep_link_url", constructNextUrl(urllinks, INTERCEPTOR_MEMBERSHIP_AUTH_LOGIN, nextUrl));
                        // The login screen is launched with request code 1601 and carries the
                        // rebuilt URL as deep_link_url.
                        baseActivityBB2.launchLogin(baseActivityBB2.getReferrerScreenName(), bundle, false,
                                1601);
                        return BB_STAR_MEMBERSHIP_LOGIN_REQUIRED;
                    }
                }
            }
        }
        return BB_STAR_MEMBERSHIP_UNKNOWN_INTERCEPTION;
    }

    private static void logActiveBBStarMemberAFEvent(Activity activity, Uri url) {
        if ((activity instanceof BaseActivityBB2)) {
            if (url == null) return;
            // Missing parameters are stored as null values in the event map.
            String cityName = url.getQueryParameter("af_city");
            String pincodeId = url.getQueryParameter("af_rule_id");
            String memberId = url.getQueryParameter("af_member_id");
            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_city", cityName);
            eventValue.put("af_rule_id", pincodeId);
            eventValue.put("af_member_id", memberId);
            BaseActivityBB2 activityBB2 = (BaseActivityBB2) activity;
            activityBB2.trackEventAppsFlyer("bbstar_member_active", eventValue);
        }
    }

    private static void readBBStarQueryParams(Uri url, boolean isSuccess) {
        membershipCongratsMsg = url.getQueryParameter("congrats_msg");
        // next is read for both outcomes and decoded here; shouldOverrideUrlLoading then passes it
        // through constructNextUrl, which decodes it again.
        nextReloadingUrl = url.getQueryParameter("next");
        if (!TextUtils.isEmpty(nextReloadingUrl)) {
            try {
                nextReloadingUrl = URLDecoder.decode(nextReloadingUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                //issue is caught and not thrown here
            }
        }

        // show_dialog is read only for failures, and any case of "true" counts. On success,
        // isShowDialog keeps its previous value, which is false after a reset.
        if (!isSuccess) {
            String showDialog = url.getQueryParameter("show_dialog");
            isShowDialog = !TextUtils.isEmpty(showDialog) && showDialog.equalsIgnoreCase("true");
        }
    }

    private static void resetBBStarMembershipVariables() {
        isBackNavigationToHome = false;
        isMemberShipSubscriptionSuccess = false;
        isShowDialog = false;
        nextReloadingUrl = null;
        membershipCongratsMsg = null;
    }

    public static class BBWebViewClient extends WebViewClient {

        private SharedPreferences sharedPreferences;
        private WeakReference<Context> activityWeakReference;

        public BBWebViewClient(Context c) {
            activityWeakReference = new WeakReference<>(c);
            // Runs on every client construction, so the shared membership state starts clean for
            // each new view.
            resetBBStarMembershipVariables();
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {

                // get() may return null, in which case instanceof fails and the membership checks
                // are skipped. The WeakReference does not keep the activity alive.
                if (activityWeakReference.get() instanceof FlatPageActivityBB2) {
                    FlatPageActivityBB2 flatPageActivity = (FlatPageActivityBB2) activityWeakReference.get();
                    int result = interceptBBStarMembershipSubscriptionUrl(flatPageActivity, url);
                    if (result == BB_STAR_MEMBERSHIP_SUCCESS) {
                        if (!TextUtils.isEmpty(nextReloadingUrl)) {
                            String nextUrl = constructNextUrl(url, INTERCEPTOR_MEMBERSHIP_SUBSCRIPTION_SUCCESS, nextReloadingUrl);
                            Uri loadingUrl = Uri.parse(nextUrl).buildUpon()
                                    .appendQueryParameter("source", "app").build();
                            view.loadUrl(loadingUrl.toString());
                        } else {
                            bbStarMembershipSubscriptionHandler(flatPageActivity);
                        }
                        // Returning true stops the WebView from loading the result URL itself.
                        return true;
                    } else if (result == BB_STAR_MEMBERSHIP_FAILED) {
                        bbStarMembershipSubscriptionHandler(flatPageActivity);
                        return true;
                    } else if (result == BB_STAR_MEMBERSHIP_LOGIN_REQUIRED || result == BB_STAR_MEMBERSHIP_WALLET_PAGE) {
                        // Login has already been launched, so returning true keeps the page from
                        // loading the login URL.
                        return true;
                    }
                }

                // App deep links are started for a result with code 1335. If no activity handles
                // one, the exception is swallowed and the URL continues to the host check and then
                // the default handling.
                if (url.startsWith("bigbasket://") && activityWeakReference != null && activityWeakReference.get() != null) {
                    //handling application specific deeplink url
                    try {
                        Intent deepLinkDispatcherIntent = BBUtilsBB2.getDeepLinkDispatcherIntent(Uri.parse(url));
                        ((Activity) activityWeakReference.get()).startActivityForResult(deepLinkDispatcherIntent, 1335);
                        return true;
                    } catch (ActivityNotFoundException ex) {
                    }
                } else if (url.startsWith("market://") && url.contains("com.bralefen")
                        && activityWeakReference != null && activityWeakReference.get() != null) {
                    //handling app install deeplink url
                    try {
                        // Store links are routed the same way, but only when they contain the
                        // package string checked above.
                        Intent deepLinkDispatcherIntent = BBUtilsBB2.getDeepLinkDispatcherIntent(Uri.parse(url));
                        ((Activity) activityWeakReference.get()).startActivityForResult(deepLinkDispatcherIntent, 1335);
                        return true;
                    } catch (ActivityNotFoundException ex) {
                    }
                }

                Uri uri = Uri.parse(url);
                // The source=app check prevents a loop: the reloaded URL carries source=app, so
                // when it returns here it falls through to the default handling. JavaScript and
                // DOM storage stay enabled on this view for later pages too.
                if (uri != null && isBigBasketHost(uri.getHost()) && !url.contains("source=app")) {
                    try {
                        view.getSettings().setJavaScriptEnabled(true);
                        view.getSettings().setDomStorageEnabled(true);
                        uri = uri.buildUpon().appendQueryParameter("source", "app").build();
                        view.loadUrl(uri.toString());
                        return true;
                    } catch (Exception ignore) {
                    }
                }
            }
            // If no branch above returned, the default client handling decides whether the URL
            // loads.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

    }
}
