/*
 * Keeps link clicks under app rules: each constructor installs RCWebViewClient, whose
 * shouldOverrideUrlLoading sorts every clicked URL. Deep-link scheme URLs launch an activity built
 * by BBUtilsBB2. URLs on BB_HOST_NAME or its subdomains are reloaded in the view with a source=app
 * query added once. Any other URL with a host is sent to an external app through ACTION_VIEW, and
 * host-less URLs fall to the default handling and load in the view.
 */
package com.torsalix.bb2coreModule.view.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class RichContentWebViewBB2 extends WebView {

    public RichContentWebViewBB2(Context context) {
        super(context);
        setWebViewClient(new RCWebViewClient(context));
    }

    public RichContentWebViewBB2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setWebViewClient(new RCWebViewClient(context));
    }

    public RichContentWebViewBB2(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        setWebViewClient(new RCWebViewClient(context));
    }

    /*
     * URLs not having this host name are opened in the android device browser.
     */
    private static final String BB_HOST_NAME = "torsalix.com";
    private static final String BB_SOURCE_NAME = "source=app";
    private static final String BB_DEEPLINK_SCHEMA = "bigbasket://";

    public static class RCWebViewClient extends WebViewClient {
        public SharedPreferences sharedPreferences;
        /**
         * Held as a weak reference; the deep-link path casts it to Activity, so the context given
         * to the constructor must be an Activity for that path to launch anything.
         */
        private WeakReference<Context> activityWeakReference;

        public RCWebViewClient(Context context) {
            activityWeakReference = new WeakReference<Context>(context);
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A matched deep link starts an activity for result and consumes the click; if no
            // activity matches, it falls through to the host check, where a deep link with
            // authority home opens through ACTION_VIEW because home is not a BB host.
            if (url.startsWith(BB_DEEPLINK_SCHEMA)) {
                try {
                    Intent intent = BBUtilsBB2.getDeepLinkDispatcherIntent(Uri.parse(url));
                    ((Activity) activityWeakReference.get()).startActivityForResult(intent, 1335);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    // fall back to the host check below
                }
            } else {
                Uri parsedUri = Uri.parse(url);
                // The source=app test limits the rewrite to one pass: a path /offers becomes
                // /offers?source=app, which contains the marker, so if that URL comes back through
                // here it skips this block.
                if (parsedUri != null
                        && parsedUri.getHost() != null
                        && isBbHost(parsedUri.getHost())
                        && !url.contains(BB_SOURCE_NAME)) {
                    try {
                        view.getSettings().setJavaScriptEnabled(true);
                        view.getSettings().setDomStorageEnabled(true);
                        view.loadUrl(parsedUri.buildUpon().appendQueryParameter("source", "app").toString());
                        return true;
                    } catch (Exception ex) {
                        // fall back to the host check below
                    }
                }
            }
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // A non-empty host outside the BB domain leaves the app; true is returned even when no
            // activity can handle it, so the view stays on its current page.
            if (!TextUtils.isEmpty(host) && !isBbHost(host)) {
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ex) {
                    // no activity can open this URL; keep the current page
                }
                return true;
            }
            // The default client returns false here, so the WebView itself loads BB URLs that
            // already carry source=app, BB URLs whose rewrite threw, and host-less URLs.
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Case-insensitive match on the exact host or any subdomain. The leading dot makes
         * "m.torsalix.com" match and "notbigbasket.com" fail.
         */
        private static boolean isBbHost(String host) {
            String h = host.toLowerCase(Locale.ROOT);
            return h.equals(BB_HOST_NAME) || h.endsWith("." + BB_HOST_NAME);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            return super.onRenderProcessGone(view, detail);
        }
    }
}
