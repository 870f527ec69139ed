/*
 * Returns "true" or "false" for whether this is a world phone, or null without a TelephonyManager.
 */
package `in`.dortarix.trident.core

import android.telephony.TelephonyManager

class WorldPhoneSupplier(val telephonyManager: TelephonyManager?) : () -> String? {
    override fun invoke(): String? {
        return telephonyManager?.isWorldPhone?.toString()
    }
}
