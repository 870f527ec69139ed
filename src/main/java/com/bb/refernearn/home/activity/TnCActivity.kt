/*
 * Opens the terms and conditions page, whose URL arrives in the KEY_TNC_URL intent extra, in a
 * WebView under a titled toolbar. When a connection is available, a progress spinner is shown and
 * the page is loaded, and MyWebClient hides the spinner when the page finishes. Without a
 * connection, the spinner is hidden, a toast is shown and nothing is loaded.
 */
package com.bb.refernearn.home.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.bb.refernearn.R
import com.bb.refernearn.base.RNEBaseActivity
import com.bb.refernearn.constants.RNEAppConstants
import com.bb.refernearn.util.RNECommonUtils

class TnCActivity : RNEBaseActivity() {

    private var TNC_LINK = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tn_c)

        // The URL extra is asserted non-null, so the caller must always supply KEY_TNC_URL.
        TNC_LINK = intent.getStringExtra(RNEAppConstants.KEY_TNC_URL)!!
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbartitle = findViewById<TextView>(R.id.toolbar_title)
        setToolBarData(toolbar, toolbartitle, "Terms & Conditions")
        val mWebView = findViewById<WebView>(R.id.tnc_wv)
        loadWebview(mWebView, TNC_LINK)

    }

    private fun loadWebview(
        mWebView: WebView,
        url: String
    ) {
        // Connectivity is checked once, before loading; later changes are not tracked here.
        if (RNECommonUtils.isInternetAvailable(this)) {

            findViewById<ProgressBar>(R.id.circular_progressview).visibility = View.VISIBLE

            CookieManager.getInstance().setAcceptCookie(true)
            mWebView.webViewClient = MyWebClient()

            // JavaScript and DOM storage are enabled for the page. Wide viewport with overview
            // mode and an initial scale of 1 makes the page open zoomed out to fit the screen
            // width.
            mWebView.settings.javaScriptEnabled = true
            mWebView.settings.loadWithOverviewMode = true
            mWebView.settings.useWideViewPort = true
            mWebView.settings.builtInZoomControls = true
            mWebView.settings.domStorageEnabled = true
            mWebView.settings.useWideViewPort = true
            mWebView.setInitialScale(1)


            mWebView.loadUrl(url.toString())

        } else {
            findViewById<ProgressBar>(R.id.circular_progressview).visibility = View.GONE
            displayToast(resources.getString(R.string.no_internet_connection))
        }
    }

    /**
     * Inner class so it can reach the activity's findViewById and hide the spinner.
     */
    inner class MyWebClient : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

        }

        /**
         * Hides the spinner that loadWebview showed.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            findViewById<ProgressBar>(R.id.circular_progressview).visibility = View.GONE
        }
    }

    /**
     * The toolbar's home arrow behaves like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
