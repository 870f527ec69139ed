/*
 * Moves to the next page every INTERVAL_MS through a runnable that posts itself again on a
 * main-thread handler. startAutoScroll begins the loop and stopAutoScroll cancels it. When
 * setStopScrollWhenTouch is on, dispatchTouchEvent pauses the loop while a finger is down.
 */
package com.torsalix.bb2coreModule.view.autoscrollviewpager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A pager that turns to its next page every few seconds while auto-scroll runs; a touch can stop
 * it until the finger lifts.
 */
class AutoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private val handler = Handler(Looper.getMainLooper())
    private var autoScrolling = false
    private var stopScrollWhenTouch = false
    private val next = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            // Wraps after the last page, so with 3 pages item 2 goes to 0; with fewer than 2 pages
            // nothing moves, but the loop keeps running.
            if (count > 1) currentItem = (currentItem + 1) % count
            handler.postDelayed(this, INTERVAL_MS)
        }
    }

    fun setStopScrollWhenTouch(stop: Boolean) {
        stopScrollWhenTouch = stop
    }

    fun startAutoScroll() {
        // Removing the runnable first keeps a second start from running two loops at once.
        handler.removeCallbacks(next)
        autoScrolling = true
        handler.postDelayed(next, INTERVAL_MS)
    }

    fun stopAutoScroll() {
        autoScrolling = false
        handler.removeCallbacks(next)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (stopScrollWhenTouch && autoScrolling) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> handler.removeCallbacks(next)
                // Lifting the finger restarts with a full interval, not with the time that was
                // left.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> handler.postDelayed(next, INTERVAL_MS)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        const val INTERVAL_MS = 3000L
    }
}
