/*
 * Returns the MMS user agent string from TelephonyManager, or null when no manager was supplied.
 */
package `in`.dortarix.trident.core

import android.telephony.TelephonyManager

public class MmsUserAgentProvider(private val telephonyManager: TelephonyManager?) : () -> Any? {
    public override fun invoke(): Any? {
        return telephonyManager?.getMmsUserAgent()
    }
}
