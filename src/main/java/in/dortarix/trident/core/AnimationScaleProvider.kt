/*
 * Reads the global transition_animation_scale setting, defaulting to 1.0, and returns it as text.
 * Whole numbers drop the decimal part, so 1.0 gives "1" while 0.5 gives "0.5".
 */
package `in`.dortarix.trident.core

internal class AnimationScaleProvider(private val settings: DeviceInfoCollector) : () -> String?{
    override fun invoke(): String? {
        return settings.globalFloatGetter(settings.context.contentResolver, "transition_animation_scale", 1.0f).toDouble().let {
            (if(it % 1 == 0.0) it.toInt() else it.toFloat()).toString()
        }
    }
}
