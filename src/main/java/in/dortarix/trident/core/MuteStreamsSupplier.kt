package `in`.dortarix.trident.core

import android.provider.Settings

/**
 * Like the other number suppliers, the stored number comes back as text, through intToString.
 */
class MuteStreamsSupplier(val field: DeviceInfoCollector) : () -> Any? {
    override fun invoke(): Any? {
        return field.getSecureSetting(Settings.System.MUTE_STREAMS_AFFECTED, intToString, 2)
    }
}
