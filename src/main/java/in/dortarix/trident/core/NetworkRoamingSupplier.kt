/*
 * Reports whether the device is roaming on its network as "true" or "false", or null without a
 * TelephonyManager.
 */
package `in`.dortarix.trident.core

import android.telephony.TelephonyManager

class NetworkRoamingSupplier(private val telephonyManager: TelephonyManager?) : () -> String? {
    override fun invoke(): String? {
        return telephonyManager?.run {
            isNetworkRoaming().toString()
        }
    }
}
