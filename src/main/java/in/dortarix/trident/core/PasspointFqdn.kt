/*
 * Returns the Passpoint FQDN of the current Wi-Fi connection on API 29 and up.
 */
package `in`.dortarix.trident.core

import android.net.wifi.WifiManager
import android.os.Build
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class PasspointFqdn(
    private val wifiManager: WifiManager?
) : Lambda<String?>(0), Function0<String?> {

    override fun invoke(): String? {
        // It returns null below API 29, when there is no WifiManager, or when there is no
        // connection info.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val connectionInfo = wifiManager?.getConnectionInfo()
            if (connectionInfo != null) {
                return connectionInfo.getPasspointFqdn()
            }
        }
        return null
    }
}
