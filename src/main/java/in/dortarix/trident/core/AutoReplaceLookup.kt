/*
 * Returns the secure setting "auto_replace" read through the device collector.
 */
package `in`.dortarix.trident.core

internal class AutoReplaceLookup(private val deviceData: DeviceInfoCollector) : () -> String? {
    override fun invoke(): String? = deviceData.getSecureSetting("auto_replace")
}
