package `in`.dortarix.trident.core

import android.provider.Settings

/**
 * Unlike the string suppliers, this gives an Int?, read through IntToStringConverter2.
 */
class MuteStreamsSupplier(val field: DeviceInfoCollector) : () -> Int? {
    override fun invoke(): Int? {
        return field.getSecureSetting(Settings.System.MUTE_STREAMS_AFFECTED, IntToStringConverter2.INSTANCE, 2)
    }
}
