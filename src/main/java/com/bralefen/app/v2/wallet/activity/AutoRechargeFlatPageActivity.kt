/*
 * Shows a web page in a WebView above a button bar, and returns a result code to the caller when
 * the user taps the start button. The URL comes either from the "web_url" extra that launch puts
 * on the intent, or from the "web_url" query parameter of the intent's data URI, which must pass
 * an https host check; handleIntent runs from onCreate and again from each onNewIntent. While a
 * page loads, the WebView and button bar stay hidden behind a progress bar until WebClient reports
 * the page finished. A scroll listener slides the button bar out and back, using
 * previousScrollState so the animation runs only when the scroll direction changes.
 */
package com.bralefen.app.v2.wallet.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.cardview.widget.CardView
import com.bralefen.app.R
import com.bralefen.app.utils.RemoteLogger
import com.bralefen.app.v2.base.BaseActivity

class AutoRechargeFlatPageActivity(): BaseActivity() {

    /**
     * Last URL taken from an intent. A non-null intent always replaces it, possibly with null; a
     * null intent keeps it, so the previous page is loaded again.
     */
    private var webUrl: String? = null
    /**
     * Starts as up because the bar is shown at first, so the first downward scroll hides it.
     */
    private var previousScrollState = SCROLL_STATE_UP;
    inner class WebClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Runs after each finished page, swapping the progress bar for the WebView and button
            // bar.
            showWebView(true)
        }

        // App deep links and Play Store links are opened outside the WebView
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val webUri = Uri.parse(url)
            if (webUri != null) {
                try {
                    val host = webUri.host
                    if (webUri.getScheme().equals("bbdaily", ignoreCase = true) || host?.contains("play.google.com")!!) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        // Dashboard links start the target in a fresh task with the old task
                        // cleared; other matched links open with a plain ACTION_VIEW.
                        if (url.toString().contains("dashboard")) {
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        }
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                        // The screen closes after handing off the link; no result is set here, so
                        // the caller gets the default canceled result.
                        finish()
                        // True stops the WebView from loading the URL itself.
                        return true
                    }
                } catch (e: Exception) {
                   //do nothing
                }
            }
            // Any other URL, and any link whose handling threw inside the try, loads in the
            // WebView.
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_recharge_flat_page)
        setToolBarData(findViewById(R.id.toolbar), findViewById<TextView>(R.id.toolbar_title), resources.getString(R.string.title_introducing), R.drawable.ic_toolbar_close)
        initWebView()
        // Runs after initWebView so the WebClient is already set and its onPageFinished can reveal
        // the views hidden by loadWebUrl.
        handleIntent(intent)

        findViewById<TextView>(R.id.startAutoRechargeBtn).setOnClickListener {
            RemoteLogger.logPositiveFlow("Started AutoRecharge flow from Flatpage Activity")
            // The result is set before finish so the caller's ActivityResultLauncher receives this
            // code.
            this@AutoRechargeFlatPageActivity.setResult(AUTO_RECHARGE_SELECTED_RESULT_CODE)
            this@AutoRechargeFlatPageActivity.finish()
        }
        RemoteLogger.logPositiveFlow("Launched AutoRecharge Flatpage Activity")
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            this.webUrl = if (intent.data != null) {
                val uri: Uri? = intent.data
                // A link may open only our own domains over https, as the deep link dispatcher's flat pages
                uri?.getQueryParameter("web_url")?.takeIf {
                    val webUri = Uri.parse(it)
                    // Lowercasing lets "BBDAILY.COM" match. A URI without a host matches none of
                    // the allowed names.
                    val host = webUri.host?.lowercase() ?: ""
                    webUri.scheme == "https" && (host == "bbdaily.com" || host == "torsalix.com" ||
                            host.endsWith(".bbdaily.com") || host.endsWith(".torsalix.com"))
                }
            } else {
                intent.getStringExtra("web_url")
            }
        }
        if (webUrl != null) {
            loadWebUrl(webUrl!!)
        }
    }

    private fun initWebView() {
        // Lets pages loaded here store cookies through the shared CookieManager.
        CookieManager.getInstance().setAcceptCookie(true)
        findViewById<WebView>(R.id.webView).webViewClient = WebClient()
        findViewById<WebView>(R.id.webView).getSettings().javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).getSettings().domStorageEnabled = true
        // Slide the button bar out while scrolling down and back in while scrolling up
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) findViewById<WebView>(R.id.webView).setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > oldScrollY) {
                // The bar hides only on a change from up to down, so repeated scroll events do not
                // restart the animation.
                if (previousScrollState == SCROLL_STATE_UP) {
                    hideButtonLayout(true)
                }
                previousScrollState = SCROLL_STATE_DOWN
            }
            if (scrollY < oldScrollY) {
                if (previousScrollState == SCROLL_STATE_DOWN) {
                    hideButtonLayout(false)
                }
                previousScrollState = SCROLL_STATE_UP
            }
        }
    }

    private fun loadWebUrl(url: String) {
        // The content stays hidden until WebClient.onPageFinished calls showWebView(true).
        showWebView(false)
        findViewById<WebView>(R.id.webView).loadUrl(url)
    }

    private fun showWebView(show: Boolean) {
        findViewById<WebView>(R.id.webView).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<CardView>(R.id.buttonLayout).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<ProgressBar>(R.id.progressBar).visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun hideButtonLayout(isGone: Boolean) {
        // The bar is made visible before sliding in, in case showWebView left it GONE.
        if(!isGone)
            findViewById<CardView>(R.id.buttonLayout).visibility = View.VISIBLE
        // The bar moves vertically by its own height. For a 120 px bar, hiding goes 0 to 120 (down
        // out of view) and showing goes 120 to 0.
        val anim: Animation = TranslateAnimation(
            0f,
            0f,
            if (isGone) 0f else findViewById<CardView>(R.id.buttonLayout).height.toFloat(),
            if (isGone) findViewById<CardView>(R.id.buttonLayout).height.toFloat() else 0f
        )
        anim.duration = 500
        // Keeps the bar at its end offset after the animation. A hidden bar therefore stays drawn
        // off-screen while its visibility is still VISIBLE.
        anim.fillAfter = true
        findViewById<CardView>(R.id.buttonLayout).startAnimation(anim)
    }

    companion object {
        /**
         * Result code set when the start button is tapped.
         */
        const val AUTO_RECHARGE_SELECTED_RESULT_CODE = 1102
        const val SCROLL_STATE_UP = 0
        const val SCROLL_STATE_DOWN = 1
        /**
         * Passes the URL as an extra, which handleIntent reads when the intent carries no data
         * URI.
         */
        fun launch(activity: BaseActivity, resultLauncher: ActivityResultLauncher<Intent>, webUrl: String) {
            val launchIntent = Intent(activity, AutoRechargeFlatPageActivity::class.java)
            launchIntent.putExtra("web_url", webUrl)
            resultLauncher.launch(launchIntent)
        }
    }
}
