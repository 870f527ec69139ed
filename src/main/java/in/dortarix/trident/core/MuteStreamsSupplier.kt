package `in`.dortarix.trident.core

import android.provider.Settings

/**
 * Like the other number suppliers, the stored number comes back as text, through intToString.
 */
class MuteStreamsSupplier(val settings: DeviceInfoCollector) : () -> Any? {
    override fun invoke(): Any? {
        return settings.getSecureSetting(Settings.System.MUTE_STREAMS_AFFECTED, intToString, 2)
    }
}
