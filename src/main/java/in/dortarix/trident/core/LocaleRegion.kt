/*
 * Builds a language-country tag from the JVM default locale, read at call time, so en and US give
 * en-US.
 */
package `in`.dortarix.trident.core

import java.util.Locale
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class LocaleRegion(
    private val settings: DeviceInfoCollector
) : Lambda<String>(0), Function0<String> {

    override fun invoke(): String {
        val locale = Locale.getDefault()
        return "${locale.getLanguage()}-${locale.getCountry()}"
    }
}
