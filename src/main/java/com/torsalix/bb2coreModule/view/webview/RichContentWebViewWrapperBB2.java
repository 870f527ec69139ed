/*
 * Loads HTML strings or remote URLs into a RichContentWebViewBB2 and keeps the last view and
 * progress bar for back navigation and progress display. Every entry point first runs initWebView,
 * which wipes cache and history, enables JavaScript and DOM storage and exposes this object to
 * page scripts under the name android. For URLs, setWebViewCookiesAndUserAgent writes session,
 * user-agent, channel and entry-context cookies for the API server address. It then installs a
 * WebChromeClient that toggles the progress bar and loads the page, so the cookies exist before
 * the first request.
 */
package com.torsalix.bb2coreModule.view.webview;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketApiInterceptorBB2;
import com.torsalix.bb2coreModule.webservices.interceptors.ApiCallInterceptor;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class RichContentWebViewWrapperBB2 {
    public static final String SOURCE = "_bb_source=app";
    private static final String HEADER_USER_AGENT = "User-Agent=\"";
    private static final String WEBVIEW_X_CHANNEL = "X-Channel=\"";
    private static final String WEBVIEW_X_ENTY_CONTEXT_ID = "X-Entry-Context-Id=\"";
    private RichContentWebViewBB2 mWebView;
    private ProgressBar mProgressBar;

    @SuppressLint("JavascriptInterface")
    private void initWebView(RichContentWebViewBB2 webView) {
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(this, "android");
    }

    private void loadUrl(RichContentWebViewBB2 webView, String url) {
        // The empty header map adds no request headers; the values sent with the page go only
        // through the cookies set beforehand.
        webView.loadUrl(url, new HashMap<String, String>());
    }

    private void setWebViewCookiesAndUserAgent(@NonNull String url, RichContentWebViewBB2 webView) {
        AuthParametersBB2.getInstance(webView.getContext());
        BigBasketApiInterceptorBB2 apiInterceptor = new BigBasketApiInterceptorBB2(BBUtilsBB2.getVidFromSharedPref(),
                BBUtilsBB2.getAppVersion(), BBUtilsBB2.getAuthTokenFromSharedPref(), BBUtilsBB2.getHubAndCityCookies(),
                BBUtilsBB2.makeFlatPageUrlAppFriendly(url), AppContextInfo.getInstance().getAppContext());
        try {
            // The URL is rewritten before it is parsed, so even when parsing fails and the
            // exception is only logged, the rewritten URL is the one loaded at the end.
            url = BBUtilsBB2.makeFlatPageUrlAppFriendly(url);
            if (new URL(url).getHost() != null) {
                String baseUrl = BBUtilsBB2.getMapiServerAddress(AppContextInfo.getInstance().getAppContext());
                String userAgent = apiInterceptor.getUserAgent();
                CookieManager cookieManager = CookieManager.getInstance();
                // Cookies are set for the API server address, not the page URL, and the
                // interceptor's string is split on ';' because setCookie takes one cookie per
                // call; for example, a=1;b=2 yields two calls.
                for (String value : apiInterceptor.getCookieValue().split(";")) {
                    cookieManager.setCookie(baseUrl, value);
                }
                String mid = BBUtilsBB2.getMidFromSharedPref();
                // The mid cookie is written only when a value is stored; a null or empty value
                // makes no call, so any earlier cookie stays as it was.
                if (!TextUtils.isEmpty(mid)) {
                    cookieManager.setCookie(baseUrl, "_bb_mid=\"" + mid + "\"");
                }
                cookieManager.setCookie(baseUrl, HEADER_USER_AGENT + userAgent + "\"");
                cookieManager.setCookie(baseUrl, WEBVIEW_X_CHANNEL + "BB-Android" + "\"");
                cookieManager.setCookie(baseUrl, WEBVIEW_X_ENTY_CONTEXT_ID + ApiCallInterceptor.getXEntryContextId() + "\"");
                cookieManager.setCookie(baseUrl, SOURCE);
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
        } catch (MalformedURLException e) {
            LoggerBB2.logFirebaseException(e);
        }
        setWebViewChromeClient(webView);
        loadUrl(webView, url);
    }

    public void loadHtmlContentInWebView(RichContentWebViewBB2 webView, String data) {
        mWebView = webView;
        initWebView(webView);
        // With a null base URL the page is treated as about:blank, so relative links and asset
        // paths do not resolve, unlike the PD variant.
        mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }

    public void loadHtmlContentInWebViewForPD(RichContentWebViewBB2 webView, String data) {
        mWebView = webView;
        initWebView(webView);
        // Font-face rules pointing at app assets are prepended so the HTML can use these families.
        // The base URL is the app asset folder so the view may load these font files.
        mWebView.loadDataWithBaseURL("file:///android_asset/", "<style>@font-face {font-family: 'ProximaNova-Regular';" +
                "src: url('file:///android_asset/nova.ttf');} @font-face {font-family: 'ProximaNova-Bold';" +
                "src: url('file:///android_asset/nova-bold.ttf');} @font-face {font-family: 'ProximaNova-SemiBold';" +
                "src: url('file:///android_asset/nova-semibold.ttf');} </style>" + data, "text/html", "UTF-8", null);
    }

    public void loadUrlInWebView(RichContentWebViewBB2 webView, Uri url, ProgressBar progressBar) {
        mWebView = webView;
        // Only this entry point stores a progress bar and installs a chrome client; the HTML
        // loaders install no chrome client of their own.
        mProgressBar = progressBar;
        initWebView(webView);
        setWebViewCookiesAndUserAgent(url.toString(), webView);
    }

    /**
     * Steps back only within the view's history; when there is none, or no view has been loaded
     * yet, it does nothing, so the caller must handle leaving the screen.
     */
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    private void setWebViewChromeClient(RichContentWebViewBB2 webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Exactly 100 hides the bar and every other value, including 0, shows it, so each
                // new navigation shows the bar again until its load completes.
                if (newProgress == 100) {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
