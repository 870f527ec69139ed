/*
 * Returns false for every console message, so the WebView's default console handling still
 * applies.
 */
package `in`.dortarix.trident.jseval

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

class SilentWebChromeClient : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        return false
    }
}
