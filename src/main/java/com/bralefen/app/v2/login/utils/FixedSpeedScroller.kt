package com.bralefen.app.v2.login.utils

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * A Scroller that takes the same time for every scroll, whatever the distance; the intro carousel
 * puts it into its ViewPager.
 */
class FixedSpeedScroller(context: Context, interpolator: Interpolator, private val duration: Int) :
    Scroller(context, interpolator) {

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, duration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, this.duration)
    }
}
