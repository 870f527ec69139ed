/*
 * Returns the voicemail alpha tag, or null when no TelephonyManager was supplied.
 */
package `in`.dortarix.trident.core

import android.telephony.TelephonyManager

class VoiceMailTagSupplier(val telephonyManager: TelephonyManager?) : () -> CharSequence? {
    override fun invoke(): CharSequence? {
        return telephonyManager?.voiceMailAlphaTag
    }
}
