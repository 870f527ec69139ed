/*
 * Reports the display size from the collector's context resources as width x height in pixels, so
 * 1080 and 2340 give 1080x2340.
 */
package `in`.dortarix.trident.core

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ScreenResolution(
    private val settings: DeviceInfoCollector
) : Lambda<String>(0), Function0<String> {

    override fun invoke(): String {
        val displayMetrics = settings.context.getResources().getDisplayMetrics()
        return "${displayMetrics.widthPixels}x${displayMetrics.heightPixels}"
    }
}
