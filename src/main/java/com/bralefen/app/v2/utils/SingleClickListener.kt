package com.bralefen.app.v2.utils

import android.os.SystemClock
import android.view.View

/**
 * This abstract implementation of [View.OnClickListener] ignores clicks that occur within a
 * certain time interval from the previous click.
 */
abstract class SingleClickListener : View.OnClickListener {
    /**
     * Called for a click that is not ignored.
     */
    abstract fun onSingleClick(v: View?)

    /**
     * This demarcates the minimum interval for which subsequent clicks are considered valid.
     */
    private val MIN_CLICK_INTERVAL: Long = 1000
    private var mLastClickTime: Long = 0
    override fun onClick(v: View?) {
        val currentClickTime = SystemClock.uptimeMillis()
        val elapsedTime = currentClickTime - mLastClickTime
        // The time is stored even for ignored clicks, so tapping steadily faster than once a
        // second stays ignored.
        mLastClickTime = currentClickTime
        // A click exactly 1000 ms later is still ignored.
        if (elapsedTime <= MIN_CLICK_INTERVAL) {
            return
        }
        onSingleClick(v)
    }
}
