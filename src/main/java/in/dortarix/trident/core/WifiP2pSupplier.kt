/*
 * Reports Wi-Fi Direct support as "true" or "false", or null when no WifiManager is given.
 */
package `in`.dortarix.trident.core

import android.net.wifi.WifiManager

class WifiP2pSupplier(private val wifiManager: WifiManager?) : () -> String? {
    override fun invoke(): String? {
        return wifiManager?.run {
            isP2pSupported().toString()
        }
    }
}
