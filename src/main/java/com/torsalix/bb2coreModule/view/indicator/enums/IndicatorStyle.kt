package com.torsalix.bb2coreModule.view.indicator.enums

/**
 * IndicatorStyle
 * @param CIRCLE Indicator is circle
 * @param DASH Indicator is dash
 * @param ROUND_RECT Indicator is round rectangle
 */
interface IndicatorStyle {
    companion object {
        /**
         * Values step by two (0, 2, 4); compare against these constants, never ordinals.
         */
        const val CIRCLE = 0
        const val DASH = 2
        const val ROUND_RECT = 4
    }
}
