/*
 * Function object that returns DeviceInfoCollector.getGlobalSetting's result for
 * tts_default_synth, with IntToStringMapper supplied as the value mapper.
 */
package `in`.dortarix.trident.core

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class TtsDefaultSynth(
    private val settings: DeviceInfoCollector
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return DeviceInfoCollector.getGlobalSetting(settings, "tts_default_synth", IntToStringMapper)
    }
}
