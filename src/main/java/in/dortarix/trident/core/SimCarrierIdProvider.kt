/*
 * Returns the SIM-specific carrier ID as text, or null when there is no TelephonyManager.
 */
package `in`.dortarix.trident.core

import android.telephony.TelephonyManager

class SimCarrierIdProvider(val telephonyManager: TelephonyManager?) : () -> Any? {
    override fun invoke(): Any? {
        return telephonyManager?.simSpecificCarrierId?.toString()
    }
}
