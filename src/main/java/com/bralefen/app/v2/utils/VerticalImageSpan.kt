/*
 * Centres its drawable on the middle of the text's ascent-to-descent band: getSize stretches the
 * line's metrics to the image height around that middle, so the line makes room, and draw centres
 * the image between the line's top and bottom.
 */
package com.bralefen.app.v2.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image span centred on the line's text rather than sitting on its baseline.
 */
class VerticalImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable.bounds
        if (fm != null) {
            val textHeight = paint.fontMetricsInt.descent - paint.fontMetricsInt.ascent
            val centre = paint.fontMetricsInt.ascent + textHeight / 2
            fm.ascent = centre - bounds.height() / 2
            fm.top = fm.ascent
            fm.descent = centre + bounds.height() / 2
            fm.bottom = fm.descent
        }
        return bounds.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val image = drawable
        canvas.save()
        // E.g. top 0, bottom 60 and a 40-pixel image: drawn from y 10, leaving 10 above and below.
        val transY = (bottom - top - image.bounds.height()) / 2 + top
        canvas.translate(x, transY.toFloat())
        image.draw(canvas)
        canvas.restore()
    }
}
