package `in`.dortarix.trident.core

/**
 * Returns the collector's ringerMode and reads nothing itself.
 */
class SettingsSupplier(val field: DeviceInfoCollector) : () -> String? {
    override fun invoke(): String? {
        return field.ringerMode
    }
}
