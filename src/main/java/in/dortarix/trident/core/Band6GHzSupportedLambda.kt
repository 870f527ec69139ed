package `in`.dortarix.trident.core

import android.net.wifi.WifiManager
import android.os.Build

/**
 * Checks if the 6Ghz band is supported by the device.
 */
internal class Band6GHzSupportedLambda(

    private val wifiManager: WifiManager?
) : () -> String? {

    /**
     * Null when there is no WifiManager or below API 30, otherwise "true" or "false".
     */
    override fun invoke() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) wifiManager?.is6GHzBandSupported?.toString() else null
}
