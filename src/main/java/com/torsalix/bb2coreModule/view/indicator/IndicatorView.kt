/*
 * Draws one rounded bar per page, sized from the IndicatorOptions that the setters fill. The
 * setters only store values, and notifyDataChanged then remeasures and redraws. onPageSelected
 * changes only which bar is wide and coloured, and the total width does not depend on it, so a
 * redraw is enough.
 */
package com.torsalix.bb2coreModule.view.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.torsalix.bb2coreModule.view.indicator.option.IndicatorOptions
import com.torsalix.bb2coreModule.view.indicator.utils.IndicatorUtils

/**
 * A page indicator: one rounded slider per page, the current page's wider and in colour.
 */
class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val options = IndicatorOptions()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setPageSize(pageSize: Int) {
        options.pageSize = pageSize
    }

    fun setSliderWidth(normalWidth: Float, checkedWidth: Float) {
        options.normalSliderWidth = normalWidth
        options.checkedSliderWidth = checkedWidth
    }

    fun setSliderHeight(height: Float) {
        options.sliderHeight = height
    }

    fun setSliderGap(gap: Float) {
        options.sliderGap = gap
    }

    fun notifyDataChanged() {
        requestLayout()
        invalidate()
    }

    fun onPageSelected(position: Int) {
        options.currentPosition = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val pages = options.pageSize
        // Width is all the normal bars, one checked bar and the gaps between them: 4 pages with
        // normal 10, checked 30 and gap 5 give 3*10 + 30 + 3*5 = 75.
        val width = if (pages == 0) 0f else
            options.normalSliderWidth * (pages - 1) + options.checkedSliderWidth + options.sliderGap * (pages - 1)
        // The measure specs are ignored; the height is always the slider height.
        setMeasuredDimension(width.toInt(), options.sliderHeight.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val height = options.sliderHeight
        for (i in 0 until options.pageSize) {
            // sliders after the current one are pushed right by the current one's extra width
            val extra = if (i > options.currentPosition) options.checkedSliderWidth - options.normalSliderWidth else 0f
            val left = IndicatorUtils.getCoordinateX(options, height, i) - height / 2 + extra
            val width = if (i == options.currentPosition) options.checkedSliderWidth else options.normalSliderWidth
            // The current page's bar gets the first colour and the checked width, and every other
            // bar gets the second colour and the normal width.
            paint.color = if (i == options.currentPosition) Color.parseColor("#2E7D32") else Color.parseColor("#BDBDBD")
            rect.set(left, 0f, left + width, height)
            // A corner radius of half the height fully rounds both ends of each bar.
            canvas.drawRoundRect(rect, height / 2, height / 2, paint)
        }
    }
}
