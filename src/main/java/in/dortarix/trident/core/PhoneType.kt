/*
 * Returns the TelephonyManager phone type constant as a decimal string, or null when no
 * TelephonyManager was supplied.
 */
package `in`.dortarix.trident.core

import android.telephony.TelephonyManager
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class PhoneType(
    private val telephony: TelephonyManager?
) : Lambda<String?>(0), Function0<String?> {

    override fun invoke(): String? {
        return telephony?.getPhoneType()?.toString()
    }
}
