/*
 * Returns the secure setting skip_first_use_hints through DeviceInfoCollector, unchanged.
 */
package `in`.dortarix.trident.core

class SkipFirstUseHintsGetter(private val settings: DeviceInfoCollector) : () -> Any? {
    override fun invoke(): Any? = settings.getSecureSetting("skip_first_use_hints")
}
