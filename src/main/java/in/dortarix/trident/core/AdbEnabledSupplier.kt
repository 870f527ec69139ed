package `in`.dortarix.trident.core

import android.provider.Settings

/**
 * Null means the setting could not be read as an int.
 */
class AdbEnabledSupplier(val field: DeviceInfoCollector) : () -> Int? {
    override fun invoke(): Int? {
        return field.getSecureIntSetting(Settings.Secure.ADB_ENABLED).toIntOrNull()
    }
}
