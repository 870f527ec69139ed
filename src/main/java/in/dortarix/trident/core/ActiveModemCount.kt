/*
 * Returns the device's modem count as a decimal string. It returns null when no TelephonyManager
 * was supplied or the platform is below API 23.
 */
package `in`.dortarix.trident.core

import android.os.Build
import android.telephony.TelephonyManager
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ActiveModemCount(
    private val telephony: TelephonyManager?
) : Lambda<String?>(0), Function0<String?> {

    override fun invoke(): String? {
        val sdkInt = Build.VERSION.SDK_INT
        // API 30 and up read activeModemCount. API 23 to 29 fall back to phoneCount.
        val count = if (sdkInt >= Build.VERSION_CODES.R) {
            telephony?.activeModemCount ?: return null
        } else if (sdkInt >= Build.VERSION_CODES.M) {
            telephony?.phoneCount ?: return null
        } else {
            return null
        }
        return count.toString()
    }
}
