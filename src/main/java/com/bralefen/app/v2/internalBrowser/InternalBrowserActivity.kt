/*
 * Shows a web page inside the app, taking its address and title from a launching URI's query
 * parameters or from intent extras. onCreate sets up the layout, toolbar and WebView before
 * calling handleIntent, and onNewIntent calls handleIntent again so a reused instance loads the
 * new address. The WebView client hides the progress spinner when a page finishes and passes some
 * links to other apps.
 */
package com.bralefen.app.v2.internalBrowser

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bralefen.app.R
import com.bralefen.app.v2.base.BaseActivity

class InternalBrowserActivity : BaseActivity() {
    /**
     * Both fields stay empty until handleIntent fills them, and they keep their old values when a
     * null intent arrives.
     */
    private var WEBURL = ""
    private var TITLE = ""
    private fun initWebView() {
        CookieManager.getInstance().setAcceptCookie(true)
        findViewById<WebView>(R.id.webview).webViewClient = WebClient()
        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview).settings.domStorageEnabled = true
    }

    inner class WebClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            findViewById<ProgressBar>(R.id.circular_progressview).visibility = View.GONE
        }

        /**
         * Returning true stops the WebView from loading the link; false lets it load normally,
         * including when parsing throws, since the exception is swallowed.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val uri = Uri.parse(url)
            if (uri != null) {
                try {
                    val host = uri.host
                    // Links with the "freshcart" scheme or a play.google.com host go to an
                    // ACTION_VIEW intent, and this screen closes.
                    if (uri.scheme.equals("freshcart", ignoreCase = true) || host?.contains("play.google.com") == true) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        if (url.toString().contains("dashboard")) {
                            // These flags make the opened screen start in a fresh task, clearing
                            // what was there.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        }
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                        finish()
                        return true
                    }
                } catch (e: Exception) {
                }
            }
            return false
        }
    }

    fun handleIntent(intentdata: Intent?) {
        if (intentdata != null) {
            // With a URI, a missing web_url parameter gives an empty string rather than null.
            WEBURL = if (intentdata.data != null) intentdata.data?.getQueryParameter("web_url").orEmpty() else intentdata.getStringExtra("web_url")!!
            if (TextUtils.isEmpty(WEBURL)) {
               WEBURL =
                    if (intentdata.data != null) intentdata.data?.getQueryParameter("url").orEmpty() else intentdata.getStringExtra("web_url")!!
            }
            TITLE = if (intentdata.data != null) intentdata.data?.getQueryParameter("web_title").orEmpty() else intentdata.getStringExtra("web_title")!!
        }
        // An empty title falls back to "freshcart" in the toolbar.
        if (TextUtils.isEmpty(TITLE)) setToolBarData(findViewById<Toolbar>(R.id.toolbar), findViewById<TextView>(R.id.toolbar_title), "freshcart") else setToolBarData(findViewById<Toolbar>(R.id.toolbar), findViewById<TextView>(R.id.toolbar_title), TITLE)
        // An empty address leaves the current page in place.
        if (!TextUtils.isEmpty(WEBURL))
            loadWebUrl(WEBURL)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_internal_browser)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        initWebView()
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's home button closes the screen.
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadWebUrl(weburl: String) {
        findViewById<WebView>(R.id.webview).loadUrl(weburl)
    }
}
