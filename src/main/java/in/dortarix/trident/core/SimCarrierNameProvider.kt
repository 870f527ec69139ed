/*
 * Returns the SIM carrier ID name as a String, or null when the manager or the name is absent.
 */
package `in`.dortarix.trident.core

import android.telephony.TelephonyManager

internal class SimCarrierNameProvider(private val telephonyManager: TelephonyManager?) : () -> String?{
    override fun invoke(): String? {
        return telephonyManager?.simCarrierIdName?.toString()
    }
}
