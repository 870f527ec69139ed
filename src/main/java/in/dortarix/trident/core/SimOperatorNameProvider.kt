/*
 * Returns the SIM operator name, or null without a TelephonyManager.
 */
package `in`.dortarix.trident.core

import android.telephony.TelephonyManager

internal class SimOperatorNameProvider(
    private val telephonyManager: TelephonyManager?
) : () -> String? {
    override fun invoke(): String? = telephonyManager?.simOperatorName
}
