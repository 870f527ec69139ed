/*
 * Returns the current Wi-Fi network id as text, or null without manager or connection info.
 */
package `in`.dortarix.trident.core

import android.net.wifi.WifiManager

internal class WifiNetworkIdProvider(private val wifiManager: WifiManager?) : () -> String? {
    override fun invoke(): String? = wifiManager?.connectionInfo?.networkId?.toString()
}
