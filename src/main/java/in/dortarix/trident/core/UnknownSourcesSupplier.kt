/*
 * Reports, as text, whether packages from unknown sources may be installed. From API 26 it asks
 * PackageManager.canRequestPackageInstalls for this app and gives "true" or "false". Earlier it
 * returns the secure INSTALL_NON_MARKET_APPS setting text.
 */
package `in`.dortarix.trident.core

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat

class UnknownSourcesSupplier(val settings: DeviceInfoCollector) : () -> String? {
    override fun invoke(): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without REQUEST_INSTALL_PACKAGES granted, the result is null rather than a guess.
            if (ContextCompat.checkSelfPermission(settings.context, Manifest.permission.REQUEST_INSTALL_PACKAGES) != PackageManager.PERMISSION_GRANTED) {
                null
            } else {
                settings.context.packageManager.canRequestPackageInstalls().toString()
            }
        } else {
            // Before API 26 the setting is device-wide, not per app, so its raw value is passed
            // on.
            settings.getSecureSetting(Settings.Secure.INSTALL_NON_MARKET_APPS)
        }
    }
}
