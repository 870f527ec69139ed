/*
 * Function object that returns DeviceInfoCollector.getSecureSetting's result for the
 * sound_effects_enabled key, using the collector it holds.
 */
package `in`.dortarix.trident.core

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class SoundEffectsEnabled(
    private val settings: DeviceInfoCollector
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return DeviceInfoCollector.getSecureSetting(settings, "sound_effects_enabled")
    }
}
