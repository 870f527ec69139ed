/*
 * Computes where each indicator dot is centered and converts dp values to pixels using the system
 * display density.
 */
package com.torsalix.bb2coreModule.view.indicator.utils

import android.content.res.Resources

import com.torsalix.bb2coreModule.view.indicator.option.IndicatorOptions

object IndicatorUtils {
    /**
     * X coordinate of the center of the indicator at the given index
     */
    fun getCoordinateX(indicatorOptions: IndicatorOptions, maxDiameter: Float, index: Int): Float {
        // Centers start half a diameter in and step by slider width plus gap; e.g. diameter 10,
        // width 8, gap 4, index 2 gives 5 + 24 = 29.
        return maxDiameter / 2 + (indicatorOptions.normalSliderWidth + indicatorOptions.sliderGap) * index
    }

    fun getCoordinateY(maxDiameter: Float): Float {
        return maxDiameter / 2
    }

    @JvmStatic
    fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
