/*
 * Returns the collector's ringerMode text unchanged, as a no-argument supplier.
 */
package `in`.dortarix.trident.core

class RingerModeSupplier(val settings: DeviceInfoCollector) : () -> String? {
    override fun invoke(): String? {
        return settings.ringerMode
    }
}
