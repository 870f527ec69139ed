/*
 * Reports the current data network type code as a decimal string, or null when no TelephonyManager
 * was supplied.
 */
package `in`.dortarix.trident.core

import android.os.Build
import android.telephony.TelephonyManager
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class DataNetworkType(
    private val telephony: TelephonyManager?
) : Lambda<String?>(0), Function0<String?> {

    override fun invoke(): String? {
        // API 24 and up read getDataNetworkType. Older versions fall back to getNetworkType.
        val networkType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            telephony?.getDataNetworkType() ?: return null
        } else {
            telephony?.getNetworkType() ?: return null
        }
        return networkType.toString()
    }
}
