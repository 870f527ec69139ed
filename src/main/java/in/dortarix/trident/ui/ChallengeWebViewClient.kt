/*
 * Watches WebView requests for the challenge form's submission address and turns each match into
 * an answer submission: it logs the click, then on the main thread submits the URL query as an
 * HTML answer and stops page loading.
 */
package `in`.dortarix.trident.ui

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import `in`.dortarix.trident.core.FieldType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class ChallengeWebViewClient(private val owner: DefaultChallengeFragment) : WebViewClient() {
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        val urlStr = request?.url?.toString()
        // The HTML challenge form posts to this pseudo URL; its query is submitted as the answer
        return if (urlStr != null && urlStr.startsWith("HTTPS://EMV3DS/challenge", true)) {
            owner.challengeViewModel().analyticsTracker.logAction(
                "user", "info", "button_clicked", JSONObject()
                    .put("button_name", "HTML_FORM_SUBMIT")
                    .put("screen_name", owner.screenName)
            )
            // shouldInterceptRequest is called off the UI thread, so the view model and WebView
            // calls are moved to Main.
            owner.lifecycleScope.launch(Dispatchers.Main) {
                // Example: the query "a=1&submit=submit" is sent as "a=1&submit=verify"; with no
                // '?', the whole URL is sent.
                owner.challengeViewModel().submitChallengeAnswer(
                    urlStr.substringAfter("?").replace("submit=submit", "submit=verify"),
                    FieldType.HTML
                )
                owner.browser.stopLoading()
            }
            null
        } else {
            super.shouldInterceptRequest(view, request)
        }
    }
}
