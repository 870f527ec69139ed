package `in`.dortarix.trident.core

import android.telephony.TelephonyManager

/**
 * Checks if the device is capable of making calls.
 */
internal class VoiceCapableLambda(

    private val telephonyManager: TelephonyManager?
) : () -> String? {

    /**
     * Null when there is no TelephonyManager, otherwise "true" or "false".
     */
    override fun invoke() =
        telephonyManager?.isVoiceCapable?.toString()
}
