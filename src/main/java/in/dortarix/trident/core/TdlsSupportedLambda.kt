package `in`.dortarix.trident.core

import android.net.wifi.WifiManager

/**
 * Checks if the device supports Tunneled Direct Link Setup (TDLS).
 */
internal class TdlsSupportedLambda(

    private val wifiManager: WifiManager?
) : () -> String? {

    override fun invoke() =
        wifiManager?.isTdlsSupported?.toString()
}
