/*
 * Reads the secure ADB_ENABLED setting as text and yields it as an Int, or null when it doesn't
 * parse.
 */
package `in`.dortarix.trident.core

import android.provider.Settings

class AdbEnabledSupplier(val settings: DeviceInfoCollector) : () -> Int? {
    override fun invoke(): Int? {
        return settings.getSecureIntSetting(Settings.Secure.ADB_ENABLED).toIntOrNull()
    }
}
