package `in`.dortarix.trident.core

import android.telephony.TelephonyManager

/**
 * The software version running on this device or `null` if not available.
 */
internal class DeviceSoftwareVersionLambda(

    private val telephonyManager: TelephonyManager?
) : () -> String? {

    /**
     * Null both without a TelephonyManager and when no version is reported.
     */
    override fun invoke() =
        telephonyManager?.deviceSoftwareVersion
}
