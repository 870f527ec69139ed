/*
 * ViewPager whose swipe paging stays off until setSwipePagingEnabled(true). While off, both touch
 * hooks return false, so touches are neither intercepted from children nor consumed, and pages
 * change only from code.
 */
package com.bralefen.app.v2.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager with ability to lock/unlock swipe
 */
class SwipeLockableViewPager : ViewPager {
    /**
     * Starts false, so a freshly inflated pager ignores swipes.
     */
    private var swipeEnabled = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (swipeEnabled) {
            super.onInterceptTouchEvent(event)
        } else {
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (swipeEnabled) {
            super.onTouchEvent(event)
        } else {
            false
        }
    }

    fun setSwipePagingEnabled(swipeEnabled: Boolean) {
        this.swipeEnabled = swipeEnabled
    }
}
