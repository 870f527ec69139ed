/*
 * Supplies the integer secure setting "usb_mass_storage_enabled" via the device info collector.
 */
package `in`.dortarix.trident.core

class UsbMassStorageProvider(val deviceInfoCollector: DeviceInfoCollector) : () -> Any? {
    override fun invoke(): Any? {
        return deviceInfoCollector.getSecureIntSetting("usb_mass_storage_enabled")
    }
}
