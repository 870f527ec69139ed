/*
 * Returns the secure input_method_selector_visibility setting exactly as the collector's
 * getSecureSetting yields it.
 */
package `in`.dortarix.trident.core

internal class InputMethodSelectorProvider(
    private val settings: DeviceInfoCollector
) : () -> Any? {
    override fun invoke(): Any? {
        return settings.getSecureSetting("input_method_selector_visibility")
    }
}
