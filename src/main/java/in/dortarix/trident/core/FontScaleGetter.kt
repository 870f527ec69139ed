/*
 * Reads font_scale through FloatSettingReader with a fallback of 1F and passes whole values as
 * Int, so 1.0 becomes 1, and other values as Float.
 */
package `in`.dortarix.trident.core

class FontScaleGetter(private val settings: DeviceInfoCollector) : () -> String {
    override fun invoke(): String = settings.context.contentResolver.run {
        (FloatSettingReader.INSTANCE(this, "font_scale", 1F))
            .toDouble()
            .let { if (it % 1 == 0.0) it.toInt() else it.toFloat() }
            .let(NumberToStringFunction3.INSTANCE::invoke)
    }
}
