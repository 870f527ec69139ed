package `in`.dortarix.trident.core

import android.telephony.TelephonyManager

/**
 * Checks if the device can send and receive SMS.
 */
internal class SmsCapableLambda(

    private val telephonyManager: TelephonyManager?
) : () -> String? {

    /**
     * Null when there is no TelephonyManager, otherwise "true" or "false".
     */
    override fun invoke() =
        telephonyManager?.isSmsCapable?.toString()
}
