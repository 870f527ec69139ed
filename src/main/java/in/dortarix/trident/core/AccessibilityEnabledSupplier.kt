/*
 * Reads the global setting accessibility_enabled through the device collector and returns its
 * result unchanged.
 */
package `in`.dortarix.trident.core

class AccessibilityEnabledSupplier(private val deviceDetails: DeviceInfoCollector) : () -> Any? {
    override fun invoke(): Any? {
        return deviceDetails.getGlobalSetting("accessibility_enabled")
    }
}
