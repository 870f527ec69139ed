/*
 * Reports whether enhanced Wi-Fi power reporting is supported, as "true" or "false", or null
 * without a WifiManager.
 */
package `in`.dortarix.trident.core

import android.net.wifi.WifiManager

class WifiPowerReportingSupplier(private val wifiManager: WifiManager?): () -> String? {
    override fun invoke(): String? {
        return wifiManager?.run {
            isEnhancedPowerReportingSupported().toString()
        }
    }
}
