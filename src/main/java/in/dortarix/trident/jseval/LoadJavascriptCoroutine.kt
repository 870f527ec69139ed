/*
 * Runs a script in a JsEvaluator's WebView by loading it as a javascript: URL.
 */
package `in`.dortarix.trident.jseval

class LoadJavascriptCoroutine(
    private val bridge: JsEvaluator,
    private val script: String
) {

    fun load() {
        bridge.webView.loadUrl("javascript: $script")
    }
}
