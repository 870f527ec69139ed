/*
 * Tests RichContentWebViewBB2 on a bare Robolectric Activity, with preferences and auth state
 * reset and a new web view built for each test. One test stores hub and city cookies and an auth
 * token, loads a page through RichContentWebViewWrapperBB2, and then reads what CookieManager
 * holds for the mapi server address and the URL the web view shadow recorded. The other calls
 * RCWebViewClient.shouldOverrideUrlLoading directly and inspects the intents the activity started.
 */
package com.torsalix.bb2coreModule.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;

import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.view.BBBottomNavigationBarBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The rich-content web view (product details' HTML and pages): it carries the session into the
 * page as cookies, hands the app's own links to the deep-link dispatcher and other sites to the
 * browser.
 */
@RunWith(RobolectricTestRunner.class)
public class RichContentWebViewTest {

    private Activity activity;
    private RichContentWebViewBB2 webView;

    @Before
    public void setUp() {
        // A bare Activity is enough as the web view's context; no layout is involved.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextInfo.getInstance(activity.getApplicationContext(), "7.1.0", 710);
        // Cleared so cookies or a token saved by another test are not sent.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        AuthParametersBB2.reset();
        webView = new RichContentWebViewBB2(activity);
    }

    @Test
    public void pageGetsTheSessionCookies() {
        HashMap<String, String> cookies = new HashMap<>();
        cookies.put("_bb_vid", "5001");
        // Both the cookies and the token are saved before loading, so the wrapper finds them when
        // it sets the page's cookies.
        BBUtilsBB2.saveHubCityCookiesInSharedPref(cookies);
        BBUtilsBB2.saveAuthTokenInSharedPref("token-77");

        new RichContentWebViewWrapperBB2().loadUrlInWebView(webView, Uri.parse("http://127.0.0.1:8089/flat/terms"), null);

        // Read for the mapi server address, so the assertions check the domain the cookies were
        // set for. The whole string is the assertion message, so a failure prints every cookie.
        String sent = CookieManager.getInstance().getCookie(BBUtilsBB2.getMapiServerAddress(activity));
        assertTrue(sent, sent.contains("BBAUTHTOKEN=\"token-77\""));
        assertTrue(sent, sent.contains("_bb_vid=\"5001\""));
        assertTrue(sent, sent.contains("X-Channel=\"BB-Android\""));
        // The loaded URL also gains a source=app query parameter.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("source=app"));
    }

    @Test
    public void appLinksGoToTheDispatcherAndOtherSitesToTheBrowser() {
        RichContentWebViewBB2.RCWebViewClient client = new RichContentWebViewBB2.RCWebViewClient(activity);
        // true means the client handled the link itself instead of letting the web view load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, BBBottomNavigationBarBB2.DEEP_LINK_OFFERS));
        Intent dispatcher = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(BBBottomNavigationBarBB2.DEEP_LINK_OFFERS), dispatcher.getData());
        // The package pins the deep link to this app.
        assertEquals(activity.getPackageName(), dispatcher.getPackage());

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.example.org/recipe"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // With no package, the system chooses which app opens the outside link.
        assertEquals(null, browser.getPackage());
    }
}
