package `in`.dortarix.trident.core

import android.telephony.TelephonyManager

/**
 * Returns the carrier ID of the current SIM.
 */
internal class SimCarrierIdLambda(

    private val telephonyManager: TelephonyManager?
) : () -> String? {

    /**
     * Null only without a TelephonyManager; an unknown carrier still gives a numeric string.
     */
    override fun invoke() =
        telephonyManager?.simCarrierId?.toString()
}
