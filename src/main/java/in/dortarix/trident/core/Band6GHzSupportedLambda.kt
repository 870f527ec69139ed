package `in`.dortarix.trident.core

import android.net.wifi.WifiManager

/**
 * Checks if the 6Ghz band is supported by the device.
 */
internal class Band6GHzSupportedLambda(

    private val wifiManager: WifiManager?
) : () -> String? {

    /**
     * Null when there is no WifiManager, otherwise "true" or "false".
     */
    override fun invoke() =
        wifiManager?.is6GHzBandSupported?.toString()
}
