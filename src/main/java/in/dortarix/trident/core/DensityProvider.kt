/*
 * Returns the display density from the supplied DisplayMetrics, formatted by the collector's
 * formatNumber.
 */
package `in`.dortarix.trident.core

import android.util.DisplayMetrics

internal class DensityProvider(private val settings: DeviceInfoCollector, private val metrics: DisplayMetrics) : () -> Any{
    override fun invoke(): Any {
        return settings.formatNumber(metrics.density)
    }
}
