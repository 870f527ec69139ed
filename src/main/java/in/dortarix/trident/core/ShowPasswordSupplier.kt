/*
 * Reads the secure setting show_password through the device collector and returns its result
 * unchanged.
 */
package `in`.dortarix.trident.core

class ShowPasswordSupplier(private val deviceDetails: DeviceInfoCollector) : () -> Any? {
    override fun invoke(): Any? {
        return deviceDetails.getSecureSetting("show_password")
    }
}
