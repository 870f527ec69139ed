/*
 * Reads the animator_duration_scale float setting on each invocation and passes it to
 * NumberToStringFunction as either a whole Int or a Float.
 */
package `in`.dortarix.trident.core

public class AnimatorDurationScaleProvider(private val settings: DeviceInfoCollector) : () -> Any? {
    public override fun invoke(): Any? {
        // The value is widened to Double for the remainder test, so 1.0 is passed on as Int 1 and
        // 0.5 stays Float 0.5.
        val scale = GlobalFloatGetter(
            settings.context.getContentResolver(),
            "animator_duration_scale",
            1.0f
        ).toDouble()
        // Whole-number scales are reported without a fractional part
        return NumberToStringFunction(if (scale % 1 == 0.0) scale.toInt() else scale.toFloat())
    }
}
