package `in`.dortarix.trident.core

import android.net.wifi.WifiManager

/**
 * Checks if app can search for available networks
 * regardless of whether the Wi-Fi adapter is enabled.
 */
internal class ScanAlwaysAvailableLambda(

    private val wifiManager: WifiManager?
) : () -> String? {

    /**
     * Null when there is no WifiManager, otherwise "true" or "false".
     */
    override fun invoke() =
        wifiManager?.isScanAlwaysAvailable?.toString()
}
