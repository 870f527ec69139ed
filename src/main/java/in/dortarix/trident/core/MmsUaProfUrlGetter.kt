/*
 * Returns TelephonyManager's MMS UA profile URL, or null when no manager was supplied.
 */
package `in`.dortarix.trident.core

import android.telephony.TelephonyManager

class MmsUaProfUrlGetter(private val telephonyManager: TelephonyManager?) : () -> String? {
    override fun invoke(): String? = telephonyManager?.mmsUAProfUrl
}
