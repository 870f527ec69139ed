package com.torsalix.bb2coreModule.view.indicator.enums

/**
 * @param INDICATOR_HORIZONTAL Indicator is horizontal
 * @param INDICATOR_VERTICAL Indicator is vertical
 * @param INDICATOR_RTL Indicator is rtl
 */
class IndicatorOrientation {
    companion object {
        /**
         * Values are not contiguous: 2 is unused, so never treat them as indexes.
         */
        const val INDICATOR_HORIZONTAL: Int = 0
        const val INDICATOR_VERTICAL: Int = 1
        const val INDICATOR_RTL: Int = 3
    }
}
