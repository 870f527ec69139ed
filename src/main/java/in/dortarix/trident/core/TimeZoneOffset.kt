package `in`.dortarix.trident.core

import java.util.TimeZone
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class TimeZoneOffset(
    private val settings: DeviceInfoCollector
) : Lambda<String>(0), Function0<String> {

    /**
     * Ignores daylight saving. For example, UTC+5:30 is 19800000 ms, which gives "-330".
     */
    override fun invoke(): String {
        // Raw offset in minutes, with the sign inverted
        return (-TimeZone.getDefault().getRawOffset() / 60000).toString()
    }
}
