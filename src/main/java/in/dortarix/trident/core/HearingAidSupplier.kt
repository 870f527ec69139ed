/*
 * Reports whether the phone supports hearing-aid compatibility as "true" or "false", or null when
 * no TelephonyManager exists.
 */
package `in`.dortarix.trident.core

import android.telephony.TelephonyManager

class HearingAidSupplier(private val telephonyManager: TelephonyManager?) : () -> String? {
    override fun invoke(): String? {
        return telephonyManager?.run {
            isHearingAidCompatibilitySupported().toString()
        }
    }
}
