/*
 * Reports the device clock style as "24" or "12", following the system 24-hour setting for the
 * collector's context.
 */
package `in`.dortarix.trident.core

import android.text.format.DateFormat

class TimeFormatSupplier(
    private val deviceDetails: DeviceInfoCollector
) : () -> String {
    override fun invoke(): String {
        return if (DateFormat.is24HourFormat(deviceDetails.context)) "24" else "12"
    }
}
