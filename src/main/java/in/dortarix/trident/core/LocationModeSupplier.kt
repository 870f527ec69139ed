/*
 * Reports whether location is on, as text.
 */
package `in`.dortarix.trident.core

import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.provider.Settings

class LocationModeSupplier(val settings: DeviceInfoCollector) : () -> String? {
    override fun invoke(): String? {
        // From API 28 LocationManager gives "true" or "false", or null if the service isn't a
        // LocationManager; earlier, the raw secure LOCATION_MODE text is returned.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            (settings.context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.isLocationEnabled?.toString()
        } else {
            settings.getSecureSetting(Settings.Secure.LOCATION_MODE)
        }
    }
}
