/*
 * Returns the SIM country ISO code from the TelephonyManager, or null when none was supplied at
 * construction.
 */
package `in`.dortarix.trident.core

import android.telephony.TelephonyManager
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class SimCountryIso(
    private val telephony: TelephonyManager?
) : Lambda<String?>(0), Function0<String?> {

    override fun invoke(): String? {
        return telephony?.getSimCountryIso()
    }
}
