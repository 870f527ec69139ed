/*
 * Forwards each observed HTML value, including null, to the browser loader.
 */
package `in`.dortarix.trident.ui

import androidx.lifecycle.Observer

internal class HtmlObserver(private val function: HtmlBrowserLoader) : Observer<String?> {
    override fun onChanged(value: String?) {
        function.invoke(value)
    }
}
