/*
 * Runs a JavaScript OTP parser in an off-screen WebView. The constructor enables scripting,
 * installs the console client and exposes TrackingJsBridge to pages as TBridge. callGetOtp turns
 * Kotlin arguments into a window.getOtp call and passes the result to the callback. window.getOtp
 * must already exist in the WebView, for example through a script loaded with
 * LoadJavascriptCoroutine.
 */
package `in`.dortarix.trident.jseval

import android.content.Context
import android.webkit.WebView

import `in`.dortarix.trident.ui.OtpParseCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JsEvaluator(
    context: Context
) {
    val webView = WebView(context)

    init {
        // The view is never drawn and exists only to run scripts.
        webView.setWillNotDraw(true)
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = SilentWebChromeClient()
        webView.addJavascriptInterface(TrackingJsBridge(), "TBridge")
    }

    fun callGetOtp(args: Array<Any>, callback: OtpParseCallback) {
        // The copy keeps later changes to the caller's array out of the call being built.
        val safeArgs = args.copyOf()
        val argsJs = buildString {
            for (arg in safeArgs) {
                if (isNotEmpty()) append(", ")
                append(
                    if (arg is String) {
                        // Backslashes are escaped first so those added by later replacements are
                        // not doubled, e.g. say "hi" becomes "say \"hi\"".
                        val strForJs = arg
                            .replace("\\", "\\\\")
                            .replace("\"", "\\\"")
                            .replace("\n", "\\n")
                            .replace("\r", "\\r")
                            .replace("\u2028", "\\u2028")
                            .replace("\u2029", "\\u2029")
                        String.format("\"%s\"", strForJs)
                    } else {
                        try {
                            // Non-strings go in as their toString text, so args ["12", 5] yield
                            // window.getOtp("12", 5).
                            arg.toString()
                        } catch (e: NumberFormatException) {
                            ""
                        }
                    }
                )
            }
        }
        val js = "window.getOtp($argsJs)"
        // Since 'evaluateJavascript' can only be called from the UI thread, we ensure that it
        // is called from the Main thread of the main application, instead of just calling from
        // whatever the calling thread is.
        CoroutineScope(Dispatchers.Main).launch {
            // The callback gets evaluateJavascript's result as JSON text, so a returned string
            // arrives quoted.
            webView.evaluateJavascript(js) {
                callback(it)
            }
        }
    }
}
