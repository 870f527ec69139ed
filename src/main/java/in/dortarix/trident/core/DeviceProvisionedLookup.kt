/*
 * Returns the secure integer setting "device_provisioned", untyped, through the collector.
 */
package `in`.dortarix.trident.core

internal class DeviceProvisionedLookup(private val deviceData: DeviceInfoCollector) : () -> Any? {
    override fun invoke() : Any? = deviceData.getSecureIntSetting("device_provisioned")
}
