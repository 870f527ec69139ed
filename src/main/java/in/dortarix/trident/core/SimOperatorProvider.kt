/*
 * Returns the SIM operator code, or null without a TelephonyManager.
 */
package `in`.dortarix.trident.core

import android.telephony.TelephonyManager

internal class SimOperatorProvider(
    private val telephonyManager: TelephonyManager?
) : () -> String? {
    override fun invoke(): String? = telephonyManager?.simOperator
}
