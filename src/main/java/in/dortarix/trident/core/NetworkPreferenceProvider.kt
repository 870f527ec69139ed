/*
 * Returns the global network_preference setting as read by the collector's getGlobalSetting.
 */
package `in`.dortarix.trident.core

internal class NetworkPreferenceProvider(private val settings: DeviceInfoCollector) : () -> Any?{
    override fun invoke(): Any? {
        return settings.getGlobalSetting("network_preference")
    }
}
