/*
 * Shows a web page whose address comes from the launching intent's "web_url" extra, with a toolbar
 * title picked from its "help_to" extra. onCreate stores the extras in bundle before init and
 * loadWebview read them, so that order is required. loadWebview either sets up and loads the
 * WebView with a spinner showing or, when CommonUtils reports no connection, shows an offline
 * layout. That layout's retry button calls loadWebview again. MyWebClient sends links using the
 * bbdaily scheme to another activity and hides the spinner when a page finishes.
 */
package com.bralefen.app.v2.help.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.base.BaseActivity
import kotlinx.android.synthetic.main.ui_revamp_activity_about_us.*

open class AboutUsActivity : BaseActivity() {
    // Set once in onCreate; loadWebview reads the URL from it again on every retry.
    var bundle: Bundle? = null

    private fun init(help_to: CharSequence?) {
        // Matching is exact and case-sensitive, so null or any value other than these five leaves
        // the toolbar title unset.
        if (help_to == "faq") {
            setToolBarData(toolbar, toolbar_title, "FAQ")
        } else if (help_to == "terms") {
            setToolBarData(toolbar, toolbar_title, "Terms and Conditions")
        } else if (help_to == "privacy") {
            setToolBarData(toolbar, toolbar_title, "Privacy Policy")
        } else if (help_to == "Offers Terms and Conditions") {
            setToolBarData(toolbar, toolbar_title, "Offers Terms and Conditions")
        }
        else if (help_to == "Offers") {
            setToolBarData(toolbar, toolbar_title, "Offers")
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebview() {
        val url: CharSequence? = bundle?.getCharSequence("web_url")
        if (CommonUtils.isInternetAvailable(this)) {
            circular_progressview.visibility = View.VISIBLE
            // Hides the offline layout, which is still showing when this runs from the retry
            // button.
            no_internet_layout.visibility = View.GONE
            CookieManager.getInstance().setAcceptCookie(true)
            webview.webViewClient = MyWebClient()
            // Scripts and DOM storage are turned on so that pages which depend on them can render.
            webview.settings.javaScriptEnabled = true
            webview.settings.loadWithOverviewMode = true
            webview.settings.useWideViewPort = true
            webview.settings.builtInZoomControls = true
            webview.settings.domStorageEnabled = true
            webview.settings.useWideViewPort = true
            // Together with overview mode and the wide viewport, this makes the page open zoomed
            // out to fit the screen width.
            webview.setInitialScale(1)
            webview.loadUrl(url.toString())
        } else {
            no_internet_layout.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_revamp_activity_about_us)
        setSupportActionBar(toolbar)
        bundle = intent.extras
        init(bundle?.getCharSequence("help_to"))
        loadWebview()
        onClickAction()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun onClickAction() {
        // A retry checks the connection again and repeats the whole setup rather than just
        // reloading.
        retry_btn.setOnClickListener { loadWebview() }
    }

    inner class MyWebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (request != null) {
                val activity: Activity = this@AboutUsActivity
                // The scheme check ignores case. Returning true keeps the WebView from loading the
                // link itself and hands it to whatever activity handles ACTION_VIEW.
                if (request.url.scheme.equals("bbdaily", true)) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = request.url
                    activity.startActivity(intent)
                    return true
                }
            }
            // Every other URL gets the default handling, so the WebView loads it in place.
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Runs for each finished page, including later navigations, and hides the spinner that
            // loadWebview showed.
            circular_progressview.visibility = View.GONE
        }
    }
}
