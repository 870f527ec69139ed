/*
 * Supplies the display's density DPI as a string when invoked.
 */
package `in`.dortarix.trident.core

import android.util.DisplayMetrics

class DensityDpiProvider(val deviceMetrics: DisplayMetrics) : () -> Any? {
    override fun invoke(): Any? {
        return deviceMetrics.densityDpi.toString()
    }
}
