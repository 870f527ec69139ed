/*
 * Reads the system RINGTONE setting through the collector's context resolver, giving null when the
 * setting has no value.
 */
package `in`.dortarix.trident.core

import android.provider.Settings

class RingtoneSupplier(val settings: DeviceInfoCollector) : () -> String? {
    override fun invoke(): String? {
        return Settings.System.getString(
            settings.context.contentResolver,
            Settings.System.RINGTONE
        )
    }
}
