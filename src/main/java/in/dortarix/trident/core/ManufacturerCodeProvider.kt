/*
 * Returns the telephony manufacturer code, or null when no TelephonyManager was supplied to the
 * constructor.
 */
package `in`.dortarix.trident.core

import android.telephony.TelephonyManager

internal class ManufacturerCodeProvider(private val telephonyManager: TelephonyManager?) : () -> String?{
    override fun invoke(): String? {
        return telephonyManager?.manufacturerCode
    }
}
