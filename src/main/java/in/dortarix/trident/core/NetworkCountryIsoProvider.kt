/*
 * Returns the network country ISO code from TelephonyManager, or null when no manager was
 * supplied.
 */
package `in`.dortarix.trident.core

import android.telephony.TelephonyManager

public class NetworkCountryIsoProvider(private val telephonyManager: TelephonyManager?) : () -> Any? {
    public override fun invoke(): Any? {
        return telephonyManager?.getNetworkCountryIso()
    }
}
