/*
 * Function object that returns DeviceInfoCollector.getSecureIntSetting's result for the
 * auto_time_zone key, using the collector it was built with.
 */
package `in`.dortarix.trident.core

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class AutoTimeZoneSetting(
    private val settings: DeviceInfoCollector
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return DeviceInfoCollector.getSecureIntSetting(settings, "auto_time_zone")
    }
}
