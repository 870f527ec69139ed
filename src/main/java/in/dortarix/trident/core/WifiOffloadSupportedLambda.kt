package `in`.dortarix.trident.core

import android.net.wifi.WifiManager

/**
 * Checks if the preferred network offload feature is supported.
 */
internal class WifiOffloadSupportedLambda(

    private val wifiManager: WifiManager?
) : () -> String? {

    /**
     * Null when there is no WifiManager, otherwise "true" or "false".
     */
    override fun invoke() =
        wifiManager?.isPreferredNetworkOffloadSupported?.toString()
}
