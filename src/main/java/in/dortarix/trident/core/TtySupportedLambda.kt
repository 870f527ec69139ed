/*
 * Reports TTY support as "true" or "false", or null when it cannot be read.
 */
package `in`.dortarix.trident.core

import android.content.Context
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.TelephonyManager

/**
 * Checks if the device supports TTY communication with hearing-impaired people.
 */
internal class TtySupportedLambda(

    private val settings: DeviceInfoCollector,
    private val telephonyManager: TelephonyManager?
) : () -> String? {

    override fun invoke() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 28 it asks the telecom service, and a missing service gives null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                (settings.context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager)
                    ?.isTtySupported
                    ?.toString()
            } else {
                // API 23 to 27 fall back to the telephony manager.
                telephonyManager?.isTtyModeSupported?.toString()
            }
        } else {
            // Below API 23 no query is made.
            null
        }
}
