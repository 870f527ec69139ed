/*
 * Draws a circular progress ring: a light grey track and a coloured arc that starts at the top and
 * runs clockwise, with an optional centred number. XML attributes are read once in init; the
 * setters afterwards only store a value and call invalidate. setProgress animates sweepAngle, the
 * only progress state, and every animation frame redraws through onDraw. onDraw takes the current
 * size and reconfigures the one shared Paint for each arc and for the text.
 */
package com.torsalix.bb2coreModule.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.torsalix.bb2coreModule.R
import kotlin.math.min

class CustomProgressBar constructor(context: Context, attrSet: AttributeSet?, defStyle: Int) : View(
    context, attrSet, defStyle
) {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)

    companion object {
        private const val startAngle = -90F
        private const val maxSweepAngle = 360F
    }

    private var drawText = false
    private var sweepAngle = 0F
    private var viewHeight = 0
    private var viewWidth = 0

    /**
     * These defaults are replaced in init, which runs after these initializers; for example,
     * maxProgress becomes 100 when the attribute is absent, not 5.
     */
    private var animationDuration = 50
    private var maxProgress = 5
    private var roundedCorners = true
    private var progressColor = Color.BLACK
    private var textColor = Color.BLACK

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var currentAnimator: ValueAnimator? = null

    private var strokeWidth = 0

    init {
        // The array is recycled in finally, so it is released even if reading an attribute throws.
        val a = context.theme.obtainStyledAttributes(attrSet, R.styleable.CustomProgressBar, defStyle, 0)

        try {
            strokeWidth = a.getDimensionPixelSize(R.styleable.CustomProgressBar_strokeWidth, 10)
            animationDuration = a.getInteger(R.styleable.CustomProgressBar_animationDuration, 50)
            maxProgress = a.getInteger(R.styleable.CustomProgressBar_maxProgress, 100)
            progressColor = a.getColor(R.styleable.CustomProgressBar_progressColor, Color.rgb(250, 0, 0))
        } finally {
            a.recycle()
        }
    }

    private fun drawOutlineArc(canvas: Canvas) {

        // Grey track over the part of the circle not yet covered by progress
        val diameter = min(viewWidth, viewHeight) - strokeWidth
        val outerOval = RectF(
            strokeWidth.toFloat(), strokeWidth.toFloat(), diameter.toFloat(), diameter.toFloat()
        )
        paint.color = Color.rgb(238, 238, 238)
        paint.strokeWidth = strokeWidth.toFloat()
        paint.isAntiAlias = true
        paint.strokeCap = if (roundedCorners) Paint.Cap.ROUND else Paint.Cap.BUTT
        paint.style = Paint.Style.STROKE
        // The track starts where the progress arc ends and covers the remaining angle, so the two
        // arcs do not overlap; with sweep 90 it runs from 0° for 270°.
        canvas.drawArc(outerOval, startAngle + sweepAngle, maxSweepAngle - sweepAngle, false, paint)

        // Progress arc starting from the top of the circle
        val progressDiameter = min(viewWidth, viewHeight) - strokeWidth
        val progressOval = RectF(
            strokeWidth.toFloat(), strokeWidth.toFloat(), progressDiameter.toFloat(), progressDiameter.toFloat()
        )

        paint.color = progressColor
        paint.strokeWidth = strokeWidth.toFloat()
        paint.isAntiAlias = true
        paint.strokeCap = if (roundedCorners) Paint.Cap.ROUND else Paint.Cap.BUTT
        paint.style = Paint.Style.STROKE
        canvas.drawArc(progressOval, startAngle, sweepAngle, false, paint)
    }

    private fun drawText(canvas: Canvas) {
        paint.textSize = min(viewWidth, viewHeight) / 5f
        paint.textAlign = Paint.Align.CENTER
        paint.strokeWidth = 0F
        paint.style = Paint.Style.FILL

        paint.color = textColor

        val xPos = canvas.width / 2
        // ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down and centres the glyphs vertically.
        val yPos = (canvas.height / 2 - (paint.descent() + paint.ascent()) / 2).toInt()

        canvas.drawText(
            calcProgressFromSweepAngle(sweepAngle).toString(), xPos.toFloat(), yPos.toFloat(), paint
        )
    }

    private fun initMeasurements() {
        viewWidth = width
        viewHeight = height
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The size is read on every draw, so later layout changes apply without any extra call.
        initMeasurements()

        drawOutlineArc(canvas)
        if (drawText) {
            drawText(canvas)
        }
    }

    fun setProgress(progress: Float) {
        // Cancelling leaves one animator writing sweepAngle, and the new one starts from the
        // current angle, even mid-animation.
        currentAnimator?.cancel()
        // Progress is not clamped; with maxProgress 100, a progress of 50 maps to 180° and 150
        // maps to 540°.
        val sweepAngleAnimator = ValueAnimator.ofFloat(sweepAngle, calcSweepAngleFromProgress(progress))
        sweepAngleAnimator.interpolator = DecelerateInterpolator()
        sweepAngleAnimator.duration = animationDuration.toLong()
        sweepAngleAnimator.addUpdateListener { animation ->
            sweepAngle = animation.animatedValue as Float
            invalidate()
        }

        currentAnimator = sweepAngleAnimator
        sweepAngleAnimator.start()
    }

    fun setProgressColor(color: Int) {
        progressColor = color
        invalidate()
    }

    fun setProgressWidth(width: Int) {
        strokeWidth = width
        invalidate()
    }

    fun setTextColor(color: Int) {
        textColor = color
        invalidate()
    }

    fun showProgressText(show: Boolean) {
        drawText = show
        invalidate()
    }

    fun useRoundedCorners(roundedCorner: Boolean) {
        roundedCorners = roundedCorner
        invalidate()
    }

    private fun calcProgressFromSweepAngle(sweepAngle: Float): Float {
        // With maxProgress 100, a sweep of 180° gives 50.
        return sweepAngle * maxProgress / maxSweepAngle
    }

    private fun calcSweepAngleFromProgress(progress: Float): Float {
        // This is Float division, so a maxProgress of 0 yields an infinite angle.
        return maxSweepAngle / maxProgress * progress
    }
}
