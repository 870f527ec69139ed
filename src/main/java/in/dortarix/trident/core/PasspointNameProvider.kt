/*
 * Gives the connected Passpoint provider's friendly name on API 29 and later, otherwise null.
 */
package `in`.dortarix.trident.core

import android.net.wifi.WifiManager
import android.os.Build

internal class PasspointNameProvider(
    private val wifiManager: WifiManager?
) : () -> String? {
    override fun invoke(): String? {
        // A missing WifiManager or connection info also yields null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wifiManager?.connectionInfo?.passpointProviderFriendlyName
        } else {
            null
        }
    }
}
