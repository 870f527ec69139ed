/*
 * Returns the current UTC time as yyyyMMddHHmmss. The formatter's zone is set from the UTC
 * calendar, so the device's local zone never shifts the digits.
 */
package `in`.dortarix.trident.core

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

internal class UtcTimestampProvider(private val deviceData: DeviceInfoCollector) : () -> String {
    override fun invoke(): String = Calendar.getInstance(TimeZone.getTimeZone("UTC")).run {
        val sdf: DateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        sdf.timeZone = timeZone
        sdf.format(time)
    }
}
