/*
 * Loads challenge HTML into the host's web view and then attaches a challenge web view client;
 * null input does nothing.
 */
package `in`.dortarix.trident.ui

internal class HtmlBrowserLoader(private val host: DefaultChallengeFragment) : Function1<String?, Unit> {
    override fun invoke(p1: String?) {
        p1?.let {
            host.browser.loadDataWithBaseURL(null, it, "text/html", "utf-8", null)
            host.browser.webViewClient = ChallengeWebViewClient(host)
        }
    }
}
