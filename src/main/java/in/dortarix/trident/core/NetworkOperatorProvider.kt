/*
 * Returns the current network operator code (MCC plus MNC) from TelephonyManager, or null when no
 * manager was supplied.
 */
package `in`.dortarix.trident.core

import android.telephony.TelephonyManager

public class NetworkOperatorProvider(private val telephonyManager: TelephonyManager?) : () -> Any? {
    public override fun invoke(): Any? {
        return telephonyManager?.getNetworkOperator()
    }
}
