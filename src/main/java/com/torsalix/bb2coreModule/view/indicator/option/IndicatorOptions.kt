package com.torsalix.bb2coreModule.view.indicator.option

/**
 * Sizes (px) and state of a page indicator: one slider per page, the current one wider.
 */
class IndicatorOptions {
    var pageSize: Int = 0
    var currentPosition: Int = 0
    var normalSliderWidth: Float = 0f
    var checkedSliderWidth: Float = 0f
    var sliderHeight: Float = 0f
    var sliderGap: Float = 0f
}
