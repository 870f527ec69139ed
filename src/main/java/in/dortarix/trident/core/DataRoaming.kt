/*
 * Function object that returns DeviceInfoCollector.getSecureIntSetting's result for the
 * data_roaming key, using the collector held since construction.
 */
package `in`.dortarix.trident.core

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class DataRoaming(
    private val settings: DeviceInfoCollector
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return DeviceInfoCollector.getSecureIntSetting(settings, "data_roaming")
    }
}
