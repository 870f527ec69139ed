/*
 * Tests the deep-link path into the in-app browser, with Robolectric standing in for the device. A
 * flatpage link with a title and an encoded web_url is handed to DeepLinkDispatcherActivity. The
 * test then reads the intent that the dispatcher starts and builds InternalBrowserActivity from
 * that intent. It checks the toolbar title, the URL the WebView first loaded, and how the
 * browser's WebViewClient routes later navigations.
 */
package com.bralefen.app.v2.internalBrowser

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import com.bralefen.app.R
import com.bralefen.app.v2.DeepLinkDispatcherActivity
import com.bralefen.app.v2.SessionTestSupport.login
import com.bralefen.app.v2.SessionTestSupport.nextStarted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The internal browser: a flat-page link of an own host opens in it; other hosts and the store go out. */
@RunWith(RobolectricTestRunner::class)
class InternalBrowserTest {

    /**
     * Uri.encode keeps the target's own slashes, colon and query inside the single web_url
     * parameter, so the dispatcher gets it back whole.
     */
    private fun link(url: String) =
        Uri.parse("bbdaily://flatpage?web_title=Offers&web_url=" + Uri.encode(url))

    @Test
    fun ownHostsOpenInTheBrowserWhichSendsTheStoreOut() {
        login("1001")
        val dispatcher = Robolectric.buildActivity(DeepLinkDispatcherActivity::class.java,
            Intent(Intent.ACTION_VIEW, link("https://www.bbdaily.com/offers"))).setup().get()
        // nextStarted reads the intent the dispatcher started, and that intent is replayed below
        // to build the browser exactly as the app would.
        val opened = nextStarted(dispatcher)
        assertEquals(InternalBrowserActivity::class.java.name, opened.component!!.className)

        val browser = Robolectric.buildActivity(InternalBrowserActivity::class.java, opened).setup().get()
        assertEquals("Offers", browser.findViewById<TextView>(R.id.toolbar_title).text.toString())
        val web = browser.findViewById<WebView>(R.id.webview)
        assertEquals("https://www.bbdaily.com/offers", shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        // A false return means the WebView loads the page itself, so a deeper path on the same
        // host stays inside the browser.
        @Suppress("DEPRECATION")
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.bbdaily.com/offers/milk"))
        // A true return means the client handled the URL itself: it starts an outside ACTION_VIEW
        // intent and finishes the browser, as the next asserts show.
        @Suppress("DEPRECATION")
        assertTrue(client.shouldOverrideUrlLoading(web, "https://play.google.com/store/apps/details?id=com.bralefen.android.hybrid"))
        val out = nextStarted(browser)
        assertEquals(Intent.ACTION_VIEW, out.action)
        assertEquals("play.google.com", out.data!!.host)
        assertTrue(browser.isFinishing)
    }

    @Test
    fun otherHostsDoNotOpenInTheBrowser() {
        login("1001")
        val dispatcher = Robolectric.buildActivity(DeepLinkDispatcherActivity::class.java,
            Intent(Intent.ACTION_VIEW, link("https://pages.example.org/offers"))).setup().get()
        // The dispatcher may start nothing for an unknown host, so the intent can be null; the
        // safe calls let that case pass as well.
        val opened = shadowOf(dispatcher).nextStartedActivity
        assertNotEquals(InternalBrowserActivity::class.java.name, opened?.component?.className)
    }
}
