/*
 * Returns the secure setting "auto_punctuate" read through the device collector.
 */
package `in`.dortarix.trident.core

internal class AutoPunctuateLookup(private val deviceData: DeviceInfoCollector) : () -> String? {
    override fun invoke(): String? = deviceData.getSecureSetting("auto_punctuate")
}
