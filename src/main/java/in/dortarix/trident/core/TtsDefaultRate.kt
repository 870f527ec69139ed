/*
 * Function object that defers a global-setting lookup until it is invoked. It hands the collector
 * it was built with, plus a mapper, to DeviceInfoCollector.getGlobalSetting.
 */
package `in`.dortarix.trident.core

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class TtsDefaultRate(
    private val settings: DeviceInfoCollector
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Global "tts_default_rate", with its value passed through TtsRateMapper.
     */
    override fun invoke(): Any? {
        return DeviceInfoCollector.getGlobalSetting(settings, "tts_default_rate", TtsRateMapper)
    }
}
